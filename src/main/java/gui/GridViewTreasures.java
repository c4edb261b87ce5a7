/*
 * Fills a shop grid with packs to buy, in one of two modes fixed at attach. Mode 1 lists
 * CASH_PACKS, each with its diamond price from ExchangeManager, and a tap hands the pack to
 * Exchange. Any other mode lists the DIAMOND_PACKS pictures with no texts, and a tap goes to
 * PayChoose in the second UI or straight to GameActivity.payIndex. Taps count only while ShopMenu
 * has focus.
 */
package gui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import common.F;

import engine.GameActivity;

import game.Game;

import gui.component.TwoWayGridView;

import managers.ExchangeManager;
import managers.WindowManager;

/**
 * Fills the shop grid with treasures: mode 1 cash packs bought with diamonds (through Exchange),
 * mode 2 the diamond packs of the Mall, paid like there.
 */
public class GridViewTreasures {

	/**
	 * Cash amount per cell; the cell's position indexes this array in both the adapter and the
	 * click handler.
	 */
	private static final long[] CASH_PACKS = {10000, 50000, 250000};
	/**
	 * Drawable per diamond cell; the array's length sets how many cells the diamond mode shows.
	 */
	private static final int[] DIAMOND_PACKS = {R.drawable.mall_item0, R.drawable.mall_item1, R.drawable.mall_item2, R.drawable.mall_item3};

	private static TwoWayGridView view;

	public static void dropCache() {
		if (view != null)
			view.setOnItemClickListener(null);
		view = null;
	}

	public static void attach(Context context, TwoWayGridView grid, final int mode) {
		dropCache();
		view = grid;
		grid.setAdapter(new TreasuresAdapter(mode));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (!WindowManager.hasFocus(ShopMenu.class.getName()))
					return;
				if (mode == 1) {
					Exchange.show(Exchange.Currency.CASH, CASH_PACKS[position]);
				} else if (GameActivity.isSecondUI) {
					// Mall's items Item0..Item3, pay codes 1..4
					GameActivity.ButtonName = "Item" + position;
					PayChoose.open();
				} else {
					// Cell positions count from 0, so payIndex receives position + 1.
					GameActivity.payIndex(position + 1, 3);
				}
			}
		});
	}

	private static class TreasuresAdapter extends BaseAdapter {
		private int mode;

		TreasuresAdapter(int mode) {
			this.mode = mode;
		}

		public int getCount() {
			return mode == 1 ? CASH_PACKS.length : DIAMOND_PACKS.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View item = convertView != null ? convertView : Game.instance.inflate(R.layout.currency_option);
			TextView value = (TextView) item.findViewById(R.id.currency_value);
			TextView cost = (TextView) item.findViewById(R.id.cost_value);
			((ImageView) item.findViewById(R.id.currency_image)).setImageResource(mode == 1 ? R.drawable.cash : DIAMOND_PACKS[position]);
			// Diamond packs show only their picture, with the value and cost texts hidden and left
			// unfilled.
			value.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
			cost.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
			if (mode == 1) {
				value.setText(F.numberFormat(CASH_PACKS[position], false));
				cost.setText(F.numberFormat(ExchangeManager.exchangeValue(ExchangeManager.Input.CASH, CASH_PACKS[position], ExchangeManager.Output.DIAMONDS), false));
			}
			return item;
		}
	}
}
