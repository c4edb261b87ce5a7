package objects;

public class CargoFacility extends objects.GridObject {
	public CargoFacility(Integer a0, String a1, int a2) {
		super(a0, a1, a2);
	}
	public static int getMaxCargoStorage() {
		return 0;
	}
	public static boolean isUnlocked() {
		return false;
	}
	public Long getProfitExpirationTimeStamp() {
		return null;
	}
}
