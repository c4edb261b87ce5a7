package managers;

import common.F;

import definitions.RewardDefinition;

import engine.GameActivity;

/**
 * Counts what the goals measure and checks the goals when something they measure changes.
 */
public class RewardManager {

	/**
	 * Cash and diamonds have no counter here; only the goals are checked.
	 */
	public static void cashAdded() {
		RewardDefinition.checkAll();
	}

	public static void diamondsAdded() {
		RewardDefinition.checkAll();
	}

	/** One fuel pickup (FUEL_COLLECTED counts pickups). */
	public static void fuelCollected() {
		count("FUEL_COLLECTED", 1);
	}

	/**
	 * Adds to a counted goal (PASSENGERS_COLLECTED, TOURISTPOINTS_COLLECTED, SPEEDUP,
	 * TUTORIAL_SEND_PLANE, ...) and checks the goals.
	 */
	public static void count(String key, long amount) {
		// For example, count("SPEEDUP", 1) adds 1 to the game-state value reward_SPEEDUP_count
		// before the goals are checked.
		String name = "reward_" + key + "_count";
		GameActivity.dcm.setGameStateProperty(name, F.toLong(GameActivity.dcm.getGameStateProperty(name), 0) + amount);
		RewardDefinition.checkAll();
	}
}
