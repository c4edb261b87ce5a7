/*
 * Shows the maxed-out window at most once per game state: check() is the gate, a stored
 * maxedOutShown value blocks repeats, and recheck() reopens the gate. The static flag is cleared
 * before the game is asked, so a check that finds the player not maxed out stays quiet until
 * recheck() runs.
 */
package gui;

import android.view.View;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import common.F;

import engine.GameActivity;

import managers.WindowManager;

/**
 * Tells a player who has reached everything (the game's isPlayerMaxedOut) so, once.
 */
public class MaxedOut extends Window {

	/** Whether the next check looks; a level-up sets it again. */
	private static boolean check = true;

	private View close;
	private TextView text;

	private MaxedOut() {
		super(R.layout.maxed_out, true);
	}

	public static void recheck() {
		check = true;
	}

	public static boolean check() {
		// While another window is visible it returns without clearing the flag, so the same check
		// is tried again on the next call.
		if (!check || WindowManager.isAnyWindowVisible()) return false;
		check = false;
		if (!GameActivity.game.isPlayerMaxedOut() || F.toInt(GameActivity.dcm.getGameStateProperty("maxedOutShown"), 0) == 1) {
			return false;
		}
		// Stored before the window shows, so any later check stops at the maxedOutShown test
		// above.
		GameActivity.dcm.setGameStateProperty("maxedOutShown", 1);
		MaxedOut window = new MaxedOut();
		window.inflate();
		// Premium players get their own description text.
		window.text.setText(GameActivity.isPremium() ? R.string.maxed_out_description_premium : R.string.maxed_out_description);
		window.show();
		return true;
	}

	@Override
	public void getElements() {
		close = getView().findViewById(R.id.close);
		text = (TextView) getView().findViewById(R.id.text1);
	}

	@Override
	public void addListeners() {
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasFocus()) hide();
			}
		});
	}
}
