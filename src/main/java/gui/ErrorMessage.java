package gui;

public class ErrorMessage {
	public static void show(String a0) {
	}
}
