package drawables;

public class Image extends drawables.Sprite {
	public static drawables.Image fromCache(String a0) {
		return null;
	}
	public String getAssetPath() {
		return null;
	}
}
