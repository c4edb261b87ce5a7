package managers;

import android.graphics.Bitmap;
import android.graphics.Typeface;

public class ResourceManager {
	public static boolean assetExists(String a0) {
		return false;
	}
	public static Bitmap getBitmap(String a0, int a1, int a2) {
		return null;
	}
	public static Bitmap getBitmapUnscaled(String a0) {
		return null;
	}
	public static Bitmap getAlphaBitmapUnscaled(String a0) {
		return null;
	}
	public static Typeface getBoldFont() {
		return null;
	}
	public static Typeface getSerifBoldFont() {
		return null;
	}
}
