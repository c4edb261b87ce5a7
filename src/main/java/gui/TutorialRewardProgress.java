/*
 * Lists the tutorial's goals, each marked with a check once finished, under the tutorial reward's
 * name. open() closes CiaGuide, fills the rows, shows the window, then marks the reward as seen
 * and clears the quests cache. Because the window is non-modal, touches outside its clickable
 * views reach the game beneath.
 */
package gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import definitions.TutorialReward;

import game.Game;

import managers.WindowManager;

/**
 * The tutorial's goals, each ticked when done. Opening it (from the quests) is what the tutorial's
 * last guided step asks for. HUD's build, road and relocate buttons stay usable while it shows.
 */
public class TutorialRewardProgress extends Window {

	private static TutorialRewardProgress instance;

	private View close;
	private TextView title;
	private LinearLayout items;

	private TutorialRewardProgress() {
		// false makes the window non-modal: no dimmed, touch-catching frame.
		super(R.layout.tutorial_reward_progress, false);
	}

	static void open() {
		if (isOpen()) return;
		CiaGuide.close();
		checkInstance();
		TutorialReward reward = TutorialReward.getTutorialCompletionReward();
		instance.title.setText(reward.getName());
		instance.items.removeAllViews();
		for (TutorialReward goal : TutorialReward.GOALS) {
			View row = Game.instance.inflate(R.layout.reward_item);
			((ImageView) row.findViewById(R.id.reward_item_image)).setImageBitmap(goal.getBitmap());
			((TextView) row.findViewById(R.id.reward_item_title)).setText(goal.getName());
			((TextView) row.findViewById(R.id.reward_progress_value)).setText(goal.isFinished() ? "\u2714" : "");
			row.findViewById(R.id.progressbar).setVisibility(View.GONE);
			instance.items.addView(row);
		}
		instance.show();
		// Marking the reward as seen and clearing the quests cache makes the next Quests update
		// rebuild its items, which drops the exclamation mark.
		reward.setShown(true);
		Quests.clear();
	}

	@Override
	public void hide() {
		super.hide();
		instance = null;
	}

	private static void checkInstance() {
		if (instance == null) {
			instance = new TutorialRewardProgress();
			instance.inflate();
		}
	}

	public static boolean isOpen() {
		return instance != null && WindowManager.isVisible(TutorialRewardProgress.class.getName());
	}

	@Override
	public void getElements() {
		View view = getView();
		close = view.findViewById(R.id.close);
		title = (TextView) view.findViewById(R.id.title);
		items = (LinearLayout) view.findViewById(R.id.items);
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
