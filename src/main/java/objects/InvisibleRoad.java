package objects;

public class InvisibleRoad extends objects.Road {
	public InvisibleRoad(int a0) {
		super(a0);
	}
}
