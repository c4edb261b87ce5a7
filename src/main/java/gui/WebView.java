/*
 * Offers an open(title, url) entry point taking a page title and address.
 */
package gui;

public class WebView {
	public static void open(String title, String url) {
	}
}
