/*
 * A grid building that yields fuel on a timer. update starts the profit timer once the building is
 * active and clears it while it is upgrading or being built. When the timer has run out and fuel
 * storage has room, update fixes fuelToCollect and shows a fuel icon. click or collectProfit then
 * adds the fuel, scaled by GameState.getHitNum, shows labels, restarts the timer and saves. The
 * icon's image path also serves as the state that click checks, and the timer's expiry is stored
 * as profitTimeStamp and restored through setProfitTimeStamp.
 */
package objects;

import com.soldarix.ciabasis.R;

import common.Alert;
import common.F;

import drawables.Image;
import drawables.ProfitLabel;

import engine.GameActivity;
import engine.IsometricGame;

import game.Game;
import game.GameState;
import game.Sfx;

import gui.HUD;

import java.util.ArrayList;
import java.util.HashMap;

import managers.RewardManager;

public class FuelPump extends GridObject {

	/**
	 * Fuel per period at upgrade level 0.
	 */
	public static final int		PROFIT_FUEL				= 200;
	/**
	 * Period length, passed as seconds to setRelativeExpirationSeconds.
	 */
	public static final long	PROFIT_TIME				= 1800;
	public static final int		UPGRADECOST_DIAMONDS	= 200;
	public static final int		UPGRADE_PROFIT			= 100;
	public static final int		MAX_UPGRADELEVEL		= 8;
	public static final String	KEY						= "fuelpump";

	protected Alert				profitTimer;
	private int					fuelToCollect			= 0;
	/**
	 * Cleared after the first update that has a timer saves.
	 */
	private boolean				saveToDB				= true;					// initial db save on first update

	public FuelPump(Integer id, String key, int state) {
		super(id, key, state);
	}

	@Override
	public int getUpgradeMaxLevel() {
		return MAX_UPGRADELEVEL;
	}

	/**
	 * A fixed value; at the top level, getCurrentProfit gives 200 + 8 * 100 = 1000, the same
	 * number.
	 */
	public static int getMaxProfit() {
		return 1000;
	}

	@Override
	public long getUpgradeCostCash() {
		return 0;
	}

	@Override
	public long getUpgradeCostGold() {
		return 0;
	}

	@Override
	public long getUpgradeCostDiamonds() {
		return UPGRADECOST_DIAMONDS;
	}

	public int getCurrentProfit() {
		// For example, level 3 gives 200 + 3 * 100 = 500 fuel.
		return PROFIT_FUEL + getCurrentUpgradeLevel() * getUpgradeProfit();
	}

	public int getUpgradeProfit() {
		return UPGRADE_PROFIT;
	}

	@Override
	public long getUpgradeTime() {
		// An upgrade takes as long as construction.
		return getConstructionTime();
	}

	@Override
	public Alert getProfitTimer() {
		return profitTimer;
	}

	@Override
	public void setProfitTimer(Alert timer) {
		profitTimer = timer;
	}

	@Override
	public long getProfitTime() {
		return PROFIT_TIME;
	}

	public int getfuelToCollect() {
		return fuelToCollect;
	}

	// no expiration while upgrading or under construction
	public Long getProfitExpirationTimeStamp() {
		return profitTimer != null && getState() != STATE_UPGRADING && getState() != STATE_BUILDING ? profitTimer.getExpirationTimeStamp() : null;
	}

	public void setProfitTimeStamp(Long timeStamp) {
		// A null value leaves the current timer as it is.
		if (timeStamp != null)
			profitTimer = new Alert(timeStamp);
	}

	private boolean isProfitIconVisible() {
		try {
			// Any exception while reading the icon counts as not visible.
			return icon != null && icon.isVisible() && icon.getImagePath() != null && icon.getImagePath().equalsIgnoreCase("images/icon_fuel.png");
		}
		catch (Exception ex) {
			return false;
		}
	}

	@Override
	public boolean click() {
		// might be profit or other action here
		if (getState() == STATE_ACTIVE && IsometricGame.getMode() != IsometricGame.Mode.DESTROY && IsometricGame.getMode() != IsometricGame.Mode.RELOCATE) {
			if (isProfitIconVisible()) {
				if (collectProfit()) {
					return true;
				}
			}
		}
		return super.click();
	}
	
	public boolean collectProfit() {
		boolean result = false;
		if (fuelToCollect > 0 && getState() == STATE_ACTIVE) {
			System.out.println("FuelPump!!!!!!!!!!!!!");
			float hit = GameState.getHitNum();
			// For example, fuelToCollect 500 with hit 1.5 adds 750; the cast drops any fraction.
			int num = (int)(fuelToCollect * hit);
			long added = GameState.addFuel(num);
			// The message shows the unscaled fuelToCollect and passes hit separately.
			HUD.addResInfo("\u81ea\u52a8\u6536\u83b7\u4e86" + fuelToCollect + "\u6c7d\u6cb9", hit, 4);
			// When nothing was added, the pending fuel, the timer and the icon stay as they were,
			// yet result is still true, so click does not fall back to the base.
			if (added > 0) {
				// create profit labels
				ArrayList<ProfitLabel> list = new ArrayList<ProfitLabel>();
				list.add(new ProfitLabel(Image.fromCache("images/icon_fuel.png"), fuelToCollect, hit));
				fuelToCollect = 0;
				// Restarts a full period from now.
				profitTimer = Alert.setRelativeExpirationSeconds(PROFIT_TIME);
				// show profit labels
				if (list.size() > 0) {
					createLabels(list);
					animateProfitLabels();
				}
				
				// hide collect icon
				icon.setImagePath("images/icon_transparent.png");
				
				// play sound
				Sfx.collect();
				
				// trigger achievement update
				RewardManager.fuelCollected();
				// save
				saveToDb();
			}
			result = true;
		}
		return result; 
	}


	public String timeUntilProfit() {
		// With no timer, a full period is shown.
		return F.timeFormat(profitTimer == null ? PROFIT_TIME : profitTimer.getTimeLeftSeconds());
	}

	@Override
	public String getSummary() {
		String result = "";

		// under construction?
		if (getState() == STATE_BUILDING) {
			result = GameActivity.instance.getResources().getString(R.string.construction_time_left, F.timeFormat(getConstructionTimeLeftSeconds()));
		}
		// upgrading?
		else if (getState() == STATE_UPGRADING) {
			result = GameActivity.instance.getResources().getString(R.string.upgrading_to_level, getCurrentUpgradeLevel() + 1) +"\n\n";
			result += GameActivity.instance.getResources().getString(R.string.upgrade_time_left, F.timeFormat(getUpgradeTimeLeftSeconds()) );
		}
		// demolishing?
		else if (getState() == STATE_DEMOLISHING) {
			result = GameActivity.instance.getResources().getString(R.string.destroy_time_left, F.timeFormat(getDemolishTimeLeftSeconds()));
		}
		// doesn't have road?
		else if (checkForRoad() && !hasRoad()) {
			result = GameActivity.instance.getResources().getString(R.string.building_needs_road);
		}
		else {
			result = GameActivity.instance.getResources().getString(R.string.profit)+": "+getCurrentProfit()+" "+GameActivity.instance.getResources().getString(R.string.fuel);
			// full?
			if (GameState.getAmountFuel() >= FuelDepot.getMaxFuel()) {
				result += "\n\n" + GameActivity.instance.getResources().getString(R.string.fuel_storage_is_full)+"!";
			} else {
				result += "\n" + GameActivity.instance.getResources().getString(R.string.time_until_profit, timeUntilProfit());
			}
			if (getCurrentUpgradeLevel() < getUpgradeMaxLevel()) {
				String costString = "";
				// The cash cost is 0, so the diamond branch applies and the text reads 200
				// diamonds.
				if (getUpgradeCostCash() > 0)
					costString = F.numberFormat(getUpgradeCostCash(), false) + " " + GameActivity.instance.getResources().getString(R.string.cash);
				else if (getUpgradeCostDiamonds() > 0)
					costString = F.numberFormat(getUpgradeCostDiamonds(), false) + " " + GameActivity.instance.getResources().getString(R.string.diamonds);
				result += "\n" + GameActivity.instance.getResources().getString(R.string.fueldepot_upgrade_option, getUpgradeProfit(), costString);
			}
		}
		return result;
	}

	public boolean isProfitCollectable() {
		// A null timer or full storage makes profit not collectable.
		return profitTimer != null && profitTimer.getTimeLeftSeconds() <= 0 && GameState.getAmountFuel() < FuelDepot.getMaxFuel();
	}

	@Override
	public void update(boolean force) {
		// Runs only once loading has finished, unless forced.
		if (Game.isLoadingCompleted() || force) {
			// initiate profit timer when operational
			if (getState() == STATE_ACTIVE && profitTimer == null) {
				profitTimer = Alert.setRelativeExpirationSeconds(PROFIT_TIME);
				// save
				saveToDb();
			}
			// upgrading or building -> reset profit
			else if (getState() == STATE_UPGRADING || getState() == STATE_BUILDING) {
				// Clearing the timer means a fresh full period starts once the state returns to active.
				profitTimer = null;
			}
			// save when loading world for this first time
			if (saveToDB && profitTimer != null) {
				// Saves once, on the first update that has a timer, even if the timer came from
				// stored data.
				saveToDb();
				saveToDB = false;
			}
			// call base method
			super.update(force);
			// further processing
			if (getState() == STATE_ACTIVE && !isMarkedForDemolishing()) {
				// on a road?
				if (!checkForRoad() || hasRoad()) {
					// show profit collection option?
					if (isProfitCollectable()) {
						// recalculate fuel to collect
						if (fuelToCollect == 0)
							fuelToCollect = getCurrentProfit();
						
						if (profitTimer == null)
							profitTimer = Alert.setRelativeExpirationSeconds(PROFIT_TIME);
						
						// show collect profit marker
						if (fuelToCollect > 0) {
							icon.setImagePath("images/icon_fuel.png");
						}
						// hide collect profit icon?
						else if (profitTimer == null || profitTimer.getTimeLeftSeconds() >= 0) {
							if (isProfitIconVisible())
								icon.setImagePath("images/icon_transparent.png");
						}
					}
					else {
						// Not collectable, so the marker is cleared on each update.
						icon.setImagePath("images/icon_transparent.png");
					}
				}
			}
		}
	}

	@Override
	public boolean mayDemolish() {
		return true;
	}

	public static String getConstructionDetails() {
		return null;
	}
	
	// Upgrades can be costly. Return success or not, depending on cash etc.
	@Override
	public boolean startUpgrade() {
		boolean started = false;
		// The timer is set before the upgrading state, and cost is deducted only after both checks pass. The
		// cash cost is 0, so only diamonds change.
		if (getState() == STATE_ACTIVE && mayUpgrade()) {
			upgradeTimer = Alert.setRelativeExpirationSeconds(getUpgradeTime());
			setState(STATE_UPGRADING);
			GameState.substractCash(getUpgradeCostCash());
			GameState.substractDiamonds(getUpgradeCostDiamonds());
			// Runs only after the state change and the deductions.
			activateUpdateIcon();
			// play sound
			Sfx.construction();
			started = true;
		}
		return started;
	}

	@Override
	public String getKeyWithLevel(int lvl) {
		// Every level uses the same key.
		return KEY;
	}

	@Override
	public HashMap<String, String> getObjectProperties() {
		HashMap<String, String> propertiesMap = super.getObjectProperties();
		// A null expiry is stored as the text "null" because of the string concatenation.
		propertiesMap.put("profitTimeStamp", getProfitExpirationTimeStamp() + "");
		return propertiesMap;
	}
}
