package definitions;

import android.view.View;

import com.soldarix.ciabasis.R;

import engine.GameActivity;
import engine.IsometricGame;

import gui.RewardProgress;

/**
 * The reward for sharing a screenshot of the island (reached once the game stores islandShared).
 * Its button puts the game in share mode, where HUD's OK takes the shot.
 */
public class ShareIslandReward extends RewardDefinition {

	/**
	 * Built eagerly. checkAll adds this same instance on each pass, so its level is stored once
	 * under SHARE_ISLAND.
	 */
	private static final ShareIslandReward INSTANCE = new ShareIslandReward();

	private ShareIslandReward() {
		// A single target of 1, reached once getCurrentValue's SHARE_ISLAND case sees islandShared
		// set.
		super("SHARE_ISLAND", R.string.social_post_screenshot_description, R.drawable.social_share, 1);
	}

	public static ShareIslandReward get() {
		return INSTANCE;
	}

	@Override
	public View.OnClickListener getButtonListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RewardProgress.close();
				IsometricGame.setMode(IsometricGame.Mode.SHARE);
				// Only the confirm icons stay, so HUD's OK is what takes the shot.
				GameActivity.hud.hideActionIcons();
				GameActivity.hud.showConfirmIcons(false);
			}
		};
	}

	@Override
	public String getButtonText() {
		return GameActivity.instance.getResources().getString(R.string.social_post_screenshot_button_text);
	}
}
