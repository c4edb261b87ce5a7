package objects;

import common.F;

import engine.GameActivity;

/**
 * Attractions and landmarks bring tourist points every profit period.
 */
public class Attraction extends GridObject {
	public Attraction(Integer id, String key, int state) {
		super(id, key, state);
		// Tourist points are capped by the terminal's passenger capacity, so a full terminal holds
		// them back.
		resource = TOURIST_POINTS;
		profit = F.toLong(GameActivity.game.getObjectProperty(key, "profitPoints"), 0);
	}
}
