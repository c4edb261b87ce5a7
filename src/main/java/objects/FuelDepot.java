package objects;

import common.F;

import engine.GameActivity;

import game.GameState;

/**
 * Produces fuel every profit period. The fuel storage is the common resource cap, plus
 * STORAGE_PER_LEVEL per depot upgrade level, plus the silos.
 */
public class FuelDepot extends GridObject {
	public static final int STORAGE_PER_LEVEL = 200;

	public FuelDepot(Integer id, String key, int state) {
		super(id, key, state);
		resource = FUEL;
		profit = F.toLong(GameActivity.game.getObjectProperty(key, "profitPoints"), 0);
	}

	public static int getMaxFuel() {
		// For example, one depot at level 2 and one silo at level 1 give the cap + 400 + (800 +
		// 200) = cap + 1400.
		return GameState.getMaxResCount() + capacity(FuelDepot.class, 0, STORAGE_PER_LEVEL) + capacity(FuelSilo.class, FuelSilo.STORAGE, FuelSilo.STORAGE_PER_LEVEL);
	}
}
