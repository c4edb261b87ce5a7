/*
 * Congratulates the player on a newly earned gold, silver or bronze medal and pays that medal's XP
 * as the window opens. check() compares each live medal count with the count stored under
 * "<kind>Rewarded" and stores the new count, so each rise is rewarded once. At most one window
 * opens per call, for the first kind in gold, silver, bronze order.
 */
package gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import common.F;

import engine.GameActivity;

import game.GameState;

import managers.WindowManager;

/**
 * Congratulates on a new medal (star) earned on a destination, once per medal, and pays its XP
 * as it opens.
 */
public class MedalReward extends Window {

	/**
	 * MEDALS, IMAGES, TEXTS, DESCRIPTIONS and XP are parallel arrays indexed gold 0, silver 1,
	 * bronze 2; they must keep the same length and order.
	 */
	private static final String[] MEDALS = {"goldMedals", "silverMedals", "bronzeMedals"};
	private static final int[] IMAGES = {R.drawable.medal_gold, R.drawable.medal_silver, R.drawable.medal_bronze};
	private static final int[] TEXTS = {R.string.gold_star_earned, R.string.silver_star_earned, R.string.bronze_star_earned};
	private static final int[] DESCRIPTIONS = {R.string.earned_with_gold_stars, R.string.earned_with_silver_stars, R.string.earned_with_bronze_stars};
	private static final long[] XP = {500, 250, 100};

	private View close;
	private ImageView image;
	private TextView text;
	private TextView description;
	private TextView xp;

	private MedalReward() {
		super(R.layout.medal_reward, true);
	}

	/** Opens for the best medal whose count rose since it was last congratulated. */
	public static boolean check() {
		if (WindowManager.isAnyWindowVisible()) return false;
		// Must follow MEDALS order so that amounts[i] lines up with the other arrays.
		int[] amounts = {GameState.getAmountGoldMedals(), GameState.getAmountSilverMedals(), GameState.getAmountBronzeMedals()};
		for (int i = 0; i < MEDALS.length; i++) {
			String seen = MEDALS[i] + "Rewarded";
			// Example: stored goldMedalsRewarded is 2 and the gold count is 3, so 3 > 2 stores 3
			// and pays 500 XP. If silver also rose, it waits for the next call.
			if (amounts[i] > F.toInt(GameActivity.dcm.getGameStateProperty(seen), 0)) {
				GameActivity.dcm.setGameStateProperty(seen, amounts[i]);
				// XP is paid here, before the window shows, so closing the window has no effect on
				// the reward.
				GameState.addXP(XP[i]);
				MedalReward window = new MedalReward();
				window.inflate();
				window.image.setImageResource(IMAGES[i]);
				window.text.setText(TEXTS[i]);
				window.description.setText(DESCRIPTIONS[i]);
				window.xp.setText(F.numberFormat(XP[i], false));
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
		image = (ImageView) view.findViewById(R.id.medal_reward_image);
		text = (TextView) view.findViewById(R.id.medal_reward_text);
		description = (TextView) view.findViewById(R.id.medal_reward_description);
		xp = (TextView) view.findViewById(R.id.medal_reward_reward_xp_value);
	}

	@Override
	public void addListeners() {
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasFocus())
					hide();
			}
		});
	}
}
