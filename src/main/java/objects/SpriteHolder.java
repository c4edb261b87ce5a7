package objects;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import drawables.ProfitLabel;
import drawables.Sprite;

import engine.Engine;

import java.util.ArrayList;

/**
 * Something shown on the island: a sprite at a scene position with a z-index, visibility, mirroring,
 * a colour state and rising profit labels. A holder that is no unit or icon (the bridge, a vehicle)
 * is in the engine's scene from creation until onRemoveFromScene; units are drawn while the game
 * holds them, icons with their unit.
 */
public class SpriteHolder {

	private static final long LABEL_MILLIS = 1500;

	private Sprite sprite;
	private int x, y, zIndex;
	private boolean visible = true;
	private boolean mirrored;
	private Paint paint;
	private ArrayList<ProfitLabel> labels;
	private long labelsStart;

	public SpriteHolder() {
		// Units and icons are not added to the engine's scene, because the game and their unit
		// draw them.
		if (!(this instanceof StaticUnit) && !(this instanceof Icon))
			Engine.addToScene(this);
	}

	public void setSprite(Sprite sprite) {
		this.sprite = sprite;
	}

	public Sprite getSprite() {
		return sprite;
	}

	public void setLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		// Without a sprite or bitmap the size is 0, so the centring sums still work.
		return sprite == null || sprite.getBitmap() == null ? 0 : sprite.getBitmap().getWidth();
	}

	public int getHeight() {
		return sprite == null || sprite.getBitmap() == null ? 0 : sprite.getBitmap().getHeight();
	}

	public void setZindex(int zIndex) {
		this.zIndex = zIndex;
	}

	public int getZindex() {
		return zIndex;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isMirrored() {
		return mirrored;
	}

	/** Flips the sprite; a unit's footprint turns with it, so it is placed again. */
	public void mirror() {
		mirrored = !mirrored;
		if (this instanceof StaticUnit) {
			StaticUnit unit = (StaticUnit) this;
			// A unit not yet on the grid has null coordinates, so it is only flipped and not
			// placed again.
			if (unit.getGridX() != null && unit.getGridY() != null)
				unit.setCoordinates(unit.getGridX(), unit.getGridY());
		}
	}

	/** A holder with a single picture has no frames to show. */
	public void setFrame(int index) {
	}

	/** The holder draws its sprite as it is, so it keeps nothing to drop. */
	public void clearCache() {
	}

	public void makeRed() {
		// The alpha 0x99 keeps the picture visible under the tint. SRC_ATOP colours only the
		// picture's own pixels, so transparent parts stay clear.
		tint(0x99FF2020);
	}

	public void makeGray() {
		ColorMatrix matrix = new ColorMatrix();
		// Saturation 0 gives a grey picture. Each colour state replaces the paint, so states never
		// combine.
		matrix.setSaturation(0);
		paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
	}

	public void makeGreen() {
		tint(0x9920FF20);
	}

	public void makeSemiTransparent() {
		paint = new Paint();
		paint.setAlpha(128);
	}

	public void restoreOriginal() {
		paint = null;
	}

	private void tint(int color) {
		paint = new Paint();
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
	}

	/** Where an icon of this height sits: above the holder. */
	public int getIconLocationY(int iconHeight) {
		return getY() - iconHeight;
	}

	public void createLabels(ArrayList<ProfitLabel> labels) {
		// The list is copied, so later changes to the caller's list do not change what is drawn. A
		// labelsStart of 0 keeps the labels hidden until they are animated.
		this.labels = new ArrayList<ProfitLabel>(labels);
		labelsStart = 0;
	}

	/** Starts the labels rising; they fade out and go after LABEL_MILLIS. */
	public void animateProfitLabels() {
		labelsStart = System.currentTimeMillis();
	}

	public void clearProfitLabels() {
		labels = null;
	}

	/** Called on every step of the game loop while the holder is drawn. */
	public void onSceneUpdate() {
	}

	public void onRemoveFromScene() {
		Engine.removeFromScene(this);
	}

	/** Draws the sprite in scene coordinates, mirrored and coloured as set. */
	public void draw(Canvas canvas) {
		if (!isVisible() || sprite == null || sprite.getBitmap() == null)
			return;
		canvas.save();
		if (mirrored)
			canvas.scale(-1, 1, getX() + getWidth() / 2f, 0);
		canvas.drawBitmap(sprite.getBitmap(), getX(), getY(), paint);
		// Restoring undoes the scale, so holders drawn afterwards are not mirrored.
		canvas.restore();
	}

	/** Draws the rising profit labels above the holder, dropping them when their time is up. */
	public void drawLabels(Canvas canvas) {
		if (labels == null || labelsStart == 0)
			return;
		// This is the share of LABEL_MILLIS that has passed: 750 ms in gives 0.5.
		float progress = (System.currentTimeMillis() - labelsStart) / (float) LABEL_MILLIS;
		if (progress >= 1) {
			clearProfitLabels();
			return;
		}
		// The labels rise 60 pixels over the whole time while alpha falls from 255 toward 0. At
		// 0.5 they are 30 pixels up with alpha 127.
		float top = getY() - 60 * progress;
		for (ProfitLabel label : labels)
			top += label.draw(canvas, getX() + getWidth() / 2f, top, (int) (255 * (1 - progress)));
	}
}
