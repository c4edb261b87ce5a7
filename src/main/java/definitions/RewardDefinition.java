package definitions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.soldarix.ciabasis.R;

import common.F;

import engine.GameActivity;

import game.Game;
import game.GameState;

import gui.Quests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import managers.ObjectManager;

import objects.DestinationForPassengers;
import objects.StaticUnit;

/**
 * A goal with levels: each level is a target value, and reaching it pays that level's reward once.
 * Values come from the game's state where it keeps them, else from counters (RewardManager.count).
 * Stored per key: reward_KEY_level (levels paid), reward_KEY_count (counted values) and
 * reward_KEY_shown (looked at in RewardProgress since the last level).
 */
public class RewardDefinition implements interfaces.RewardDefinition {

	/** The goals of the reward list, by the keys HUD names. */
	private static final ArrayList<RewardDefinition> ALL = new ArrayList<RewardDefinition>();
	static {
		// Each goal's targets are in ascending order. checkAll pays them in this order, and the
		// stored level indexes into them.
		ALL.add(new RewardDefinition("HOUSES_BUILT", R.string.reward_build_a_house, R.drawable.shop_houses, 1, 5, 10, 20, 40));
		ALL.add(new RewardDefinition("ACCOMODATIONS_BUILT", R.string.reward_build_an_accomodation, R.drawable.shop_accomodations, 1, 3, 6, 10, 20));
		ALL.add(new RewardDefinition("ATTRACTIONS_BUILT", R.string.reward_build_an_attraction, R.drawable.shop_attractions, 1, 2, 4, 6, 10));
		ALL.add(new RewardDefinition("FLIGHTS", R.string.reward_take_off, R.drawable.flights, 1, 10, 25, 50, 100));
		ALL.add(new RewardDefinition("TRAFFIC_TOWER_UPGRADES", R.string.reward_upgrade_traffic_tower, R.drawable.option_upgrade, 1, 2, 3, 4, 5));
		ALL.add(new RewardDefinition("TERIMINAL_UPGRADES", R.string.reward_upgrade_terminal, R.drawable.shop_airport, 1, 2, 3, 4, 5));
		ALL.add(new RewardDefinition("PASSENGERS_COLLECTED", R.string.reward_collect_passengers, R.drawable.passengers, 100, 1000, 5000, 20000, 50000));
		ALL.add(new RewardDefinition("CASH_COLLECTED", R.string.reward_collect_cash, R.drawable.cash, 5000, 50000, 250000, 1000000, 5000000));
		ALL.add(new RewardDefinition("FUEL_COLLECTED", R.string.reward_collect_fuel, R.drawable.fuel, 1, 10, 50, 100, 250));
		ALL.add(new RewardDefinition("TOURISTPOINTS_COLLECTED", R.string.reward_collect_tourist_points, R.drawable.tourist, 100, 1000, 5000, 20000, 50000));
		ALL.add(new RewardDefinition("MINUTES_PLAYED", R.string.special_reward, R.drawable.clock, 10, 60, 180, 600, 1200));
		ALL.add(new RewardDefinition("SPEEDUP", R.string.timewarp_executed, R.drawable.option_speed, 1, 5, 10, 25, 50));
		// The game has no guest or cargo flights and sells no expansions (the whole island is open):
		// these goals have no levels and are never listed; their values stay counters for the stats.
		ALL.add(new RewardDefinition("GUESTFLIGHTS", R.string.reward_receive_a_flight, R.drawable.tourist));
		ALL.add(new RewardDefinition("CARGO_FLIGHTS", R.string.reward_destination, R.drawable.cargo));
		ALL.add(new RewardDefinition("EXPANSIONS", R.string.shop_expansions, R.drawable.buy_land));
	}

	private final String key;
	private final int name;
	private final int image;
	private final long[] levels;

	RewardDefinition(String key, int name, int image, long... levels) {
		this.key = key;
		this.name = name;
		this.image = image;
		this.levels = levels;
	}

	public static RewardDefinition get(String key) {
		for (RewardDefinition def : ALL) {
			if (def.key.equals(key)) return def;
		}
		return null;
	}

	/** The goals with a level left to reach, closest to their next level first. */
	public static ArrayList<RewardDefinition> getAllSortedAndVisible() {
		ArrayList<RewardDefinition> list = new ArrayList<RewardDefinition>();
		final HashMap<RewardDefinition, Integer> progress = new HashMap<RewardDefinition, Integer>();
		for (RewardDefinition def : ALL) {
			if (def.getLevel() < def.levels.length) {
				list.add(def);
				// Progress is computed once per goal before sorting, rather than in every
				// comparison.
				progress.put(def, def.getProgressRelative(10000)); // once each: it counts the island
			}
		}
		Collections.sort(list, new Comparator<RewardDefinition>() {
			@Override
			public int compare(RewardDefinition a, RewardDefinition b) {
				// Both values lie in 0..10000, so the subtraction cannot overflow. Greater
				// progress sorts first.
				return progress.get(b) - progress.get(a);
			}
		});
		return list;
	}

	/**
	 * Queues a Reward for every level reached since the last check (the level is stored at once,
	 * so each is paid once).
	 */
	public static void checkAll() {
		ArrayList<RewardDefinition> list = new ArrayList<RewardDefinition>(ALL);
		// The tutorial and share rewards are checked here as well. They are not in ALL, so get()
		// and the reward list never see them.
		list.add(TutorialReward.getTutorialCompletionReward());
		list.add(ShareIslandReward.get());
		for (RewardDefinition def : list) {
			int level = def.getLevel();
			// This is a while, not an if, so a value that jumped past several targets pays each
			// level in turn. For example, targets 1, 5 and 10 with 7 houses at level 0 pay levels
			// 1 and 2.
			while (level < def.levels.length && def.getCurrentValue() >= def.levels[level]) {
				// This is called before the level is stored, so next() and getName still describe
				// the level being paid.
				gui.Reward.add(def, def.getName(), def.getBitmap(), level + 1, def.getNextLevelCash(), def.getNextLevelGold(),
						def.getNextLevelDiamonds(), def.getNextLevelXP(), true);
				// The level is stored at once, so a later check does not pay the same level again.
				GameActivity.dcm.setGameStateProperty("reward_" + def.key + "_level", ++level);
				// A new level clears the looked-at flag.
				def.setShown(false);
			}
		}
	}

	public long getCurrentValue() {
		switch (key) {
		case "HOUSES_BUILT":
		case "TUTORIAL_BUILD_HOUSE":
		case "ACCOMODATIONS_BUILT":
		case "ATTRACTIONS_BUILT":
			// buildings standing on the island (under construction, active or upgrading)
			int amount = 0;
			for (StaticUnit unit : GameState.getUnits()) {
				String unitKey = unit.getKey();
				int state = unit.getState();
				// The goal's key picks the building kind. TUTORIAL_BUILD_HOUSE contains "HOUSE",
				// so it counts houses too.
				if (unitKey != null && state >= StaticUnit.STATE_BUILDING && state <= StaticUnit.STATE_UPGRADING && (key.contains("HOUSE") ? ObjectManager.isHouse(unitKey)
						: key.contains("ACCOMODATION") ? ObjectManager.isAccomodation(unitKey) : ObjectManager.isAttraction(unitKey))) {
					amount++;
				}
			}
			return amount;
		case "TUTORIAL_BUY_AIRPLANE":
			return GameState.getOwnAirplanes().size();
		case "TRAFFIC_TOWER_UPGRADES":
		case "TERIMINAL_UPGRADES":
			String building = key.startsWith("TRAFFIC") ? "traffictower" : "terminal";
			for (StaticUnit unit : GameState.getUnits()) {
				// The first unit with that key decides. The value is 0 while the building does not
				// stand.
				if (building.equals(unit.getKey())) return unit.getCurrentUpgradeLevel();
			}
			return 0;
		case "FLIGHTS":
			int flights = 0;
			for (String destination : DestinationForPassengers.getListOfNames()) {
				flights += new DestinationForPassengers(destination).getAmountCompleted();
			}
			return flights;
		case "SHARE_ISLAND":
			// Any positive islandShared counts as 1, which matches the single target of the share
			// reward.
			return F.toLong(GameActivity.dcm.getGameStateProperty("islandShared"), 0) > 0 ? 1 : 0;
		case "CASH_COLLECTED":
			return F.toLong(GameActivity.dcm.getGameStateProperty("cashEarned"), 0);
		case "MINUTES_PLAYED":
			return Game.getTotalMinutesPlayedStatic();
		default:
			// The tutorial's flight goal and the other counted goals read their stored counter
			// here. A missing counter is 0.
			return F.toLong(GameActivity.dcm.getGameStateProperty("reward_" + key + "_count"), 0);
		}
	}

	/** Levels reached and paid. */
	int getLevel() {
		return F.toInt(GameActivity.dcm.getGameStateProperty("reward_" + key + "_level"), 0);
	}

	/** The value of the next level, or of the last one when all are reached. */
	private long getTarget() {
		// The array is indexed with min, so past the last level the last target stays shown. A
		// goal with no levels gives 0.
		return levels.length == 0 ? 0 : levels[Math.min(getLevel(), levels.length - 1)];
	}

	/** The next level's number (1 for the first), or 0 when all levels are reached. */
	private int next() {
		return getLevel() < levels.length ? getLevel() + 1 : 0;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public String getName() {
		// The target is passed as the format argument of the name string.
		return GameActivity.instance.getResources().getString(name, getTarget());
	}

	@Override
	public Bitmap getBitmap() {
		return BitmapFactory.decodeResource(GameActivity.instance.getResources(), image);
	}

	@Override
	public boolean isShown() {
		return F.toInt(GameActivity.dcm.getGameStateProperty("reward_" + key + "_shown"), 0) == 1;
	}

	@Override
	public void setShown(boolean shown) {
		GameActivity.dcm.setGameStateProperty("reward_" + key + "_shown", shown ? 1 : 0);
	}

	@Override
	public View.OnClickListener getButtonListener() {
		return null;
	}

	@Override
	public String getButtonText() {
		return null;
	}

	@Override
	public long getNextLevelCash() {
		// Rewards grow with the level: the third level pays 3000 cash, 3 diamonds and 60 XP. Once
		// every level is reached, all three are 0.
		return 1000L * next();
	}

	@Override
	public long getNextLevelGold() {
		return 0;
	}

	@Override
	public long getNextLevelDiamonds() {
		return next();
	}

	@Override
	public long getNextLevelXP() {
		return 20L * next();
	}

	@Override
	public String getProgressAsString() {
		// The value is capped at the target, so a goal past its target shows "target / target".
		return F.numberFormat(Math.min(getCurrentValue(), getTarget()), false) + " / " + F.numberFormat(getTarget(), false);
	}

	/** Progress from the previous level's value to the next one's, scaled to 0..max. */
	@Override
	public int getProgressRelative(long max) {
		int level = getLevel();
		// With every level reached, the bar is full. This also keeps levels[level] below from
		// running past the end.
		if (level >= levels.length) return (int) max;
		long from = level == 0 ? 0 : levels[level - 1];
		long value = Math.max(0, getCurrentValue() - from);
		// Progress is measured from the previous target. For example, targets 10 and 60 with value
		// 35 at level 1 give (35 - 10) * 10000 / 50 = 5000.
		return (int) Math.min(max, value * max / (levels[level] - from));
	}

	/** A paid reward moves its goal on: the quests show the new target. */
	@Override
	public void onHide() {
		Quests.clear();
	}
}
