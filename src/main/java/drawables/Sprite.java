package drawables;

import android.graphics.Bitmap;

/** A picture a SpriteHolder shows. */
public class Sprite {

	private final Bitmap bitmap;

	public Sprite(Bitmap bitmap) {
		// The bitmap may be null. ProfitLabel checks for that before drawing.
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
