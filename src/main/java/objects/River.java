package objects;

public class River extends objects.StaticUnit {
	public River(Integer a0, String a1, int a2) {
		super(a0, a1, a2);
	}
}
