package gui;

import android.view.View;

public class Dialog {
	public static void setTitle(String a0) {
	}
	public static void setOkListener(View.OnClickListener a0) {
	}
	public static void open() {
	}
	public static void close() {
	}
}
