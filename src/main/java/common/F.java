package common;

import android.graphics.Bitmap;
import android.view.View;
import java.util.List;

public class F {
	public static int toInt(String a0, int a1) {
		return 0;
	}
	public static Integer toInt(String a0, Integer a1) {
		return null;
	}
	public static long toLong(String a0, long a1) {
		return 0;
	}
	public static double toDouble(String a0, double a1) {
		return 0;
	}
	public static String[] toArray(String a0, String a1) {
		return null;
	}
	public static String toString(String... a0) {
		return null;
	}
	public static String toString(List<String> a0, String a1) {
		return null;
	}
	public static String numberFormat(long a0, boolean a1) {
		return null;
	}
	public static String timeFormat(long a0) {
		return null;
	}
	public static long getYYYYMMDDHHSS() {
		return 0;
	}
	public static long getSecondsDiff(long a0, long a1) {
		return 0;
	}
	public static long reduceSeconds(long a0, long a1) {
		return 0;
	}
	public static int getRandom(int a0, int a1) {
		return 0;
	}
	public static void showToast(String a0) {
	}
	public static void debug(Throwable a0) {
	}
	public static void debug(String a0) {
	}
	public static Bitmap createTransparentImage(int a0, int a1) {
		return null;
	}
	public static Bitmap mirrorImage(Bitmap a0) {
		return null;
	}
	public static Bitmap toGrayscale(Bitmap a0, int a1) {
		return null;
	}
	public static void enableHardwareRendering(View a0) {
	}
	public static void disableHardwareRendering(View a0) {
	}
}
