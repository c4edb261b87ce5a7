package objects;

public class Decoration extends objects.GridObject {
	public Decoration(Integer a0, String a1, int a2) {
		super(a0, a1, a2);
	}
}
