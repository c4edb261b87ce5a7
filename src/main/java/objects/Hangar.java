package objects;

import engine.IsometricGame;

public class Hangar extends GridObject {
	public Hangar(Integer id, String key, int state) {
		super(id, key, state);
	}

	/**
	 * A plain tap on a working hangar goes to its airplane (collect a landed flight) or its hangar
	 * window; the other taps are a building's.
	 */
	@Override
	public boolean click() {
		if (IsometricGame.getMode() != IsometricGame.Mode.DEFAULT || state != STATE_ACTIVE)
			return super.click();
		gui.Hangar.open(this);
		return true;
	}
}
