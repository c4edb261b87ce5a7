package objects;

import common.F;

import definitions.ObjectDefinition;

import engine.GameActivity;

import game.GameState;

import java.util.ArrayList;

import vehicles.Airplane;

/**
 * A passenger flight destination, defined in objects.txt (the keys that have a flightTime). The
 * number of flights completed to it is kept in the game state and earns its medals.
 */
public class DestinationForPassengers {

	/**
	 * Filled on first use and then kept for the whole run.
	 */
	private static ArrayList<String> names;

	private final String key;

	public DestinationForPassengers(String key) {
		this.key = key;
	}

	/**
	 * All destination keys in the order of the definitions file, which is the list's row order.
	 */
	public static ArrayList<String> getListOfNames() {
		if (names == null) {
			names = ObjectDefinition.getKeysWithPropertyName("flightTime");
		}
		return names;
	}

	/**
	 * Counts the medals of all destinations into the game state, where GameState reads them.
	 */
	public static void checkMedals() {
		int bronze = 0, silver = 0, gold = 0;
		for (String name : getListOfNames()) {
			DestinationForPassengers destination = new DestinationForPassengers(name);
			if (destination.hasBronzeMedal()) bronze++;
			if (destination.hasSilverMedal()) silver++;
			if (destination.hasGoldMedal()) gold++;
		}
		// All three totals are rewritten on every check, so they always reflect the current flight
		// counts.
		GameActivity.dcm.setGameStateProperty("bronzeMedals", bronze);
		GameActivity.dcm.setGameStateProperty("silverMedals", silver);
		GameActivity.dcm.setGameStateProperty("goldMedals", gold);
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return ObjectDefinition.getProperty(key, "name");
	}

	/**
	 * Levels unlock the ordinary destinations; negative levels are for members only: -3 for any
	 * membership, other negative levels for the highest one (viplv2).
	 */
	public boolean isUnlocked() {
		int level = getUnlockLevel();
		if (level >= 0) return GameState.getLevel() >= level;
		int vip = GameState.getVipState();
		// Any nonzero vip state passes level -3. Every other negative level needs vip state 2 or
		// 12.
		return level == -3 ? vip != 0 : (vip == 2 || vip == 12);
	}

	public int getUnlockLevel() {
		return property("unlockLevel");
	}

	public boolean airplaneIsBigEnough(Airplane airplane) {
		// Compares the airplane's passengers property with the number this destination needs.
		return F.toInt(ObjectDefinition.getProperty(airplane.getKey(), "passengers"), 0) >= getPassengers();
	}

	/**
	 * The destination's fuel for the smallest airplane (fuel 10), scaled by the airplane's fuel.
	 */
	public long getFuelCost(Airplane airplane) {
		// Multiplies before dividing to keep precision. For example, destination fuel 30 with
		// airplane fuel 25 costs 30 * 25 / 10 = 75.
		return property("fuel") * F.toLong(ObjectDefinition.getProperty(airplane.getKey(), "fuel"), 10) / 10;
	}

	/**
	 * Passengers still missing in the terminal for this flight; 0 when there are enough.
	 */
	public int passengersNeeded() {
		// For example, 40 passengers needed with 25 in the terminal gives 15.
		return (int) Math.max(0, getPassengers() - GameState.getPassengers());
	}

	public int getPassengers() {
		return property("passengers");
	}

	public long getFlightTimeSeconds() {
		return property("flightTime");
	}

	public long getProfitCash() {
		return property("profitCash");
	}

	public long getProfitXP() {
		return property("profitXP");
	}

	public int getAmountCompleted() {
		return F.toInt(GameActivity.dcm.getGameStateProperty("flightsTo_" + key), 0);
	}

	/**
	 * Counts one more completed flight and recounts the medals.
	 */
	public void completed() {
		// The medals are recounted over every destination because the stored totals are replaced,
		// not incremented.
		GameActivity.dcm.setGameStateProperty("flightsTo_" + key, getAmountCompleted() + 1);
		checkMedals();
	}

	public boolean hasBronzeMedal() {
		return medal("bronzeMedal");
	}

	public boolean hasSilverMedal() {
		return medal("silverMedal");
	}

	public boolean hasGoldMedal() {
		return medal("goldMedal");
	}

	/**
	 * A medal needs as many completed flights as its threshold (none without a threshold).
	 */
	private boolean medal(String threshold) {
		// A threshold of 0 never awards the medal, even when 0 flights are completed.
		return property(threshold) > 0 && getAmountCompleted() >= property(threshold);
	}

	private int property(String name) {
		return F.toInt(ObjectDefinition.getProperty(key, name), 0);
	}
}
