package gui;

public class Settings {
	public static void open() {
	}
}
