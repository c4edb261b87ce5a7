package objects;

/**
 * Discounts airplane repairs: DISCOUNT percent at level 0, DISCOUNT_PER_LEVEL more per upgrade.
 */
public class RepairFacility extends GridObject {
	public static final int DISCOUNT = 30;
	public static final int DISCOUNT_PER_LEVEL = 5;

	public RepairFacility(Integer id, String key, int state) {
		super(id, key, state);
	}

	public static int getMaxRepairDiscountPercentage() {
		// At the highest level this is 30 + 5 * 6 = 60 percent.
		return DISCOUNT + DISCOUNT_PER_LEVEL * 6; // 6: StaticUnit's highest upgrade level
	}
}
