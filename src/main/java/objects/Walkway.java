package objects;

public class Walkway extends objects.StaticUnit {
	public Walkway(Integer a0, String a1, int a2) {
		super(a0, a1, a2);
	}
}
