package objects;

/**
 * Stores fuel: STORAGE at level 0, STORAGE_PER_LEVEL more per upgrade, up to MAX_LEVEL.
 */
public class FuelSilo extends GridObject {
	public static final int STORAGE = 800;
	public static final int STORAGE_PER_LEVEL = 200;
	public static final int MAX_LEVEL = 8;

	public FuelSilo(Integer id, String key, int state) {
		super(id, key, state);
	}

	@Override
	public int getUpgradeMaxLevel() {
		return MAX_LEVEL;
	}

	// the storage of one silo at the highest level
	public static int getMaxStorage() {
		// 800 + 200 * 8 = 2400.
		return STORAGE + STORAGE_PER_LEVEL * MAX_LEVEL;
	}
}
