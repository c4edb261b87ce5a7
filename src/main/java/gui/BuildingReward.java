/*
 * Decides after a level change whether to announce an unlocked building, and builds a new window
 * if so. check compares the current level with the last level stored in the game state under
 * buildingRewardLevel, stores the new level, then searches the definitions that have an
 * unlockLevel for the first one unlocked in between. It returns whether a window was shown.
 */
package gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import common.F;

import definitions.ObjectDefinition;

import engine.GameActivity;

import game.GameState;

import managers.ObjectManager;
import managers.WindowManager;

/**
 * Announces a building that a new level unlocked, once per level reached.
 */
public class BuildingReward extends Window {

	private View close;
	private TextView title;
	private TextView description;
	private ImageView image;

	private BuildingReward() {
		super(R.layout.building_reward, true);
	}

	public static boolean check() {
		int level = GameState.getLevel();
		// 0 means that no level has been stored yet.
		int seen = F.toInt(GameActivity.dcm.getGameStateProperty("buildingRewardLevel"), 0);
		// The first check of a game only notes the level it starts with.
		if (seen == 0) GameActivity.dcm.setGameStateProperty("buildingRewardLevel", level);
		// While another window is visible the stored level is left as it is, so a later check can
		// still announce this level.
		if (seen == 0 || level <= seen || WindowManager.isAnyWindowVisible()) return false;
		GameActivity.dcm.setGameStateProperty("buildingRewardLevel", level);
		// Example: stored 3, now level 5. A key with unlockLevel 4 or 5 qualifies, one with 3 does
		// not. Only the first match is shown, and later checks skip the rest because the stored
		// level is now 5.
		for (String key : ObjectDefinition.getKeysWithPropertyName("unlockLevel")) {
			int unlock = F.toInt(ObjectDefinition.getProperty(key, "unlockLevel"), 0);
			if (unlock > seen && unlock <= level && ObjectManager.exists(key)) {
				// Each announcement is a new instance with no static reference kept to it.
				BuildingReward window = new BuildingReward();
				window.inflate();
				window.title.setText(GameActivity.instance.getResources().getString(R.string.you_have_unlocked, ObjectDefinition.getProperty(key, "name")));
				window.description.setText(GameActivity.instance.getResources().getString(R.string.new_buildings_available, unlock));
				window.setDirtyBitmap(window.image, ObjectManager.getPreviewBitmap(key));
				window.show();
				return true;
			}
		}
		return false;
	}

	@Override
	public void getElements() {
		View view = getView();
		close = view.findViewById(R.id.close);
		title = (TextView) view.findViewById(R.id.building_unlocked_title);
		description = (TextView) view.findViewById(R.id.building_unlocked_description1);
		image = (ImageView) view.findViewById(R.id.building_unlocked_image);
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
