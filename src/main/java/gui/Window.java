package gui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class Window {
	public Window(int a0, boolean a1) {
	}
	public Window(int a0, gui.Window.AnimationStart a1, gui.Window.AnimationEnd a2, boolean a3) {
	}
	public void inflate() {
	}
	public void show() {
	}
	public void hide() {
	}
	public View getView() {
		return null;
	}
	public boolean hasFocus() {
		return false;
	}
	public void setDirtyBitmap(ImageView a0, Bitmap a1) {
	}
	public void getElements() {
	}
	public void addListeners() {
	}
	public static void unbindDrawables(View a0) {
	}
	public static void setCustomFont(TextView a0) {
	}
	public static void setCustomFontToAllTextViews(View a0) {
	}

	public static enum AnimationEnd {
		TO_LEFT, TO_RIGHT
	}


	public static enum AnimationStart {
		FROM_LEFT
	}

}
