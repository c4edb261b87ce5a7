/*
 * Lists the goals held in a static list that clearList() and addToList() fill from outside. open()
 * rebuilds a row per goal, showing its picture, name, progress text and bar. Tapping a row calls
 * openProgress(), which opens RewardProgress and shows the guide's tip. The one instance is
 * cleared on hide().
 */
package gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import definitions.RewardDefinition;

import engine.GameActivity;

import game.Game;

import java.util.ArrayList;

import managers.WindowManager;

/**
 * The list of goals (HUD's rewards button); an entry opens its progress.
 */
public class RewardList extends Window {

	private static RewardList instance;
	/**
	 * Static and separate from the window, so its contents survive closing and reopening.
	 */
	private static ArrayList<RewardDefinition> list = new ArrayList<RewardDefinition>();

	private View close;
	private LinearLayout items;

	private RewardList() {
		super(R.layout.reward_list, true);
	}

	public static void clearList() {
		list.clear();
	}

	public static void addToList(RewardDefinition def) {
		list.add(def);
	}

	public static void open() {
		if (isOpen()) return;
		checkInstance();
		// Rows are rebuilt on every open, so progress shows the values at the moment of opening.
		instance.items.removeAllViews();
		for (final RewardDefinition def : list) {
			View row = Game.instance.inflate(R.layout.reward_item);
			((ImageView) row.findViewById(R.id.reward_item_image)).setImageBitmap(def.getBitmap());
			((TextView) row.findViewById(R.id.reward_item_title)).setText(def.getName());
			((TextView) row.findViewById(R.id.reward_progress_value)).setText(def.getProgressAsString());
			((ProgressBar) row.findViewById(R.id.progressbar)).setProgress(def.getProgressRelative(10000));
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checks for null because a row's listener can still run after hide() has
					// cleared the instance.
					if (instance != null && instance.hasFocus()) openProgress(def);
				}
			});
			instance.items.addView(row);
		}
		instance.show();
	}

	/** A goal's progress with its tip (from this list and from the quests). */
	static void openProgress(interfaces.RewardDefinition def) {
		RewardProgress.open(def);
		// The tip is shown after the progress window opens.
		Guide.show(GameActivity.instance.getResources().getString(R.string.reward_you_will_receive));
	}

	@Override
	public void hide() {
		super.hide();
		instance = null;
	}

	private static void checkInstance() {
		if (instance == null) {
			instance = new RewardList();
			instance.inflate();
		}
	}

	private static boolean isOpen() {
		return instance != null && WindowManager.isVisible(RewardList.class.getName());
	}

	@Override
	public void getElements() {
		View view = getView();
		close = view.findViewById(R.id.close_rewardlist);
		items = (LinearLayout) view.findViewById(R.id.list);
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
