package gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldarix.ciabasis.R;

import definitions.RewardDefinition;
import definitions.TutorialReward;

import game.Game;

import java.util.ArrayList;

import managers.WindowManager;

/**
 * The current goals beside the HUD: during the tutorial (from its rewards step) the tutorial's
 * goals, after it the three goals closest to their next level. A goal not yet looked at carries an
 * exclamation mark; a tap opens its progress.
 */
public class Quests extends LinearLayout {

	/**
	 * After the tutorial, at most this many goals are listed.
	 */
	private static final int MAX_QUESTS = 3;

	/** The goals (and their marks) the items show; null makes the next update rebuild them. */
	private static String showing;

	public Quests(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * Forces the next update to rebuild the items even if the goals look unchanged.
	 */
	public static void clear() {
		showing = null;
	}

	/** Runs every second (HUD.update): checks the goals for reached levels, then lists them. */
	public void update() {
		RewardDefinition.checkAll();

		ArrayList<interfaces.RewardDefinition> goals = new ArrayList<interfaces.RewardDefinition>();
		// During the tutorial only the completion goal is listed, and only from its rewards step
		// on. Before that step the list stays empty.
		if (!Tutorial.isFinished()) {
			if (Tutorial.showRewards()) goals.add(TutorialReward.getTutorialCompletionReward());
		} else {
			ArrayList<RewardDefinition> list = RewardDefinition.getAllSortedAndVisible();
			// Lists the first MAX_QUESTS goals of the sorted list, or fewer if it is shorter; 2
			// visible goals give 2 items.
			goals.addAll(list.subList(0, Math.min(MAX_QUESTS, list.size())));
		}

		// This is a fingerprint of keys and marks, such as "a true,b false,". The views are
		// rebuilt only when it changes, not every second.
		String state = "";
		for (interfaces.RewardDefinition goal : goals) {
			state += goal.getKey() + goal.isShown() + ",";
		}
		if (state.equals(showing)) return;
		showing = state;

		removeAllViews();
		for (final interfaces.RewardDefinition goal : goals) {
			View item = Game.instance.inflate(R.layout.quest);
			ImageView image = (ImageView) item.findViewById(R.id.quest_image);
			image.setImageBitmap(goal.getBitmap());
			item.findViewById(R.id.quest_exclamationmark).setVisibility(goal.isShown() ? View.GONE : View.VISIBLE);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ignored while any window shows, so taps never stack windows.
					if (WindowManager.isAnyWindowVisible()) return;
					if (goal instanceof TutorialReward) {
						TutorialRewardProgress.open();
					} else {
						RewardList.openProgress(goal);
					}
				}
			});
			addView(item);
		}
	}
}
