package objects;

import engine.IsometricGame;

public class Hangar extends GridObject {
	public Hangar(Integer id, String key, int state) {
		super(id, key, state);
	}

	/** In the default mode a working hangar opens its hangar window (or pays its airplane's flight). */
	@Override
	public boolean click() {
		if (IsometricGame.getMode() != IsometricGame.Mode.DEFAULT || state != STATE_ACTIVE)
			return super.click();
		gui.Hangar.open(this);
		return true;
	}
}
