package managers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import common.F;

import data.Database;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Asset pictures and fonts. A unit's picture name as StaticUnit builds it,
 * images/(/|small/)key_lvlL[_iI][_fF][_gray].png, is looked up under ObjectManager's name for it
 * (category folder, preview prefix, level only where there is a picture for it).
 */
public class ResourceManager {

	/**
	 * Group 1 is the folder, 2 the key, 3 the level, 4 and 5 the optional i and f numbers, and 6
	 * the gray flag. Names under small/preview_ do not match, so they are used as they are.
	 */
	private static final Pattern UNIT_NAME = Pattern.compile("images/(/|small/(?!preview_))(.+?)_lvl(\\d+)(?:_i(\\d+))?(?:_f(\\d+))?(_gray)?\\.png");

	private static final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	private static final HashMap<String, Boolean> exists = new HashMap<String, Boolean>();

	private static String resolve(String name) {
		Matcher m = UNIT_NAME.matcher(name);
		if (!m.matches())
			return name;
		// Level 0 is passed as null, meaning no level.
		int level = Integer.parseInt(m.group(3));
		return ObjectManager.getImageFileName(m.group(2), level == 0 ? null : level,
				m.group(4) == null ? null : Integer.valueOf(m.group(4)),
				m.group(5) == null ? null : Integer.valueOf(m.group(5)),
				m.group(1).startsWith("small"), m.group(6) != null);
	}

	private static Bitmap decode(String name) {
		// Returns null when the asset cannot be opened. BitmapFactory also returns null for data
		// it cannot decode.
		try (InputStream in = Database.getContext().getAssets().open(resolve(name))) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Answers are cached per name, including misses, so each name opens its asset at most once.
	 */
	public static boolean assetExists(String name) {
		Boolean found = exists.get(name);
		if (found == null) {
			try (InputStream in = Database.getContext().getAssets().open(resolve(name))) {
				found = true;
			} catch (IOException e) {
				found = false;
			}
			exists.put(name, found);
		}
		return found;
	}

	/** A new bitmap fitted into width x height, keeping its proportions; null if there is none. */
	public static Bitmap getBitmap(String name, int width, int height) {
		Bitmap source = decode(name);
		if (source == null)
			return null;
		// The smaller ratio wins so that both sides fit. For example, 200x100 into 50x50 scales by
		// 0.25 to 50x25. Each side is kept at least 1 pixel.
		float scale = Math.min(width / (float) source.getWidth(), height / (float) source.getHeight());
		return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)), Math.max(1, Math.round(source.getHeight() * scale)), true);
	}

	/** The picture as it is, loaded once and shared: never recycle it. Null if there is none. */
	public static Bitmap getBitmapUnscaled(String name) {
		// Uses containsKey rather than a null check, so a missing picture is cached as null and is
		// neither decoded nor logged again.
		if (!bitmaps.containsKey(name)) {
			Bitmap bitmap = decode(name);
			if (bitmap == null)
				F.debug("no asset " + resolve(name));
			bitmaps.put(name, bitmap);
		}
		return bitmaps.get(name);
	}

	/** A new bitmap of the picture's alpha only, for hit tests; the caller may recycle it. */
	public static Bitmap getAlphaBitmapUnscaled(String name) {
		Bitmap bitmap = getBitmapUnscaled(name);
		return bitmap == null ? null : bitmap.extractAlpha();
	}

	public static Typeface getBoldFont() {
		return Typeface.DEFAULT_BOLD;
	}

	public static Typeface getSerifBoldFont() {
		return Typeface.create(Typeface.SERIF, Typeface.BOLD);
	}
}
