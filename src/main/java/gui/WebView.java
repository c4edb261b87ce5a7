package gui;

public class WebView {
	public static void open(String a0, String a1) {
	}
}
