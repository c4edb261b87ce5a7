package drawables;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import managers.ResourceManager;

/**
 * "+amount" beside a small icon, rising over a unit after a collect or a build. A hit above 1 (a
 * critical collect) adds the percentage.
 */
public class ProfitLabel {

	private static final int HEIGHT = 40;

	private final Sprite icon;
	private final String text;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float textWidth;

	public ProfitLabel(Sprite icon, long amount, float hit) {
		this.icon = icon;
		// A hit of 1.5 gives "+200 (150%)". A hit of exactly 1 or less adds nothing.
		this.text = "+" + amount + (hit > 1 ? " (" + Math.round(hit * 100) + "%)" : "");
		paint.setTextSize(HEIGHT * 0.8f);
		paint.setTypeface(ResourceManager.getBoldFont());
		textWidth = paint.measureText(text);
	}

	/** Draws the label centred on x with its top at y; alpha 0..255. Returns its height. */
	public int draw(Canvas canvas, float x, float y, int alpha) {
		paint.setAlpha(alpha);
		// The icon and the text are centred together. The icon is a HEIGHT-sided square to the
		// left of the text.
		float left = x - (HEIGHT + textWidth) / 2;
		if (icon != null && icon.getBitmap() != null)
			canvas.drawBitmap(icon.getBitmap(), null, new Rect((int) left, (int) y, (int) left + HEIGHT, (int) y + HEIGHT), paint);
		// A black copy 2 px to the right and down is drawn first, under the white text, as a
		// shadow. setColor also replaces the alpha, so alpha is set again after each call.
		paint.setColor(Color.BLACK);
		paint.setAlpha(alpha);
		// The baseline is at 0.8 of the height, the same as the text size.
		canvas.drawText(text, left + HEIGHT + 2, y + HEIGHT * 0.8f + 2, paint);
		paint.setColor(Color.WHITE);
		paint.setAlpha(alpha);
		canvas.drawText(text, left + HEIGHT, y + HEIGHT * 0.8f, paint);
		return HEIGHT;
	}
}
