/*
 * Holds the player's session-wide game state as static fields: resource balances, the units placed
 * on the island, and the airplanes in play. Every resource change updates the in-memory value and
 * then writes it to the game-state property store through GameActivity.dcm, so the two stay in
 * step. init, or reset, must run before the resource getters, because restoreVariables is what
 * loads the fields from that store and supplies first-run defaults. Unit changes go through
 * addUnit, removeUnit and the clear methods, which set unitsChanged so that getUnits rebuilds its
 * cached copy. toHashMap turns the stored values and the placed units into a flat string map.
 */
package game;

import common.F;

import data.DataCollection;

import definitions.LevelDefinition;
import definitions.ObjectDefinition;

import drawables.Image;

import engine.GameActivity;
import engine.IsometricGame;

import gui.LevelUp;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;

import managers.DataManager;
import managers.ObjectManager;
import managers.RewardManager;

import objects.CargoFacility;
import objects.FuelDepot;
import objects.MovingUnit;
import objects.StaticUnit;
import objects.Terminal;

import vehicles.Airplane;
import vehicles.OwnAirplane;

public class GameState {
	/**
	 * Per-key counts of stored objects, used by countFacilities(String) before loading completes.
	 * It is built lazily on first use, and nothing in this class sets it back to null, so later
	 * calls reuse those first counts.
	 */
	private static HashMap<String, Integer> FACILITIES;

	public static final int SPEED = 1;

	private static final int initCargo = 0;
	private static final int initCash = 200000;
	private static final int initDiamonds = 0;
	private static final int initFuel = 500;
	private static final int initPassengers = 450 ;
	private static final int initTouristPoints = 450 ;
	/**
	 * Set by every mutation of units; tells getUnits that its cached copy is stale.
	 */
	private static boolean unitsChanged = false;
	/**
	 * Resource cap chosen in restoreVariables from the "viplv3" property: 4000 for 99, 1600 for
	 * 50, otherwise 1000. The addGameRes variants can also raise it.
	 */
	private static int MaxResCount = 1000;
	public static int isOpenOneKeyGet = 0;//一键收割开启

	// this bunch can be used to ensure we dont substract resources more than
	// once
	private static long lastSubstractionCashTime = 0;
	private static long lastSubstractionDiamondsTime = 0;
	private static long lastSubstractionCashAmount = 0;
	private static long lastSubstractionDiamondsAmount = 0;

	/**
	 * Cached by getUserKey; read from the store again while null or empty.
	 */
	private static String userKey = null;

	private static long cash = 0;
	private static long diamonds = 0;
	private static long xp = 0;
	private static long fuel = 0;
	private static long passengers = 0;
	private static long cargo = 0;
	private static long touristPoints = 0;
	private static int onlyOneBuy = 0;
	private static int guangGao = 0;

	private static String my_RankingName = "";

	/**
	 * Shallow copy of units that getUnits hands out, so callers can iterate while units is being
	 * modified.
	 */
	private static ArrayList<StaticUnit> unitsClone = new ArrayList<StaticUnit>();
	private static ArrayList<StaticUnit> units = new ArrayList<StaticUnit>();

	private static ArrayList<Airplane> airplanes = new ArrayList<Airplane>();

	/**
	 * Counts a new session only when no last-session stamp is stored or getSecondsDiff reports a
	 * gap of at least 15 * 60 from it. Quicker returns count as the same session and leave both
	 * properties untouched.
	 */
	public static void init() {
		long now = F.getYYYYMMDDHHSS();
		long lastlogin = F.toLong(GameActivity.dcm.getGameStateProperty(
				"lastsession", null), 0);

		if (lastlogin == 0 || F.getSecondsDiff(lastlogin, now) >= 15 * 60) {
			int logincount = F.toInt(GameActivity.dcm.getGameStateProperty(
					"sessions", null), 0);
			GameActivity.dcm.setGameStateProperty("sessions", logincount + 1);
			GameActivity.dcm.setGameStateProperty("lastsession", now + "");

		}

		// Runs after the session bookkeeping so the in-memory fields reflect the store before the
		// inactivity stamp is reset.
		restoreVariables();

		GameActivity.dcm.setGameStateProperty("rewardForInactivityStamp", "0");
	}

	public static boolean islandChangedSinceLastSave() {
		return F.toInt(
				GameActivity.dcm
						.getGameStateProperty("islandHasChanged", "0"), 0) == 1;
	}

	public static void islandSaved() {
		GameActivity.dcm.setGameStateProperty("islandHasChanged", "0");
	}

	/**
	 * Ignored while loading is in progress, so re-adding saved units during a load does not mark
	 * the island dirty.
	 */
	public static void islandChanged() {
		if (Game.isLoadingCompleted()) {
			GameActivity.dcm.setGameStateProperty("islandHasChanged", "1");
		}
	}

	/**
	 * The counters are read back from the property store rather than from the fields. This works
	 * because every setter writes through to the store immediately.
	 */
	public static HashMap<String, String> toHashMap() {
		// create island data in JSON format

		HashMap<String, ArrayList<String>> temp = new HashMap<String, ArrayList<String>>();

		ArrayList<StaticUnit> objects = GameState.getUnits();
		// Groups units by the file name at the end of their sprite asset path. Two units with an
		// asset path ending in "hotel.png" produce "hotel.png({x:3,y:4,z:1,s:2,m:0},{...})".
		// Groups are joined with commas in HashMap key order, which is unspecified.
		for (StaticUnit object : objects) {

			// Units without a sprite have no asset path to key on, so they are left out of the
			// island string.
			if (object.getSprite() == null) {
				continue;
			}

			String data = String
					.format("{x:%s,y:%s,z:%s,s:%s,m:%s}", object.getX(),
							object.getY(), object.getZindex(),
							object.getState(), (object.isMirrored()) ? "1" : "0");

			// The cast assumes every sprite that reaches this point is an Image.
			String[] split = ((Image) object.getSprite()).getAssetPath().split(
					"/");
			String key = split[split.length - 1];

			if (!temp.containsKey(key)) {
				temp.put(key, new ArrayList<String>());
			}

			ArrayList<String> list = temp.get(key);
			list.add(data);
		}

		ArrayList<String> result = new ArrayList<String>();
		for (String key : temp.keySet()) {
			ArrayList<String> list = temp.get(key);
			result.add(key + "(" + F.toString(list, ",") + ")");
		}
		String island = F.toString(result, ",");

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userKey", GameActivity.dcm.getGameStateProperty("userKey", ""));
		map.put(
				"level",
				LevelDefinition.getLevelByXP(F.toInt(
						GameActivity.dcm.getGameStateProperty("xp", null), 1))
						+ "");
		map.put("cash", GameActivity.dcm.getGameStateProperty("cash", ""));
		// Gold is always reported as zero. addGold routes to diamonds, and substractGold does
		// nothing.
		map.put("gold", 0 + "");
		map.put("diamonds",
				GameActivity.dcm.getGameStateProperty("diamonds", ""));
		map.put("xp", GameActivity.dcm.getGameStateProperty("xp", ""));
		map.put("sessions",
				GameActivity.dcm.getGameStateProperty("sessions", ""));
		map.put("goldspent",
				GameActivity.dcm.getGameStateProperty("goldSpent", ""));
		map.put("cashspent",
				GameActivity.dcm.getGameStateProperty("cashSpent", ""));
		map.put("goldearned",
				GameActivity.dcm.getGameStateProperty("goldEarned", ""));
		map.put("cashearned",
				GameActivity.dcm.getGameStateProperty("cashEarned", ""));
		map.put("diamondsspent",
				GameActivity.dcm.getGameStateProperty("diamondsSpent", ""));
		map.put("fuel", GameActivity.dcm.getGameStateProperty("fuel", ""));
		map.put("passengers",
				GameActivity.dcm.getGameStateProperty("passengers", ""));
		map.put("touristpoints",
				GameActivity.dcm.getGameStateProperty("touristPoints", ""));
		map.put("cargo", GameActivity.dcm.getGameStateProperty("cargo", ""));

		map.put("profitperhour", getHourlyCashProfit() + "");

		long minutesPlayed = Game.getTotalMinutesPlayedStatic();
		// Optional entries are added only when they have content, so the map omits them instead of
		// carrying zero or an empty string.
		if (minutesPlayed > 0) {
			map.put("minutesplayed", minutesPlayed + "");
		}

		if (island != null && !island.trim().equals("")) {
			map.put("island", island);
		}

		return map;
	}

	/**
	 * Returns how much cash will you collect per hour (including accommodation)
	 */
	public static int getHourlyCashProfit() {
		// Adds a flat 25 * 60 = 1500 per stored plane. Each accommodation adds its profitCash
		// scaled to an hour: profitCash 100 every 600 seconds gives 60 * 100 * 60 / 600 = 600.
		// Accommodations with a zero cash or time property contribute nothing, which also avoids
		// dividing by zero. The sum is floored to an int.
		double profit = 0;

		profit += DataManager.planes.size() * 25 * 60;

		ArrayList<DataCollection.Record> records = GameActivity.dcm.getObjects();
		for (DataCollection.Record record : records) {
			String key = record.getValue("key");
			if (ObjectManager.isAccomodation(key)) {
				double cash = F.toDouble(ObjectDefinition.getPropertySafe(key,
						"profitCash"), 0);
				double seconds = F.toDouble(ObjectDefinition.getPropertySafe(
						key, "profitTime"), 0);
				if (cash > 0 && seconds > 0) {
					profit += 60.0 * cash * 60.0 / seconds;
				}

			}
		}
		records.clear();

		return (int) Math.floor(profit);
	}

	/**
	 * Empties units in place instead of replacing the list; unitsChanged forces the next getUnits
	 * call to copy again.
	 */
	public static void clear() {
		MovingUnit.clearAllObjects();
		units.clear();
		unitsChanged = true;
	}

	public static int getMaxResCount() {
		return MaxResCount;
	}

	public static Integer getUserId() {
		return F.toInt(GameActivity.dcm.getGameStateProperty("userId"), null);
	}

	public static String getUserKey() {
		
		if (userKey == null || userKey.equals("")) {
			userKey = GameActivity.dcm
					.getGameStateProperty("userKey", null);
		}
		return userKey;
		
	}

	public static long getPassengers() {
		return passengers;
	}

	public static long getTouristPoints() {
		return touristPoints;
	}

	/**
	 * Replaces units with a fresh list. Any unit reference held from before is dropped, and
	 * restoring units is left to callers.
	 */
	public static void restoreVariables() {
		units = new ArrayList<StaticUnit>();// Current units on island
		unitsChanged = true;
		GameActivity.dcm.setGameStateProperty("weMissYou", "");
		cash = F.toLong(
				GameActivity.dcm.getGameStateProperty("cash", null), 0);
		diamonds = F.toLong(
				GameActivity.dcm.getGameStateProperty("diamonds", null), 0);
		xp = F.toLong(GameActivity.dcm.getGameStateProperty("xp",
				null), 0);
		fuel = F.toLong(GameActivity.dcm.getGameStateProperty(
				"fuel", null), 0);
		passengers = F.toLong(GameActivity.dcm
				.getGameStateProperty("passengers", null), 0);
		touristPoints = F.toLong(GameActivity.dcm
				.getGameStateProperty("touristPoints", null), 0);
		cargo = F.toLong(GameActivity.dcm.getGameStateProperty(
				"cargo", null), 0);
		onlyOneBuy = F.toInt(GameActivity.dcm.getGameStateProperty("onlyonebuy", null), 0);
		guangGao = F.toInt(GameActivity.dcm.getGameStateProperty("guanggao", null), 0);
		isOpenOneKeyGet = F.toInt(GameActivity.dcm.getGameStateProperty("openonekey", null), 0);
		// The "buyvipnet" value is parsed but not kept.
		F.toLong(GameActivity.dcm.getGameStateProperty("buyvipnet", null), 0);
		if(F.toInt(GameActivity.dcm.getGameStateProperty("viplv3", null), 0) == 99){
			//vip3
			MaxResCount = 4000;

		}else if(F.toInt(GameActivity.dcm.getGameStateProperty("viplv3", null), 0) == 50){
            //vip2
			MaxResCount = 1600;
		}else{
			MaxResCount = 1000;
		}
		my_RankingName = GameActivity.dcm.getGameStateProperty("rankingname","");
		// A missing or empty stored name becomes "player" followed by a random number, and it is
		// saved at the end of this method.
		if(my_RankingName == null||my_RankingName.length() < 1) {
			my_RankingName = "player"+F.getRandom(0, 9999);
		}

		// First run is detected only when cash, diamonds, xp and fuel are all zero. A player who
		// has spent everything down to zero is reseeded the same way. initData runs only when the
		// object table is also empty, so existing buildings are kept.
		if (cash == 0 && diamonds == 0 && xp == 0 && fuel == 0) {
			// when playing for the first time, nothing is set up in the Game
			// State table yet
			// the initial resources are set up here
			if(GameActivity.dcm.getObjectCount() == 0) {
				GameActivity.dcm.initData();
			}
			
			cash = initCash;
			diamonds = initDiamonds;
			fuel = initFuel;
			passengers = initPassengers;
			touristPoints = initTouristPoints;
			cargo = initCargo;
		}

		// Clamps negatives from the store to zero before writing every value back. After this
		// method the store always holds the normalised values.
		cash = Math.max(0, cash);
		xp = Math.max(0, xp);
		diamonds = Math.max(0, diamonds);
		fuel = Math.max(0, fuel);
		passengers = Math.max(0, passengers);
		touristPoints = Math.max(0, touristPoints);
		cargo = Math.max(0, cargo);

		GameActivity.dcm.setGameStateProperty("cash", cash);
		GameActivity.dcm.setGameStateProperty("diamonds", diamonds);
		GameActivity.dcm.setGameStateProperty("xp", xp);
		GameActivity.dcm.setGameStateProperty("fuel", fuel);
		GameActivity.dcm.setGameStateProperty("passengers", passengers);
		GameActivity.dcm.setGameStateProperty("touristPoints", touristPoints);
		GameActivity.dcm.setGameStateProperty("cargo", cargo);
		GameActivity.dcm.setGameStateProperty("onlyonebuy", onlyOneBuy);
		GameActivity.dcm.setGameStateProperty("guanggao", guangGao);
		GameActivity.dcm.setGameStateProperty("openonekey", isOpenOneKeyGet);
		GameActivity.dcm.setGameStateProperty("rankingname", my_RankingName);
	}

	public static void reset() {
		GameActivity.dcm.setGameStateProperty("cash", "");
		GameActivity.dcm.setGameStateProperty("diamonds", "");
		GameActivity.dcm.setGameStateProperty("xp", "");
		GameActivity.dcm.setGameStateProperty("fuel", "");
		GameActivity.dcm.setGameStateProperty("passengers", "");
		GameActivity.dcm.setGameStateProperty("touristPoints", "");
		GameActivity.dcm.setGameStateProperty("cargo", "");
		GameActivity.dcm.setGameStateProperty("buyvipnet", 0);
		GameState.cash = 0;
		GameState.diamonds = 0;
		GameState.xp = 0;
		GameState.fuel = 0;
		GameState.passengers = 0;
		GameState.touristPoints = 0;
		GameState.cargo = 0;
		// The blanked properties parse as 0 in restoreVariables, which then applies the first-run
		// starting resources.
		restoreVariables();
	}

	/**
	 * Only accommodations with a positive profitTimeStamp count. With six stamped accommodations
	 * all older than the cutoff the result is true; with five it is false even if all are old;
	 * with six where one is recent it is false.
	 */
	public static boolean allProfitIsCollectable(int delayMinutes) {
		// returns true if more than 5 accommodations have profit and all of
		// it is older than "delayMinutes" minutes

		long now = F.getYYYYMMDDHHSS();
		long timeInPast = F.reduceSeconds(now, delayMinutes * 60);

		int total = 0;
		int collectable = 0;

		ArrayList<DataCollection.Record> records = GameActivity.dcm.getObjects();
		for (DataCollection.Record record : records) {
			if (record != null && record.getValue("key") != null
					&& ObjectManager.isAccomodation(record.getValue("key"))) {
				long timeStamp = F.toLong(
						record.getValue("profitTimeStamp"), 0);

				if (timeStamp > 0) {
					total += 1;
				}

				if (timeStamp > 0 && timeStamp < timeInPast) {
					collectable += 1;
				}
			}
		}
		records.clear();

		return (total > 5 && total == collectable);
	}

	/**
	 * Records with a blank or missing destination are skipped entirely. Two stamped planes both
	 * past the cutoff give true; a single plane never does, because total must exceed one.
	 */
	public static boolean allAirplanesAreReady(int delayMinutes) {
		// returns true if more than one airplane with a destination has an
		// arrival time stamp and all of them are older than "delayMinutes"
		// minutes

		long now = F.getYYYYMMDDHHSS();
		long timeInPast = F.reduceSeconds(now, delayMinutes * 60);

		int total = 0;
		int collectable = 0;

		ArrayList<DataCollection.Record> records = DataManager.planes.getAllRecords();
		for (DataCollection.Record record : records) {
			long timeStamp = F.toLong(
					record.getValue("arrivalTimeStamp"), 0);
			String destination = record.getValue("destination");
			if (destination == null || destination.trim().equals("")) {
			} else {
				if (timeStamp > 0) {
					total += 1;
				}
				if (timeStamp > 0 && timeStamp < timeInPast) {
					collectable += 1;
				}
			}
		}
		records.clear();

		return (total > 1 && total == collectable);
	}

	/**
	 * Flips the view type first, then derives visibility from the new type. Roads and dragged
	 * units are left unchanged, so in SURFACES view only those remain visible among the static
	 * units, and all airplanes are hidden.
	 */
	public static void toggleBuildings() {
		if (IsometricGame.getViewType() == IsometricGame.ViewType.SURFACES) {
			IsometricGame.setViewType(IsometricGame.ViewType.DEFAULT);
		} else {
			IsometricGame.setViewType(IsometricGame.ViewType.SURFACES);
		}

		ArrayList<StaticUnit> list = GameState.getUnits();
		for (int i = 0, len = list.size(); i < len; i++) {
			StaticUnit object = list.get(i);

			if (!object.isRoad() && object.getState() != StaticUnit.STATE_DRAGGING) {
				object.setVisible(IsometricGame.getViewType() != IsometricGame.ViewType.SURFACES);
			}
		}

		for (int i = 0, len = GameState.airplanes.size(); i < len; i++) {
			GameState.airplanes.get(i).setVisible(IsometricGame.getViewType() != IsometricGame.ViewType.SURFACES);
		}
	}

	/**
	 * Returns the first visible unit in dragging state, or null when there is none.
	 */
	public static StaticUnit getDraggingObject() {
		ArrayList<StaticUnit> dragging = GameState
				.getDraggingObjects();
		StaticUnit result;

		if (dragging == null || dragging.size() == 0) {
			result = null;
		} else {
			result = dragging.get(0);
		}

		dragging.clear();

		return result;
	}

	/**
	 * Skips null and invisible units. Any exception during the scan is passed to F.debug, and
	 * whatever was collected until then is returned.
	 */
	public static ArrayList<StaticUnit> getDraggingObjects() {
		ArrayList<StaticUnit> dragging = new ArrayList<StaticUnit>();

		try {
			ArrayList<StaticUnit> list = GameState.getUnits();
			StaticUnit object;
			for (int i = 0, len = list.size(); i < len; i++) {
				object = list.get(i);

				if (object == null) {
					continue;
				}
				if (!object.isVisible()) {
					continue;
				}
				if (object.getState() == StaticUnit.STATE_DRAGGING) {
					dragging.add(object);
				}
			}

		} catch (Exception e) {
			F.debug(e);
		}
		return dragging;
	}

	/**
	 * Each dragged unit with a previous location is put back there; one without a location has not
	 * been placed yet, so it is removed. The loop runs over the cached copy from getUnits.
	 */
	public static void releaseDraggedObjects() {
		// off dragging mode
		if (IsometricGame.getMode() == IsometricGame.Mode.DRAGGING) {
			IsometricGame.setMode(IsometricGame.Mode.DEFAULT);
		}

		// returns object to its old location, if he has one
		// removes object if it's building that is being constructed
		try {

			ArrayList<StaticUnit> list = GameState.getUnits();
			StaticUnit object;
			for (int i = 0, len = list.size(); i < len; i++) {
				object = list.get(i);
				if (object != null && object.getState() == StaticUnit.STATE_DRAGGING) {
					if (object.getOldLocation() != null) {
						object.putBack();
					} else {
						removeUnit(object);
					}
				}
			}
		} catch (ConcurrentModificationException e) {
			releaseDraggedObjects();
		}
	}

	public static int getLevel() {
		return LevelDefinition.getLevelByXP(xp);
	}

	/**
	 * Linear progress between the XP thresholds of this level and the next. With thresholds 1000
	 * and 2000 and xp 1500, the result is (1500 - 1000) * 100 / 1000 = 50. Level 60 returns 100
	 * without reading the next level.
	 */
	public static int getLevelProgress() {
		// returns level progress in percentage (0 - 100)

		int level = GameState.getLevel();
		LevelDefinition nextLevel = new LevelDefinition(level + 1);
		LevelDefinition thisLevel = new LevelDefinition(level);

		return (level == 60) ? 100 : (int) ((xp - thisLevel
				.getXP()) * 100 / (nextLevel.getXP() - thisLevel.getXP()));
	}

	/**
	 * Gives XP earned within the current level over XP needed for the level. With thresholds 1000
	 * and 2000 and xp 1500 this is "500 / 1000" after number formatting. Level 60 gives an empty
	 * string.
	 */
	public static String getLevelProgressAsString() {
		// returns level progress in format 123456 / 456768
		int index = GameState.getLevel();
		LevelDefinition nextLevel = new LevelDefinition(index + 1);
		LevelDefinition thisLevel = new LevelDefinition(index);
		int level = LevelDefinition.getLevelByXP(xp);
		
		return (level == 60) ? "" :
			F.numberFormat(xp - thisLevel.getXP(), false) + " / " + F.numberFormat(nextLevel.getXP() - thisLevel.getXP(), false);
	}

	/**
	 * Returns the amount of facilities of specific key / gameObjectId on the
	 * island
	 */
	public static int countFacilities(String key) {
		int amount = 0;

		// Once loading has completed, counts live units in the active, upgrading or building
		// state. Before that the units are not placed yet, so the stored object records are
		// counted instead.
		if (Game.isLoadingCompleted()) {

			ArrayList<StaticUnit> list = GameState.getUnits();
			StaticUnit object;
			for (int i = 0, len = list.size(); i < len; i++) {
				object = list.get(i);

				if (object.getKey() != null && object.getKey().equals(key)
						&& (object.getState() == StaticUnit.STATE_ACTIVE
								|| object.getState() == StaticUnit.STATE_UPGRADING
								|| object.getState() == StaticUnit.STATE_BUILDING)) {
					amount += 1;
				}
			}

			return amount;

		} else {

			if (FACILITIES == null) {
				FACILITIES = new HashMap<String, Integer>();

				ArrayList<DataCollection.Record> records = GameActivity.dcm.getObjects();
				DataCollection.Record record;
				for (int i = 0, len = records.size(); i < len; i++) {
					record = records.get(i);

					// Records in any other state are skipped, such as dragging or demolishing.
					// Keys A(ACTIVE), A(ACTIVE), A(DEMOLISHING) leave FACILITIES holding A=2.
					if (record == null
							|| (!record.getValue("state").equals(String
									.valueOf(StaticUnit.STATE_ACTIVE))
									&& !record.getValue("state").equals(
											String.valueOf(StaticUnit.STATE_UPGRADING)) && !record
									.getValue("state").equals(
											String.valueOf(StaticUnit.STATE_BUILDING)))) {
						continue;
					}

					amount = 1;
					if (FACILITIES.containsKey(record.getValue("key"))) {
						amount += FACILITIES.get(record.getValue("key"));
					}
					FACILITIES.put(record.getValue("key"), amount);
				}
				records.clear();
			}

			amount = (FACILITIES.get(key) == null) ? 0 : FACILITIES.get(key);

			return amount;

		}

	}

	/**
	 * Unlike countFacilities, units still under construction are not counted. This method always
	 * scans live units, whatever the loading state.
	 */
	public static int countActiveOrUpgradingFacilities(String key) {
		int amount = 0;

		ArrayList<StaticUnit> list = GameState.getUnits();
		StaticUnit object;
		for (int i = 0, len = list.size(); i < len; i++) {
			object = list.get(i);

			if (object.getKey().equals(key)
					&& (object.getState() == StaticUnit.STATE_ACTIVE || object
							.getState() == StaticUnit.STATE_UPGRADING)) {
				amount += 1;
			}
		}

		return amount;
	}

	/**
	 * Returns the amount of facilities of specific Object on the island
	 */
	public static int countFacilities(Class c) {
		int amount = 0;

		ArrayList<StaticUnit> list = GameState.getUnits();
		StaticUnit object;
		for (int i = 0, len = list.size(); i < len; i++) {
			object = list.get(i);

			if (object.getClass().getName().equals(c.getName())
					&& object.getState() != StaticUnit.STATE_DRAGGING
					&& object.getState() != StaticUnit.STATE_DEMOLISHING) {
				amount += 1;
			}
		}

		return amount;
	}

	/**
	 * Reads the name from the store on every call and refreshes the cached field.
	 */
	public static String getRankName() {
		my_RankingName = GameActivity.dcm.getGameStateProperty(
				"rankingname", "");
		return my_RankingName;
	}
	public static void setRankName(String name) {
		if(name != null && name.length() > 0) {
			my_RankingName = name;
			GameActivity.dcm.setGameStateProperty("rankingname", my_RankingName);
		}
	}
	/**
	 * @return the amountBronzeMedals
	 */
	public static int getAmountBronzeMedals() {
		return F.toInt(
				GameActivity.dcm.getGameStateProperty("bronzeMedals"), 0);
	}

	// ---
	// ---
	// --- MANAGE RESOURCES
	// ---
	// ---

	/**
	 * @return the amountSilverMedals
	 */
	public static int getAmountSilverMedals() {
		return F.toInt(
				GameActivity.dcm.getGameStateProperty("silverMedals"), 0);
	}

	/**
	 * @return the amountGoldMedals
	 */
	public static int getAmountGoldMedals() {
		return F.toInt(
				GameActivity.dcm.getGameStateProperty("goldMedals"), 0);
	}

	/**
	 * Returns amount of cash
	 */
	public static long getAmountCash() {
		return cash;
	}

	/**
	 * Returns amount of XP
	 */
	public static long getAmountXP() {
		return xp;
	}
	/**
	 * Maps the two VIP properties to a code: viplv1 99 alone gives 1, both 99 give 12, viplv2 99
	 * without viplv1 99 gives 2. Any other combination gives 0, for example viplv2 set to 50.
	 */
	public static int getVipState() {
		int vipLv1 = F.toInt(GameActivity.dcm.getGameStateProperty("viplv1", null), 0);
		int vipLv2 = F.toInt(GameActivity.dcm.getGameStateProperty("viplv2", null), 0);
		int state = 0;
		if(vipLv1 == 99 && vipLv2 == 0){
            //vip1
			state = 1;
		}else if(vipLv1 == 99 && vipLv2 == 99){
            //vip1 and vip2
			state = 12;
		}else if(vipLv1 != 99 && vipLv2 == 99){
            //vip2
			state = 2;
		}
		return state;
		
	}
	/**
	 * Rereads the flag from the store on each call, so a change written elsewhere is seen; a value
	 * of 1 means set.
	 */
	public static boolean isOnlyOneBuy() {
		onlyOneBuy = F.toInt(GameActivity.dcm.getGameStateProperty("onlyonebuy", null), 0);
		return onlyOneBuy == 1;
	}
	public static boolean isOnlyAdBuy() {
		guangGao = F.toInt(GameActivity.dcm.getGameStateProperty("guanggao", null), 0);
		return guangGao == 1;
	}
	/**
	 * The state is a number rather than a flag, and the feature counts as on only from 100 upward.
	 */
	public static boolean isOpenOneKeyGet() {
		return isOpenOneKeyGet >= 100;
	}
    public static int getOneKeyGetState() {
          return isOpenOneKeyGet;
    }
    /**
     * Setters in this group write through to the store immediately, so the next restoreVariables
     * keeps the value.
     */
    public static void setOneKeyGetState(int state) {
    	isOpenOneKeyGet= state;
		GameActivity.dcm.setGameStateProperty("openonekey", isOpenOneKeyGet);
	}
	public static void setOnlyOneBuy(int index) {
		onlyOneBuy = index;
		GameActivity.dcm.setGameStateProperty("onlyonebuy", onlyOneBuy);
	}
	public static void setOnlyAdBuy(int index) {
		guangGao = index;
		GameActivity.dcm.setGameStateProperty("guanggao", guangGao);
	}
	/**
	 * Returns amount of diamonds
	 */
	public static long getAmountDiamonds() {
		return diamonds;
	}

	/**
	 * Returns amount of fuel
	 */
	public static long getAmountFuel() {
		return fuel;
	}

	/**
	 * Returns amount of tourists
	 */
	public static long getAmountTouristPoints() {
		return touristPoints;
	}

	/**
	 * Returns cargo storage amount
	 */
	public static long getAmountCargo() {
		return cargo;
	}

	/**
	 * Delegates without forcing profit to be recalculated.
	 */
	public static void updateAllUnits() {
		updateAllUnits(false);
	}

	/**
	 * Updates all units on the island, which will have influence on their
	 * statistics
	 * 
	 * @param forceCalculating
	 *            send true if you want the profit to be recalculated
	 */
	public static void updateAllUnits(boolean forceCalculating) {
		ArrayList<StaticUnit> list = GameState.getUnits();
		StaticUnit object;
		for (int i = 0, len = list.size(); i < len; i++) {
			object = list.get(i);

			if (object == null) {
				continue;
			}

			// Roads and units being dragged are not updated.
			if (!object.isRoad() && object.getState() != StaticUnit.STATE_DRAGGING) {
				object.update(forceCalculating);
			}
		}
	}

	/**
	 * Returns array of all currently added StaticUnits
	 */
	public static ArrayList<StaticUnit> getUnits() {
		// Hands out the cached copy, recopying only after a mutation has set unitsChanged. Callers
		// share one list, and adding or removing units through this class does not affect a copy
		// they already hold.
		if (units == null) {
			return new ArrayList<StaticUnit>();

		} else {
			if (unitsClone == null || unitsChanged) {
				unitsClone = (ArrayList<StaticUnit>) units.clone();
				unitsChanged = false;
			}

			return unitsClone;
		}
	}

	/**
	 * A zero amount does nothing, not even the reward notification. With earned set, the amount is
	 * also added to the cashEarned total.
	 */
	public static void addCash(long amount, boolean earned) {
		if (amount != 0) {
			cash += amount;
			GameActivity.dcm.setGameStateProperty("cash", cash);

			RewardManager.cashAdded();

			if (earned) {
				int cashEarned = F.toInt(
						GameActivity.dcm.getGameStateProperty(
								"cashEarned", null), 0);
				GameActivity.dcm.setGameStateProperty("cashEarned", cashEarned
						+ amount);
			}
		}
	}

	/**
	 * The earned flag has no effect; gold is credited as diamonds.
	 */
	public static void addGold(long amount, boolean earned) {
		addDiamonds(amount);
	}
    //按类型添加资源
	public static void addGameRes(int type,int num){
		if(type == 1){
			addFuel(num,true);
		}else if(type == 2){
			addPassengers(num, true);
		}else if(type == 3){
			addTouristPoints(num, true);
		}else if(type == 4){
			addCargo(num, true);
		}
	}
	//添加3000资源
	public static void addGameRes(){
		// Raises the cap to 4000 only for the viplv3 value 99, then adds 3000 of each resource
		// regardless of storage limits.
		if(F.toInt(GameActivity.dcm.getGameStateProperty("viplv3", null), 0) == 99){
			//vip3
			MaxResCount = 4000;

		}
		addPassengers(3000, true);
		addTouristPoints(3000, true);
		addFuel(3000, true);
		addCargo(3000, true);
		
	}
    //添加600资源
	public static void addGameRes2(){
		// Raises the cap to 1600 only for the viplv3 value 50, then adds 600 of each resource
		// regardless of storage limits.
		if(F.toInt(GameActivity.dcm.getGameStateProperty("viplv3", null), 0) == 50){
			//vip2
			MaxResCount = 1600;
			
		}
		addPassengers(600, true);
		addTouristPoints(600, true);
		addFuel(600, true);
		addCargo(600, true);
		
	}
	/**
	 * Returns the new balance. A zero amount returns the unchanged balance without writing to the
	 * store or notifying RewardManager.
	 */
	public static long addDiamonds(long amount) {
		if (amount == 0) {
			return diamonds;
		} else {
			diamonds += amount;
			GameActivity.dcm.setGameStateProperty("diamonds", diamonds);

			RewardManager.diamondsAdded();

			return diamonds;
		}
	}

	public static long addPassengers(long amount) {
		return addPassengers(amount, false);
	}

	/**
	 * Returns how much was actually added. With a cap of 1000 and 900 passengers, adding 300
	 * stores 1000 and returns 100. At or above the cap nothing is written and 0 is returned. With
	 * allowMore the full amount is added and returned without a cap.
	 */
	public static long addPassengers(long amount, boolean allowMore) {
		if (!allowMore) {
			// firstly check storage
			long oldPassengers = passengers;
			if (oldPassengers >= Terminal.getMaxPassengers()) {
				amount = 0;
			} else {
				passengers = Math.min(Terminal.getMaxPassengers(), passengers
						+ amount);

				GameActivity.dcm.setGameStateProperty("passengers",
						passengers);
				amount = passengers - oldPassengers;
			}
		} else {
			passengers += amount;
			GameActivity.dcm.setGameStateProperty("passengers", passengers);
		}

		return amount;
	}

	public static long addTouristPoints(long amount) {
		return addTouristPoints(amount, false);
	}

	/**
	 * Uses the same Terminal passenger capacity as its cap, with the same partial-add rules as
	 * addPassengers.
	 */
	public static long addTouristPoints(long amount, boolean allowMore) {
		if (!allowMore) {
			// firstly check storage
			long oldTouristPoints = touristPoints;
			if (oldTouristPoints >= Terminal.getMaxPassengers()) {
				amount = 0;
			} else {
				touristPoints = Math.min(Terminal.getMaxPassengers(),
						touristPoints + amount);

				GameActivity.dcm.setGameStateProperty(
						"touristPoints", touristPoints);
				amount = touristPoints - oldTouristPoints;
			}
		} else {
			touristPoints += amount;
			GameActivity.dcm.setGameStateProperty("touristPoints",
					touristPoints);
		}

		return amount;
	}

	public static long addFuel(long amount) {
		return addFuel(amount, false);
	}

	/**
	 * Capped by FuelDepot.getMaxFuel with the same rules. Fuel already at or above the cap, for
	 * example after an uncapped add, is left as it is.
	 */
	public static long addFuel(long amount, boolean allowMore) {
		if (!allowMore) {
			// firstly check storage
			long oldFuel = fuel;
			if (oldFuel >= FuelDepot.getMaxFuel()) {
				amount = 0;
			} else {
				fuel = Math.min(FuelDepot.getMaxFuel(), fuel + amount);

				GameActivity.dcm.setGameStateProperty("fuel", fuel);
				amount = fuel - oldFuel;
			}
		} else {
			fuel += amount;
			GameActivity.dcm.setGameStateProperty("fuel", fuel);
		}

		return amount;
	}

	public static long addCargo(long amount) {
		return addCargo(amount, false);
	}

	/**
	 * Capped by CargoFacility.getMaxCargoStorage; returns the amount actually stored, as the other
	 * add methods do.
	 */
	public static long addCargo(long amount, boolean allowMore) {
		if (!allowMore) {
			// firstly check storage
			long oldCargo = cargo;
			if (oldCargo >= CargoFacility.getMaxCargoStorage()) {
				amount = 0;
			} else {
				cargo = Math.min(CargoFacility.getMaxCargoStorage(), cargo + amount);

				GameActivity.dcm.setGameStateProperty(
						"cargo", cargo);
				amount = cargo - oldCargo;
			}
		} else {
			cargo += amount;
			GameActivity.dcm.setGameStateProperty("cargo", cargo);
		}
		
		return amount;
	}

	/**
	 * Caps xp at the maximum and then calls LevelUp once for each level crossed. Going from level
	 * 4 to level 6 in one call adds level 5 and level 6.
	 */
	public static void addXP(long amount) {
		int previousLevel = GameState.getLevel();
		xp += amount;
		// cap at max xp points
		xp = Math.min(xp, LevelDefinition.getMaxXP());
		GameActivity.dcm.setGameStateProperty("xp", xp);

		int currentLevel = GameState.getLevel();

		// check if new level has been reached
		for (int level = previousLevel + 1; level <= currentLevel; level++) {
			LevelUp.add(level);
		}
	}
	//暴击
    public static float getHitNum(){
    	float num;
    	int vipLv1 = F.toInt(GameActivity.dcm.getGameStateProperty("viplv1", null), 0);
		int vipLv2 = F.toInt(GameActivity.dcm.getGameStateProperty("viplv2", null), 0);
		if(F.getRandom(0, 100) < 30){
			if(vipLv2 == 99){
				//vip2
				num = F.getRandom(10,12);
			}else if(vipLv2 == 50){
                //vip1
				num = F.getRandom(10,13);
			}else if(vipLv1 == 99){
				num = F.getRandom(10,15);
			}else{
				num = 10;
			}
		}else{
			num = 10;
		}
		return num/10;
    }
	/**
	 * Ignores a repeat of the same amount within 250 ms. substractCash(100) at 1000 ms and again
	 * at 1200 ms removes 100 once; the same call at 1250 ms, or substractCash(50) at 1200 ms, is
	 * applied. The balance floors at zero, but cashSpent grows by the full requested amount.
	 */
	public static void substractCash(long amount) {
		long time = System.currentTimeMillis();

		if (time - lastSubstractionCashTime >= 250
				|| lastSubstractionCashAmount != amount) {
			lastSubstractionCashTime = time;
			lastSubstractionCashAmount = amount;

			cash -= amount;
			cash = Math.max(0, cash);

			long cashSpent = F.toLong(
					GameActivity.dcm.getGameStateProperty(
							"cashSpent", null), 0);
			GameActivity.dcm.setGameStateProperty("cashSpent", cashSpent
					+ amount);

			GameActivity.dcm.setGameStateProperty("cash", cash);
		}
	}

	public static void substractGold(long amount) {
	}

	/**
	 * Uses the same 250 ms same-amount rule as substractCash, with its own time and amount fields.
	 */
	public static void substractDiamonds(long amount) {
		long time = System.currentTimeMillis();

		if (time - lastSubstractionDiamondsTime >= 250
				|| lastSubstractionDiamondsAmount != amount) {
			lastSubstractionDiamondsTime = time;
			lastSubstractionDiamondsAmount = amount;

			diamonds -= amount;
			diamonds = Math.max(0, diamonds);

			long diamondsSpent = F.toLong(
					GameActivity.dcm.getGameStateProperty("diamondsSpent",
							null), 0);
			GameActivity.dcm.setGameStateProperty("diamondsSpent",
					diamondsSpent + amount);

			GameActivity.dcm.setGameStateProperty("diamonds", diamonds);
		}
	}

	/**
	 * This method and the three after it subtract without any repeat check and floor the value at
	 * zero.
	 */
	public static void substractTouristPoints(long amount) {
		touristPoints -= amount;
		touristPoints = Math.max(0, touristPoints);

		GameActivity.dcm.setGameStateProperty("touristPoints",
				touristPoints);
	}

	public static void substractCargo(long amount) {
		cargo -= amount;
		cargo = Math.max(0, cargo);

		GameActivity.dcm.setGameStateProperty("cargo", cargo);
	}

	public static void substractFuel(long amount) {
		fuel -= amount;
		fuel = Math.max(0, fuel);

		GameActivity.dcm.setGameStateProperty("fuel", fuel);
	}

	public static void substractPassengers(long amount) {
		passengers -= amount;
		passengers = Math.max(0, passengers);

		GameActivity.dcm.setGameStateProperty("passengers",
				passengers);
	}

	public static void addAirplane(Airplane airplane) {
		airplanes.add(airplane);
	}

	/**
	 * Iterates over a copy so that removing from airplanes does not disturb the loop.
	 */
	public static void removeAllAirplanes() {
		if (airplanes != null) {
			ArrayList<Airplane> copy = new ArrayList<Airplane>();
			for (Airplane airplane : airplanes) {
				copy.add(airplane);
			}
			for (Airplane airplane : copy) {
				GameState.removeAirplane(airplane);
			}
			copy.clear();
		}
	}

	public static void removeAirplane(Airplane airplane) {
		GameState.airplanes.remove(airplane);
	}

	public static int countAirplanes() {
		return airplanes.size();
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public static ArrayList<Airplane> getAirplanes() {
		return airplanes;
	}

	/**
	 * Builds a new list holding only the OwnAirplane instances, in their original order.
	 */
	public static ArrayList<OwnAirplane> getOwnAirplanes() {
		ArrayList<OwnAirplane> result = new ArrayList<OwnAirplane>();
		for (Airplane airplane : airplanes) {
			if (airplane instanceof OwnAirplane) {
				result.add((OwnAirplane) airplane);
			}
		}
		return result;
	}

	/**
	 * Adds the unit to the island, releasing other dragged units; switches
	 * to dragging mode if the unit is being dragged
	 * 
	 * @param unit
	 *            unit to add
	 */
	public static void addUnit(StaticUnit unit) {
		if (unit == null) {
			return;
		}

		// Releases other dragged units before adding, so the new unit is not released along with
		// them. Only then does a dragged new unit switch the game into dragging mode.
		GameState.addUnit(unit, true);

		if (unit.getState() == StaticUnit.STATE_DRAGGING) {
			IsometricGame.setMode(IsometricGame.Mode.DRAGGING);
		}
	}

	public static void addUnit(StaticUnit unit, boolean releaseOthers) {
		if (releaseOthers) {
			releaseDraggedObjects();
		}

		GameState.units.add(unit);
		unitsChanged = true;
	}

	/**
	 * Sets the icon to a transparent image and drops the sprite before clearing the unit. Grid
	 * tiles are freed only when the unit is not being dragged. A unit at grid (5,7) with a 2x3
	 * footprint frees tiles x 5..6, y 7..9, and tiles that getTile returns as null are skipped.
	 */
	public static void removeUnit(StaticUnit unit) {
		if (unit == null) {
			return;
		}

		if (unit.getIcon() != null) {
			unit.getIcon().setImagePath("images/icon_transparent.png");
		}

		GameState.units.remove(unit);
		unit.setSprite(null);
		unit.clear();

		if (unit.getState() != StaticUnit.STATE_DRAGGING) {
			int blocksX = unit.getBlocksSizeX();
			int blocksY = unit.getBlocksSizeY();
			if (unit.getGridX() != null && unit.getGridY() != null) {
				for (int x = unit.getGridX(); x < unit.getGridX() + blocksX; x++) {
					for (int y = unit.getGridY(); y < unit.getGridY() + blocksY; y++) {
						if (Game.grid.getTile(x, y) != null) {
							Game.grid.getTile(x, y).removeObject();
						}
					}
				}
			}
		}

		unitsChanged = true;
	}

	/**
	 * Replaces the list without touching grid tiles, sprites or icons, unlike removeUnit.
	 */
	public static void removeAllObjects() {
		GameState.units = new ArrayList<StaticUnit>();
		unitsChanged = true;
	}

}
