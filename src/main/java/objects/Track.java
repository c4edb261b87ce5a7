package objects;

public class Track extends objects.StaticUnit {
	public Track(Integer a0, String a1, int a2) {
		super(a0, a1, a2);
	}
	public void checkImage(boolean a0) {
	}
}
