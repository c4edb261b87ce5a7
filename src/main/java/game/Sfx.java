/*
 * Static shortcuts that each play one sound effect through SoundManager for a game event;
 * readyForTakeoff and prepareForLanding have empty bodies, so calls to them play nothing.
 */
package game;

import com.soldarix.ciabasis.R;

import managers.SoundManager;

public class Sfx
{
	public static void collect() {
		SoundManager.playSfx(R.raw.zeepbel);
	}

	public static void construction() {
		SoundManager.playSfx(R.raw.build);
	}

	public static void bulldozer() {
		SoundManager.playSfx(R.raw.demolish);
	}

	public static void fairy() {
		SoundManager.playSfx(R.raw.toverfee);
	}

	public static void applause() {
		SoundManager.playSfx(R.raw.loftrompet);
	}

	public static void readyForTakeoff() {

	}

	public static void prepareForLanding() {

	}
}
