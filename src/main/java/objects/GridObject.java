package objects;

import android.content.res.Resources;

import com.soldarix.ciabasis.R;

import common.Alert;
import common.F;

import drawables.Image;
import drawables.ProfitLabel;

import engine.GameActivity;
import engine.IsometricGame;
import engine.IsometricGame.Mode;

import game.GameState;
import game.Sfx;

import gui.Building;
import gui.HUD;

import java.util.ArrayList;
import java.util.HashMap;

import managers.ObjectManager;
import managers.RewardManager;

/**
 * A building on the island grid. Taps mark it (demolish mode), pick it up (relocate mode), or
 * collect its profit / open its building window. Subclasses that produce set {@link #resource}
 * and {@link #profit}; the profit is ready when the profit timer expires.
 */
public class GridObject extends StaticUnit {
	public static final String[] PREMIUM = {"goldenstatue"};
	public static final String[] ACCOMODATION = {"motel", "hotel", "resort"};
	public static final String[] AIRPLANE = {"cessna", "boeing737", "jumbojet"};
	public static final String[] AIRPORT = {"terminal", "traffictower", "runway", "runway2", "hangar", "hangar2", "fueldepot", "fuelpump", "fuelsilo", "repairfacilitity", "cargofacility"};
	public static final String[] ATTRACTION = {"aquarium", "ferriswheel", "zoo"};
	public static final String[] DECORATION = {"tree", "bench", "fountain", "goldenstatue"};
	public static final String[] HOUSE = {"house", "villa", "apartment"};
	public static final String[] LANDMARK = {"eiffeltower", "statueofliberty"};

	// what a producer yields; the values are HUD.addResInfo's icon types
	protected static final int CASH = 0, CARGO = 1, TOURIST_POINTS = 2, PASSENGERS = 3, FUEL = 4;
	static final String[] ICONS = {"images/icon_cash.png", "images/icon_cargo.png", "images/icon_tourist.png", "images/icon_passengers.png", "images/icon_fuel.png"};
	private static final int[] NAMES = {R.string.cash, R.string.cargo, R.string.tourist_points, R.string.passengers, R.string.fuel};
	private static final int[] ADDED = {R.string.cash_added, R.string.cargo_added, R.string.tourist_points_added, R.string.passengers_added, R.string.fuel_added};
	/**
	 * The CASH entry is 0 because isStorageFull is always false for cash, so it is never read.
	 */
	private static final int[] FULL = {0, R.string.cargo_storage_is_full, R.string.terminal_is_full_tourists, R.string.terminal_is_full_passengers, R.string.fuel_storage_is_full};

	protected int resource = -1;	// -1: produces nothing
	protected long profit;			// yield per profit period at level 0
	protected Alert profitTimer;

	public GridObject(Integer id, String key, int state) {
		super(id, key, state);
	}

	public Alert getProfitTimer() {
		return profitTimer;
	}

	public void setProfitTimer(Alert timer) {
		profitTimer = timer;
	}

	public long getProfitTime() {
		return F.toLong(GameActivity.game.getObjectProperty(key, "profitTime"), 0);
	}

	// no expiration while upgrading or under construction
	public Long getProfitExpirationTimeStamp() {
		// Also null when no timer has been set.
		return profitTimer != null && state != STATE_UPGRADING && state != STATE_BUILDING ? profitTimer.getExpirationTimeStamp() : null;
	}

	/**
	 * Sum of base + perLevel * level over the working (active, upgrading or demolishing) units of
	 * one class: the storage and capacity they add.
	 */
	protected static int capacity(Class<? extends GridObject> c, int base, int perLevel) {
		int sum = 0;
		for (StaticUnit unit : GameState.getUnits())
			if (unit.getClass() == c && unit.getState() >= STATE_ACTIVE)
				sum += base + perLevel * unit.getCurrentUpgradeLevel();
		return sum;
	}

	// each upgrade adds a quarter of the base yield
	private long getProfit() {
		// Uses integer division. For example, profit 125 at level 2 gives 125 + 250 / 4 = 125 + 62
		// = 187.
		return profit + profit * getCurrentUpgradeLevel() / 4;
	}

	private boolean isStorageFull() {
		switch (resource) {
			case CARGO: return GameState.getAmountCargo() >= CargoFacility.getMaxCargoStorage();
			// Tourist points share the terminal cap with passengers.
			case TOURIST_POINTS: return GameState.getAmountTouristPoints() >= Terminal.getMaxPassengers();
			case PASSENGERS: return GameState.getPassengers() >= Terminal.getMaxPassengers();
			case FUEL: return GameState.getAmountFuel() >= FuelDepot.getMaxFuel();
			default: return false;
		}
	}

	// adds to the game state within the storage limits; returns what was added
	private long store(long amount) {
		switch (resource) {
			case CARGO: return GameState.addCargo(amount);
			case TOURIST_POINTS: return GameState.addTouristPoints(amount);
			case PASSENGERS: return GameState.addPassengers(amount);
			case FUEL: return GameState.addFuel(amount);
			// Cash has no limit, so the full amount is reported as added.
			default: GameState.addCash(amount, true); return amount;
		}
	}

	private boolean isProfitIconVisible() {
		// The icon path doubles as the ready flag. update sets the resource's icon only when the
		// profit is ready, so a visible resource icon means it can be collected.
		return resource >= 0 && icon != null && icon.isVisible() && ICONS[resource].equalsIgnoreCase(icon.getImagePath());
	}

	/**
	 * Like FuelPump: a hit multiplies the yield; with full storage nothing is added and the profit
	 * stays ready for later.
	 */
	private void collectProfit() {
		long amount = getProfit();
		float hit = GameState.getHitNum();
		// The hit multiplies what is stored, while the message and label show the base amount with
		// the hit beside it. For example, 100 with a hit of 1.5 stores 150.
		long added = store((long) (amount * hit));
		if (added > 0) {
			HUD.addResInfo(GameActivity.instance.getResources().getString(ADDED[resource], amount), hit, resource);
			// A new period starts only after something was actually added.
			profitTimer = Alert.setRelativeExpirationSeconds(getProfitTime());
			ArrayList<ProfitLabel> list = new ArrayList<ProfitLabel>();
			list.add(new ProfitLabel(Image.fromCache(ICONS[resource]), amount, hit));
			createLabels(list);
			animateProfitLabels();
			// Clears the ready icon at once, so a second tap before the next update opens the
			// building window instead.
			icon.setImagePath("images/icon_transparent.png");
			Sfx.collect();
			// cash is counted by GameState.addCash (cashEarned)
			if (resource == PASSENGERS)
				RewardManager.count("PASSENGERS_COLLECTED", added);
			else if (resource == TOURIST_POINTS)
				RewardManager.count("TOURISTPOINTS_COLLECTED", added);
			else if (resource == FUEL)
				RewardManager.fuelCollected();
			// Saves the new timer so the period survives a restart.
			saveToDb();
		}
	}

	@Override
	public boolean click() {
		Mode mode = IsometricGame.getMode();
		if (mode == Mode.DESTROY) {
			// Only active buildings that may be demolished can be marked. A second tap unmarks
			// them.
			if (state != STATE_ACTIVE || !mayDemolish())
				return false;
			setMarkForDemolishing(!isMarkedForDemolishing());
			return true;
		}
		if (mode == Mode.RELOCATE)
			return mayRelocate() && relocate();
		// Other modes and a unit being dragged ignore the tap.
		if (mode != Mode.DEFAULT || state == STATE_DRAGGING)
			return false;
		if (state == STATE_ACTIVE && isProfitIconVisible())
			collectProfit();
		else
			Building.open(this);
		return true;
	}

	@Override
	public void update(boolean force) {
		// Non-producers, and producers before loading completes unless forced, skip the profit
		// timer handling.
		if (resource < 0 || !(GameActivity.isLoadingCompleted() || force)) {
			super.update(force);
			return;
		}
		// the profit period starts when the building works; building or upgrading resets it
		if (state == STATE_ACTIVE && profitTimer == null) {
			profitTimer = Alert.setRelativeExpirationSeconds(getProfitTime());
			// Saved right away, so the start of the first period is stored.
			saveToDb();
		} else if (state == STATE_BUILDING || state == STATE_UPGRADING) {
			// Not saved here; the next active update starts a fresh period.
			profitTimer = null;
		}
		super.update(force);
		// A marked building, or one that needs a road and has none, keeps whatever icon it already
		// shows.
		if (state == STATE_ACTIVE && !isMarkedForDemolishing() && (!checkForRoad() || hasRoad())) {
			// Full storage hides the ready icon, so a tap does not attempt a collection that would
			// store nothing.
			boolean ready = profitTimer != null && profitTimer.getTimeLeftSeconds() <= 0 && !isStorageFull();
			String path = ready ? ICONS[resource] : "images/icon_transparent.png";
			if (!path.equals(icon.getImagePath()))
				icon.setImagePath(path);
		}
	}

	@Override
	public String getSummary() {
		Resources res = GameActivity.instance.getResources();
		if (state == STATE_BUILDING)
			return res.getString(R.string.construction_time_left, F.timeFormat(getConstructionTimeLeftSeconds()));
		if (state == STATE_UPGRADING)
			return res.getString(R.string.upgrading_to_level, getCurrentUpgradeLevel() + 1) + "\n\n" + res.getString(R.string.upgrade_time_left, F.timeFormat(getUpgradeTimeLeftSeconds()));
		if (state == STATE_DEMOLISHING)
			return res.getString(R.string.destroy_time_left, F.timeFormat(getDemolishTimeLeftSeconds()));
		if (checkForRoad() && !hasRoad())
			return res.getString(R.string.building_needs_road);
		String result = res.getString(R.string.building_current_upgrade_level, getCurrentUpgradeLevel());
		if (resource < 0)
			return result;
		result += "\n" + res.getString(R.string.profit) + ": " + getProfit() + " " + res.getString(NAMES[resource]);
		if (isStorageFull())
			return result + "\n\n" + res.getString(FULL[resource]);
		// Before the first period starts, the full profit time is shown.
		return result + "\n" + res.getString(R.string.time_until_profit, F.timeFormat(profitTimer == null ? getProfitTime() : profitTimer.getTimeLeftSeconds()));
	}

	// the stored record, with the profit time stamp of the producing classes
	@Override
	public HashMap<String, String> getObjectProperties() {
		return ObjectManager.getObjectProperties(this);
	}
}
