package vehicles;

import com.soldarix.ciabasis.R;

import common.F;

import data.DataCollection;

import definitions.ObjectDefinition;

import engine.GameActivity;

import game.GameState;

import gui.ErrorMessage;
import gui.Exchange;
import gui.GoToBank;

import managers.DataManager;
import managers.ObjectManager;

import objects.Hangar;
import objects.StaticUnit;
import objects.TrafficTower;

/**
 * The player's airplane: bought from the shop into a free hangar, kept as a record in
 * DataManager.planes.
 */
public class OwnAirplane extends Airplane {

	private OwnAirplane(DataCollection.Record record) {
		super(record);
	}

	/**
	 * Puts a stored airplane back at its hangar (or a free one when that hangar is gone).
	 */
	public static void loadFromDb(DataCollection.Record record) {
		// a game started again in the same process still holds the airplanes it loaded before
		for (OwnAirplane earlier : GameState.getOwnAirplanes()) {
			// An earlier object with the same id is dropped, so one record is never shown as two
			// airplanes.
			if (earlier.record.getId().equals(record.getId())) {
				GameState.removeAirplane(earlier);
				earlier.remove();
			}
		}
		OwnAirplane airplane = new OwnAirplane(record);
		StaticUnit hangar = null;
		// A missing or unreadable hangar id gives 0.
		int hangarId = F.toInt(record.getValue("hangar"), 0);
		for (StaticUnit unit : GameState.getUnits()) {
			if (unit instanceof Hangar && unit.getId() != null && unit.getId() == hangarId) hangar = unit;
		}
		// If the stored hangar is gone, the first free active hangar is used. If there is none,
		// the hangar is null and park() hides the airplane.
		airplane.hangar = hangar != null ? hangar : freeHangar(null);
		GameState.addAirplane(airplane);
		airplane.park();
	}

	/**
	 * Buys an airplane into a free hangar, the hangar window last viewed when that one is free.
	 * Refuses with a message when it is locked, no hangar is free or cash or diamonds are short.
	 */
	public static boolean buy(String key) {
		if (ObjectManager.isLocked(key)) {
			ErrorMessage.show(GameActivity.instance.getResources().getString(R.string.will_be_unlocked_at, ObjectManager.getUnlockLevel(key)));
			return false;
		}
		// The last hangar window viewed is used when that hangar is free. Otherwise the first free
		// hangar is used.
		StaticUnit hangar = freeHangar(gui.Hangar.getLastHangarWindowViewed());
		if (hangar == null) {
			// as for building a hangar: build one, else upgrade the tower while it can be
			TrafficTower tower = TrafficTower.get();
			int message = R.string.need_to_upgrade_traffic_tower_to_build_more_hangars;
			// If the tower allows more hangars, or the tower can still be upgraded, the player is
			// told so. With the tower at its top level, no more can be built.
			if (tower != null && GameState.countFacilities(Hangar.class) < tower.getMaxHangars())
				message = R.string.airplane_needs_bigger_hanger;
			else if (tower != null && !tower.isUpgradeAvailable())
				message = R.string.cant_build_more_hangars;
			ErrorMessage.show(GameActivity.instance.getResources().getString(message));
			return false;
		}
		long cash = F.toLong(ObjectDefinition.getProperty(key, "constructionCash"), 0);
		long diamonds = F.toLong(ObjectDefinition.getProperty(key, "constructionDiamonds"), 0);
		// Diamonds are checked before cash. Each shortfall opens its shop with the missing amount;
		// for example, a price of 30 with 10 held asks for 20.
		if (diamonds > GameState.getAmountDiamonds()) {
			GoToBank.open(diamonds - GameState.getAmountDiamonds());
			return false;
		}
		if (cash > GameState.getAmountCash()) {
			Exchange.show(Exchange.Currency.CASH, cash - GameState.getAmountCash());
			return false;
		}
		// The price is paid only after both checks pass.
		GameState.substractCash(cash);
		GameState.substractDiamonds(diamonds);
		GameState.addXP(F.toLong(ObjectDefinition.getProperty(key, "constructionXP"), 0));

		DataCollection.Record record = new DataCollection.Record();
		record.setValue("id", String.valueOf(DataManager.planes.getNewId()));
		record.setValue("key", key);
		// Only the hangar's id is stored, and loadFromDb finds the hangar again by that id.
		record.setValue("hangar", String.valueOf(hangar.getId()));
		DataManager.planes.save(record);
		// The new record goes through the same load as a stored one, so the airplane is placed and
		// registered the same way.
		loadFromDb(record);
		return true;
	}

	/**
	 * An active hangar without an airplane, the preferred one if it qualifies.
	 */
	private static StaticUnit freeHangar(StaticUnit preferred) {
		StaticUnit free = null;
		for (StaticUnit unit : GameState.getUnits()) {
			// Only active hangars without an airplane count as free.
			if (unit instanceof Hangar && unit.getState() == StaticUnit.STATE_ACTIVE && !((Hangar) unit).hasAirplane()) {
				if (unit == preferred) return unit;
				if (free == null) free = unit;
			}
		}
		return free;
	}
}
