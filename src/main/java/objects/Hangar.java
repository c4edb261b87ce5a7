package objects;

import engine.IsometricGame;

import game.GameState;

import vehicles.Airplane;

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
		// Other modes and states that are not active fall back to GridObject's handling: demolish
		// marking, relocating or the building window.
		if (IsometricGame.getMode() != IsometricGame.Mode.DEFAULT || state != STATE_ACTIVE)
			return super.click();
		gui.Hangar.open(this);
		return true;
	}

	// a hangar holding an airplane stays where it is (the airplane is parked in it)
	@Override
	public boolean mayDemolish() {
		return !hasAirplane();
	}

	@Override
	public boolean mayRelocate() {
		return !hasAirplane();
	}

	public boolean hasAirplane() {
		return getAirplane() != null;
	}

	/** The airplane parked in this hangar (a hangar holds one at most), or null. */
	public Airplane getAirplane() {
		for (Airplane airplane : GameState.getAirplanes())
			if (airplane.getHangar() == this) return airplane;
		return null;
	}
}
