package objects;

public class RepairFacility extends objects.GridObject {
	public RepairFacility(Integer a0, String a1, int a2) {
		super(a0, a1, a2);
	}
	public static int getMaxRepairDiscountPercentage() {
		return 0;
	}
}
