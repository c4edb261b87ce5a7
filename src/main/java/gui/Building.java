/*
 * Shows one building's window through a single shared instance. open stores the unit in a static
 * field, creates and inflates the window once, fills its texts from that unit and shows it. hide
 * clears both the instance and the unit, so the next open inflates a fresh window. The upgrade and
 * speed-up buttons read the stored unit, close the window first, and then either act or send the
 * player to GoToBank with the diamonds still missing.
 */
package gui;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import common.F;

import engine.GameActivity;

import game.GameState;

import managers.RewardManager;
import managers.WindowManager;

import objects.StaticUnit;

/**
 * The window a tap on a building opens: its name and summary, an upgrade button while it may be
 * upgraded and a speed-up (for diamonds) while it is built, upgraded or demolished.
 */
public class Building extends Window {

	private static Building instance;
	/**
	 * The building the window describes. open sets it before update reads it, and hide resets it
	 * to null.
	 */
	private static StaticUnit unit;

	private TextView title, details, upgrade, speedUp;
	private View close;

	private Building() {
		super(R.layout.building, false);
	}

	public static void open(StaticUnit building) {
		// A second open while the window is visible is ignored, so the building shown is never
		// swapped under it.
		if (!isOpen()) {
			unit = building;
			checkInstance();
			instance.update();
			instance.show();
		}
	}

	public static void close() {
		if (instance != null)
			instance.hide();
	}

	@Override
	public void hide() {
		super.hide();
		// Dropping the instance makes the next checkInstance inflate a new window instead of
		// reusing this one.
		instance = null;
		unit = null;
	}

	public static void checkInstance() {
		if (instance == null) {
			instance = new Building();
			instance.inflate();
		}
	}

	public static boolean isOpen() {
		// The WindowManager is checked as well as the field, because the instance is set in
		// checkInstance before show is called.
		return instance != null && WindowManager.isVisible(Building.class.getName());
	}

	private void update() {
		Resources res = GameActivity.instance.getResources();
		title.setText(unit.getName());
		details.setText(unit.getSummary());

		upgrade.setVisibility(unit.mayUpgrade() ? View.VISIBLE : View.GONE);
		// A diamond price takes precedence: with 5 diamonds and 2000 cash the button names only
		// the 5 diamonds. The cash price is used only when the diamond cost is 0 or less.
		String cost = unit.getUpgradeCostDiamonds() > 0
				? F.numberFormat(unit.getUpgradeCostDiamonds(), false) + " " + res.getString(R.string.diamonds)
				: F.numberFormat(unit.getUpgradeCostCash(), false) + " " + res.getString(R.string.cash);
		upgrade.setText(res.getString(R.string.building_upgrade, cost));

		// time is left to speed up only while it is built, upgraded or demolished
		speedUp.setVisibility(unit.getSpeedUpSeconds() > 0 ? View.VISIBLE : View.GONE);
		speedUp.setText(res.getString(R.string.building_speedup_diamonds, unit.getSpeedUpCostGold()));
	}

	@Override
	public void getElements() {
		View view = getView();
		title = (TextView) view.findViewById(R.id.building_title);
		details = (TextView) view.findViewById(R.id.building_properties);
		upgrade = (TextView) view.findViewById(R.id.button1);
		speedUp = (TextView) view.findViewById(R.id.button2);
		close = view.findViewById(R.id.close_building);
	}

	@Override
	public void addListeners() {
		upgrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!hasFocus())
					return;
				// Kept in a local because hide, below, sets the static unit to null.
				StaticUnit building = unit;
				long diamonds = building.getUpgradeCostDiamonds();
				// Example of a shortfall: a 30-diamond upgrade with 12 diamonds in hand opens the
				// bank asking for 18, and nothing is upgraded.
				hide();
				// cash prices are covered by mayUpgrade; a diamond price is checked here
				if (diamonds > GameState.getAmountDiamonds())
					GoToBank.open(diamonds - GameState.getAmountDiamonds());
				else
					building.startUpgrade();
			}
		});
		speedUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!hasFocus())
					return;
				StaticUnit building = unit;
				// gold is paid in diamonds in this game (GameState.addGold)
				long diamonds = building.getSpeedUpCostGold();
				long xp = building.getSpeedUpProfitXP();
				hide();
				// Diamonds are taken and XP is given only when speedUp returns true; otherwise
				// nothing is paid.
				if (diamonds > GameState.getAmountDiamonds()) {
					GoToBank.open(diamonds - GameState.getAmountDiamonds());
				} else if (building.speedUp(building.getSpeedUpSeconds())) {
					GameState.substractDiamonds(diamonds);
					GameState.addXP(xp);
					RewardManager.count("SPEEDUP", 1);
				}
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasFocus())
					hide();
			}
		});
	}
}
