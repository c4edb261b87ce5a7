package objects;

public class FuelDepot extends objects.GridObject {
	public FuelDepot(Integer a0, String a1, int a2) {
		super(a0, a1, a2);
	}
	public static int getMaxFuel() {
		return 0;
	}
	public Long getProfitExpirationTimeStamp() {
		return null;
	}
}
