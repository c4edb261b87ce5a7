package drawables;

import android.graphics.Bitmap;

import common.F;

import java.util.HashMap;

import managers.ResourceManager;

/** A sprite from an asset picture, loaded once per path. */
public class Image extends Sprite {

	/**
	 * Entries are never removed, so each loaded bitmap stays in memory for the life of the class.
	 */
	private static final HashMap<String, Image> cache = new HashMap<String, Image>();

	private final String assetPath;

	private Image(String assetPath, Bitmap bitmap) {
		super(bitmap);
		this.assetPath = assetPath;
	}

	/** The image for an asset path (as ResourceManager resolves it), or null when there is none. */
	public static Image fromCache(String path) {
		// The cache is keyed by the requested path. A missing picture is not cached, so it is
		// looked up again on every call.
		Image image = cache.get(path);
		if (image == null) {
			Bitmap bitmap = ResourceManager.getBitmapUnscaled(path);
			if (bitmap == null) {
				F.debug("no image " + path);
				return null;
			}
			image = new Image(path, bitmap);
			cache.put(path, image);
		}
		return image;
	}

	/** The path the image was asked for. */
	public String getAssetPath() {
		return assetPath;
	}
}
