package objects;

public class FuelSilo extends objects.GridObject {
	public FuelSilo(Integer a0, String a1, int a2) {
		super(a0, a1, a2);
	}
	public static int getMaxStorage() {
		return 0;
	}
}
