package objects;

public class Icon extends objects.SpriteHolder {
	public Icon(objects.StaticUnit a0) {
	}
	public void setImagePath(String a0) {
	}
	public String getImagePath() {
		return null;
	}
	public void remove() {
	}
}
