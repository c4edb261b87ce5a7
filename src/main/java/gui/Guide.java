package gui;

public class Guide {
	public static void close() {
	}
}
