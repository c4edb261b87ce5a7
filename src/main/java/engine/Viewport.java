package engine;

/**
 * The part of the scene the engine view shows: a centre in scene pixels and a zoom (screen pixels
 * per scene pixel). x, y, width and height are in scene pixels.
 */
public class Viewport {
	public static final float MIN_ZOOM = 0.3f;
	public static final float MAX_ZOOM = 1.0f;

	private float zoom = 0.5f;
	private int centerX, centerY;
	int screenWidth, screenHeight;

	public int getX() {
		// With screenWidth 1080 and zoom 0.5, the view is 2160 scene pixels wide, so x is the
		// centre minus 1080.
		return centerX - getWidth() / 2;
	}

	public int getY() {
		return centerY - getHeight() / 2;
	}

	public int getWidth() {
		return (int) (screenWidth / zoom);
	}

	public int getHeight() {
		return (int) (screenHeight / zoom);
	}

	float getZoom() {
		return zoom;
	}

	/**
	 * Keeps the centre. Refused (false) outside MIN_ZOOM..MAX_ZOOM or when it is the zoom already
	 * shown, so the HUD's zoom button always changes the view.
	 */
	public boolean setZoom(double zoom) {
		// The 0.001 tolerance covers float rounding, since the stored zoom is a float and the
		// request a double; for example, 0.3 + 0.7 / 3 is about 0.5333.
		if (zoom < MIN_ZOOM - 0.001 || zoom > MAX_ZOOM + 0.001 || Math.abs(zoom - this.zoom) < 0.001)
			return false;
		this.zoom = (float) zoom;
		return true;
	}

	/** Centres on a scene point, kept inside the scene. */
	public void setCenter(int x, int y) {
		// The limits are inclusive, so the centre may sit on the scene's edge, with half the view
		// beyond it.
		centerX = Math.max(0, Math.min(Engine.SCENE_WIDTH, x));
		centerY = Math.max(0, Math.min(Engine.SCENE_HEIGHT, y));
	}

	void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	/** Moves the view by a distance in screen pixels. */
	void scroll(float dx, float dy) {
		// Screen pixels become scene pixels: at zoom 0.5, a 10-pixel drag moves 20 scene pixels.
		setCenter(centerX + (int) (dx / zoom), centerY + (int) (dy / zoom));
	}
}
