package gui;

public class MoneyReceived {
	public static void show(String a0, long a1, long a2, long a3, long a4) {
	}
}
