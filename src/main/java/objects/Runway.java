package objects;

public class Runway extends objects.GridObject {
	public Runway(Integer a0, String a1, int a2) {
		super(a0, a1, a2);
	}
}
