/*
 * Fills a shop grid with the objects of one category that are for sale, keeping that grid's state
 * in static fields. attach first drops the previous grid's listener, key list and preview cache,
 * then filters the category's keys through ObjectManager.isAvailableForSale and sets an adapter
 * that reads the shared list. Each cell shows the preview, name and lock, plus either the level
 * the object unlocks at or a single price chosen by showPrice. A tap counts only while ShopMenu
 * has focus and opens ConstructionOption for the key at that position.
 */
package gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import common.F;

import definitions.ObjectDefinition;

import engine.GameActivity;

import game.Game;
import game.GameState;

import gui.component.TwoWayGridView;

import java.util.ArrayList;
import java.util.HashMap;

import managers.ObjectManager;
import managers.WindowManager;

import objects.GridObject;

/**
 * Fills the shop grid with the objects of one category that are for sale: preview (gray and
 * locked below their level) and price. Choosing one opens ConstructionOption.
 */
public class GridViewObjects {

	private static TwoWayGridView view;
	private static ArrayList<String> keys;
	/**
	 * Bitmaps keyed by the object key followed by true or false for the lock state, so an object
	 * that becomes unlocked gets its colour preview instead of the cached gray one.
	 */
	private static HashMap<String, Bitmap> previews = new HashMap<String, Bitmap>();

	public static void dropCache() {
		if (view != null)
			view.setOnItemClickListener(null);
		view = null;
		keys = null;
		previews.clear();
	}

	public static void attach(Context context, TwoWayGridView grid, ShopMenu.Type type) {
		dropCache();
		keys = new ArrayList<String>();
		// Only keys that are for sale enter the list, and grid positions index it directly in both
		// the adapter and the click handler.
		for (String key : getKeys(type))
			if (ObjectManager.isAvailableForSale(key))
				keys.add(key);
		view = grid;
		grid.setAdapter(new ObjectsAdapter(context));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (WindowManager.hasFocus(ShopMenu.class.getName()))
					ConstructionOption.open(keys.get(position), 0);
			}
		});
	}

	private static String[] getKeys(ShopMenu.Type type) {
		switch (type) {
			case AIRPORT: return GridObject.AIRPORT;
			case AIRPLANE: return GridObject.AIRPLANE;
			case HOUSES: return GridObject.HOUSE;
			case ACCOMODATIONS: return GridObject.ACCOMODATION;
			case ATTRACTIONS: return GridObject.ATTRACTION;
			case DECORATIONS: return GridObject.DECORATION;
			case LANDMARK: return GridObject.LANDMARK;
			// An unmatched type gives an empty grid.
			default: return new String[0];
		}
	}

	// the one price ObjectManager.getConstructionDetails names: medals, diamonds, cash or free
	private static void showPrice(String key, ImageView image, TextView value) {
		int bronze = ObjectManager.bronzeMedalsNeededToBuild(key);
		int silver = ObjectManager.silverMedalsNeededToBuild(key);
		int gold = ObjectManager.goldMedalsNeededToBuild(key);
		long cash = F.toLong(ObjectDefinition.getProperty(key, "constructionCash"), 0);
		long diamonds = F.toLong(ObjectDefinition.getProperty(key, "constructionDiamonds"), 0);
		// Once the maximum count is reached, the cash price is dropped and the diamond price comes
		// from ObjectManager instead of the definition.
		if (ObjectManager.maximumFacilitiesReached(key)) {
			cash = 0;
			diamonds = ObjectManager.getDiamondsCostWhenMaximumReached(key);
		}
		int icon = 0;
		long amount = 0;
		// Medals come before diamonds and diamonds before cash: 2 silver medals and 500 cash shows
		// the silver icon with 2. If none of them is above 0, the icon is hidden and the text
		// reads free.
		if (bronze > 0) { icon = R.drawable.medal_bronze_small; amount = bronze; }
		else if (silver > 0) { icon = R.drawable.medal_silver_small; amount = silver; }
		else if (gold > 0) { icon = R.drawable.medal_gold_small; amount = gold; }
		else if (diamonds > 0) { icon = R.drawable.diamond_small; amount = diamonds; }
		else if (cash > 0) { icon = R.drawable.cash_small; amount = cash; }
		image.setVisibility(icon == 0 ? View.GONE : View.VISIBLE);
		if (icon != 0)
			image.setImageResource(icon);
		value.setText(icon == 0 ? GameActivity.instance.getResources().getString(R.string.free) : F.numberFormat(amount, false));
	}

	private static class ObjectsAdapter extends BaseAdapter {
		private Context context;

		ObjectsAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			return keys == null ? 0 : keys.size();
		}

		public Object getItem(int position) {
			return keys.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are refilled completely, so every part is set on each call, including
			// the lock's visibility.
			View item = convertView != null ? convertView : Game.instance.inflate(R.layout.construction_option);
			String key = keys.get(position);
			boolean locked = ObjectManager.isLocked(key);
			String cacheKey = key + locked;
			// The preview is built once per key and lock state, and stays cached until dropCache
			// clears the map.
			if (!previews.containsKey(cacheKey))
				previews.put(cacheKey, locked ? ObjectManager.getGrayPreviewBitmap(key) : ObjectManager.getPreviewBitmap(key));
			((ImageView) item.findViewById(R.id.building_preview)).setImageBitmap(previews.get(cacheKey));
			((TextView) item.findViewById(R.id.building_name)).setText(ObjectManager.getName(key));
			item.findViewById(R.id.building_lock).setVisibility(locked ? View.VISIBLE : View.GONE);
			TextView cost = (TextView) item.findViewById(R.id.cost_value);
			ImageView costImage = (ImageView) item.findViewById(R.id.cost_image);
			// An object above the player's level shows its unlock level instead of a price; for
			// example, unlock level 8 at level 6 hides the cost icon.
			if (ObjectManager.getUnlockLevel(key) > GameState.getLevel()) {
				costImage.setVisibility(View.GONE);
				cost.setText(context.getResources().getString(R.string.unlocked_at, ObjectManager.getUnlockLevel(key)));
			} else {
				showPrice(key, costImage, cost);
			}
			return item;
		}
	}
}
