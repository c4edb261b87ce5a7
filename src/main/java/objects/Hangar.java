package objects;

public class Hangar extends objects.GridObject {
	public Hangar(Integer a0, String a1, int a2) {
		super(a0, a1, a2);
	}
}
