/*
 * Builds a window listing the cash, gold, diamonds and XP just received, one row per positive
 * amount, and credits all four to the game state before showing it. It is created fresh on each
 * show() call, and its OK button closes it.
 */
package gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import common.F;

import engine.GameActivity;

import game.Game;
import game.GameState;

/**
 * Shows what was bought or granted outside the game (AddCurrency) and pays it as it opens (the
 * stored counters are zeroed by then); its OK button closes it.
 */
public class MoneyReceived extends Window {

	private TextView title;
	private LinearLayout items;
	private View ok;

	private MoneyReceived() {
		super(R.layout.money_received, true);
	}

	public static void show(String titleText, final long cash, final long gold, final long diamonds, final long xp) {
		MoneyReceived window = new MoneyReceived();
		window.inflate();
		// An empty title falls back to the standard "you received" text; titleText must not be
		// null.
		window.title.setText(titleText.isEmpty() ? GameActivity.instance.getResources().getString(R.string.you_received) : titleText);
		long[] amounts = {cash, gold, diamonds, xp};
		int[] images = {R.drawable.cash, R.drawable.gold, R.drawable.diamond, R.drawable.xp};
		for (int i = 0; i < amounts.length; i++) {
			// Zero or negative amounts get no row. For example, cash 0 and gold 50 show only a
			// gold row, yet all four amounts are still passed to GameState below.
			if (amounts[i] > 0) {
				View item = Game.instance.inflate(R.layout.daily_reward_item);
				((ImageView) item.findViewById(R.id.item_currency_image)).setImageResource(images[i]);
				((TextView) item.findViewById(R.id.item_currency_value)).setText(F.numberFormat(amounts[i], false));
				window.items.addView(item);
			}
		}
		// Credits are applied before the window shows, so the player is paid even if the window is
		// never closed.
		GameState.addCash(cash, false);
		GameState.addGold(gold, false);
		GameState.addDiamonds(diamonds);
		GameState.addXP(xp);
		window.show();
	}

	@Override
	public void getElements() {
		View view = getView();
		title = (TextView) view.findViewById(R.id.title);
		items = (LinearLayout) view.findViewById(R.id.items);
		ok = view.findViewById(R.id.button);
	}

	@Override
	public void addListeners() {
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasFocus())
					hide();
			}
		});
	}
}
