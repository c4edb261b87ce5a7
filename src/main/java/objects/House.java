/*
 * A grid building that yields passengers as its resource, paid as profit.
 */
package objects;

import common.F;

import engine.GameActivity;

/**
 * Houses bring passengers every profit period.
 */
public class House extends GridObject {
	public House(Integer id, String key, int state) {
		super(id, key, state);
		resource = PASSENGERS;
		// Falls back to 0 when profitPoints cannot be read.
		profit = F.toLong(GameActivity.game.getObjectProperty(key, "profitPoints"), 0);
	}
}
