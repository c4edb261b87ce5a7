package objects;

import game.GameState;

/**
 * Produces cargo (the numbers ObjectManager.getConstructionDetails shows) and stores it: every
 * upgrade level adds STORAGE_PER_LEVEL on top of the common resource cap.
 */
public class CargoFacility extends GridObject {
	public static final int PROFIT_CARGO = 125;
	public static final long PROFIT_TIME = 1200;
	public static final int STORAGE_PER_LEVEL = 200;

	public CargoFacility(Integer id, String key, int state) {
		super(id, key, state);
		resource = CARGO;
		profit = PROFIT_CARGO;
	}

	@Override
	public long getProfitTime() {
		// A fixed period of 1200 seconds instead of the profitTime property.
		return PROFIT_TIME;
	}

	public static int getMaxCargoStorage() {
		// For example, two facilities at levels 0 and 3 add 0 + 600 to the common cap.
		return GameState.getMaxResCount() + capacity(CargoFacility.class, 0, STORAGE_PER_LEVEL);
	}

	// cargo (storage and cargo flights) is there once a facility has been built
	public static boolean isUnlocked() {
		// Counts by the key "cargofacility", taking active or upgrading ones only.
		return GameState.countActiveOrUpgradingFacilities("cargofacility") > 0;
	}
}
