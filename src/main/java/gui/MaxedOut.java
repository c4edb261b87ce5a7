package gui;

public class MaxedOut {
	public static boolean check() {
		return false;
	}
	public static void recheck() {
	}
}
