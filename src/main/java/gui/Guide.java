package gui;

import game.Game;

/**
 * The tip that goes with RewardProgress, shown in the CiaGuide bubble; it closes with that window.
 */
public class Guide {

	private static String text;

	static void show(String tip) {
		text = tip;
		CiaGuide.show(Game.Character.ALEX, tip);
	}

	/** Closes the bubble if it still shows this tip. */
	public static void close() {
		// Only this tip is closed. A newer tip shown since is neither hidden nor counted as
		// dismissed.
		if (text != null && text.equals(CiaGuide.text)) {
			CiaGuide.close();
		}
		text = null;
	}
}
