package objects;

import game.GameState;

/**
 * The tower allows one hangar plus one per upgrade level.
 */
public class TrafficTower extends GridObject {
	public static final int MAX_LEVEL = 4;

	public TrafficTower(Integer id, String key, int state) {
		super(id, key, state);
	}

	// the tower on the island, or null
	public static TrafficTower get() {
		// The first tower in the units list is returned.
		for (StaticUnit unit : GameState.getUnits())
			if (unit instanceof TrafficTower)
				return (TrafficTower) unit;
		return null;
	}

	@Override
	public int getUpgradeMaxLevel() {
		return MAX_LEVEL;
	}

	public int getMaxHangars() {
		// Level 0 allows 1 hangar, and MAX_LEVEL 4 allows 5.
		return 1 + getCurrentUpgradeLevel();
	}

	public boolean isUpgradeAvailable() {
		// This is false once level 4 is reached.
		return getCurrentUpgradeLevel() < getUpgradeMaxLevel();
	}
}
