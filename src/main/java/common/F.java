package common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

import engine.GameActivity;

/**
 * Conversions and small helpers. Time stamps are local-time longs in the form yyyyMMddHHmmss,
 * e.g. 20240131235959.
 */
public class F {

	private static final String TAG = "game";
	private static final Random random = new Random();

	// conversions; a null or unparsable string gives the default

	public static int toInt(String s, int defaultValue) {
		// The cast selects the Integer overload below, so this method does not call itself.
		Integer value = toInt(s, (Integer) null);
		return value == null ? defaultValue : value;
	}

	public static Integer toInt(String s, Integer defaultValue) {
		if (s == null) return defaultValue;
		try {
			return Integer.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static long toLong(String s, long defaultValue) {
		if (s == null) return defaultValue;
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static double toDouble(String s, double defaultValue) {
		if (s == null) return defaultValue;
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** Splits on the literal separator; null or "" gives an empty array. */
	public static String[] toArray(String s, String separator) {
		if (s == null || s.length() == 0) return new String[0];
		// Pattern.quote makes a separator such as "." or "|" literal. split drops trailing empty
		// pieces, so "a,b,," gives two elements.
		return s.split(Pattern.quote(separator));
	}

	public static String toString(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) sb.append(part);
		return sb.toString();
	}

	public static String toString(List<String> list, String separator) {
		return String.join(separator, list);
	}

	// formatting

	/**
	 * Groups digits: 12345 gives "12,345". Unless full is set, amounts of a million and more are
	 * shortened: 1250000 gives "1.25M", 3400000000 gives "3.4B" (diamonds are always shown full).
	 */
	public static String numberFormat(long value, boolean full) {
		long abs = Math.abs(value);
		// Locale.US fixes the comma grouping and the decimal dot, whatever the device locale is.
		if (full || abs < 1000000L) return String.format(Locale.US, "%,d", value);
		DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
		// The division is in double, so fractions survive. "0.##" keeps at most two decimals, so
		// 1234567 gives "1.23M" and 2000000 gives "2M".
		if (abs < 1000000000L) return format.format(value / 1e6) + "M";
		if (abs < 1000000000000L) return format.format(value / 1e9) + "B";
		return format.format(value / 1e12) + "T";
	}

	/** Two most significant units: "2d 03h", "1h 05m", "3m 20s", "45s"; negative counts as 0. */
	public static String timeFormat(long seconds) {
		seconds = Math.max(0, seconds);
		// Each smaller unit is the remainder within the larger one. For example, 93784 s is 1 d, 2
		// h, 3 m and 4 s, shown as "1d 02h".
		long d = seconds / 86400, h = seconds / 3600 % 24, m = seconds / 60 % 60, s = seconds % 60;
		if (d > 0) return String.format(Locale.US, "%dd %02dh", d, h);
		if (h > 0) return String.format(Locale.US, "%dh %02dm", h, m);
		if (m > 0) return String.format(Locale.US, "%dm %02ds", m, s);
		return s + "s";
	}

	// time stamps

	public static long getYYYYMMDDHHSS() {
		// The current time as a stamp, in the device's time zone.
		return toStamp(System.currentTimeMillis());
	}

	/** Seconds from stamp "from" to stamp "to" (negative when "to" is earlier). */
	public static long getSecondsDiff(long from, long to) {
		// The division is exact, because toMillis clears the milliseconds and so both values are
		// whole seconds.
		return (toMillis(to) - toMillis(from)) / 1000;
	}

	public static long reduceSeconds(long stamp, long seconds) {
		// The subtraction goes through milliseconds so that day, month and year boundaries carry
		// over. Subtracting from the stamp's digits would not do that.
		return toStamp(toMillis(stamp) - seconds * 1000);
	}

	static long toStamp(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		// Calendar's MONTH is 0-based, hence the + 1. Each field is shifted into its own two
		// digits, and the year into the top four.
		return c.get(Calendar.YEAR) * 10000000000L + (c.get(Calendar.MONTH) + 1) * 100000000L
				+ c.get(Calendar.DAY_OF_MONTH) * 1000000L + c.get(Calendar.HOUR_OF_DAY) * 10000L
				+ c.get(Calendar.MINUTE) * 100L + c.get(Calendar.SECOND);
	}

	static long toMillis(long stamp) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes every field, including the milliseconds, so equal stamps always give
		// equal millis.
		c.clear();
		// The month goes back to Calendar's 0-based form. The lenient Calendar rolls over an
		// out-of-range field, such as second 60, instead of failing.
		c.set((int) (stamp / 10000000000L), (int) (stamp / 100000000L % 100) - 1, (int) (stamp / 1000000L % 100),
				(int) (stamp / 10000L % 100), (int) (stamp / 100L % 100), (int) (stamp % 100));
		return c.getTimeInMillis();
	}

	// misc

	/** A random int from min (inclusive) to max (exclusive): getRandom(0, 100) < 30 is a 30% chance. */
	public static int getRandom(int min, int max) {
		// An empty or reversed range gives min. Otherwise nextInt would throw for a bound of 0 or
		// less.
		return max <= min ? min : min + random.nextInt(max - min);
	}

	/** Shows a short toast; safe from any thread (it is posted to the main looper). */
	public static void showToast(final String text) {
		// The activity is read once, so the posted runnable uses the activity as it was at the
		// time of the call.
		final GameActivity activity = GameActivity.instance;
		// Without an activity there is no context for the toast, so the text is dropped.
		if (activity == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void debug(Throwable t) {
		// String.valueOf gives "null" for a null argument, so the log always gets a message
		// string.
		Log.e(TAG, String.valueOf(t), t);
	}

	public static void debug(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	// bitmaps

	public static Bitmap createTransparentImage(int width, int height) {
		// a view not measured yet has size 0, which createBitmap refuses
		return Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
	}

	/** Flipped left to right. */
	public static Bitmap mirrorImage(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		// preScale(-1, 1) mirrors around x = 0. createBitmap moves the transformed bounds back to
		// the origin, so no translate is needed.
		matrix.preScale(-1, 1);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
	}

	/** A gray copy drawn with the given alpha (0..255). */
	public static Bitmap toGrayscale(Bitmap bitmap, int alpha) {
		// ARGB_8888 keeps the alpha that the paint applies.
		Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		// Saturation 0 turns every pixel gray, and the paint's alpha then fades the copy.
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		paint.setAlpha(alpha);
		new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
		return gray;
	}

	public static void enableHardwareRendering(View view) {
		view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	public static void disableHardwareRendering(View view) {
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
}
