package engine;

public class Viewport {
	public static final float MIN_ZOOM = 0;
	public static final float MAX_ZOOM = 0;
	public int getX() {
		return 0;
	}
	public int getY() {
		return 0;
	}
	public int getWidth() {
		return 0;
	}
	public int getHeight() {
		return 0;
	}
	public boolean setZoom(double a0) {
		return false;
	}
	public void setCenter(int a0, int a1) {
	}
}
