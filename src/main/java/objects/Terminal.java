package objects;

import game.GameState;

/**
 * Holds the passengers and tourist points: the common resource cap plus PASSENGERS_PER_LEVEL per
 * terminal upgrade level.
 */
public class Terminal extends GridObject {
	public static final int PASSENGERS_PER_LEVEL = 250;

	public Terminal(Integer id, String key, int state) {
		super(id, key, state);
	}

	public static int getMaxPassengers() {
		// The cap grows with terminal upgrades on top of the common resource cap.
		return GameState.getMaxResCount() + capacity(Terminal.class, 0, PASSENGERS_PER_LEVEL);
	}
}
