package objects;

import common.F;

import engine.GameActivity;

/**
 * Motel, hotel, resort: earn cash every profit period.
 */
public class Accomodation extends GridObject {
	public Accomodation(Integer id, String key, int state) {
		super(id, key, state);
		// Cash has no storage limit in store, so collected cash always counts as fully added.
		resource = CASH;
		profit = F.toLong(GameActivity.game.getObjectProperty(key, "profitCash"), 0);
	}
}
