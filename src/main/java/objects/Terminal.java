package objects;

public class Terminal extends objects.GridObject {
	public Terminal(Integer a0, String a1, int a2) {
		super(a0, a1, a2);
	}
	public static int getMaxPassengers() {
		return 0;
	}
}
