package objects;

public class TrafficTower extends objects.GridObject {
	public TrafficTower(Integer a0, String a1, int a2) {
		super(a0, a1, a2);
	}
	public static objects.TrafficTower get() {
		return null;
	}
	public int getMaxHangars() {
		return 0;
	}
	public boolean isUpgradeAvailable() {
		return false;
	}
}
