package vehicles;

import common.Alert;
import common.F;
import common.Point;

import data.DataCollection;

import drawables.Image;
import drawables.ProfitLabel;

import engine.IsometricGame;

import game.GameState;

import java.util.ArrayList;

import managers.DataManager;
import managers.ObjectManager;

import objects.DestinationForPassengers;
import objects.MovingUnit;
import objects.Runway;
import objects.StaticUnit;

/**
 * An airplane parked at a hangar. Sent to a destination it takes off over the runway and stays
 * away for the flight time; back at its hangar it is ready, and collecting pays the flight once.
 * Its record (key, hangar, destination, arrivalTimeStamp) keeps the flight across restarts.
 */
public class Airplane extends MovingUnit {

	protected final DataCollection.Record record;
	protected StaticUnit hangar;
	private Alert arrival;
	private boolean parked;

	protected Airplane(DataCollection.Record record) {
		this.record = record;
		setSprite(Image.fromCache(ObjectManager.getImageFileName(getKey())));
		long stamp = F.toLong(record.getValue("arrivalTimeStamp"), 0);
		// A flight is restored only when there is both a stamp and a destination. After
		// collecting, the record holds "" and "0", which restore none.
		if (stamp > 0 && !isEmpty(record.getValue("destination"))) {
			arrival = new Alert(stamp);
		}
	}

	public String getKey() {
		return record.getValue("key");
	}

	public StaticUnit getHangar() {
		return hangar;
	}

	/**
	 * Sends an idle airplane away: spends the flight's fuel and passengers and stores its arrival.
	 * The caller has checked that the flight is possible.
	 */
	public boolean setDestination(DestinationForPassengers destination) {
		// An airplane that is flying or waiting to be collected refuses a second flight.
		if (arrival != null) return false;
		GameState.substractFuel(destination.getFuelCost(this));
		GameState.substractPassengers(destination.getPassengers());
		arrival = Alert.setRelativeExpirationSeconds(destination.getFlightTimeSeconds());
		record.setValue("destination", destination.getKey());
		// The stamp is saved so the constructor can rebuild the same arrival after a restart.
		record.setValue("arrivalTimeStamp", String.valueOf(arrival.getExpirationTimeStamp()));
		save();
		takeOff();
		return true;
	}

	/**
	 * Back from its flight, waiting for the player to collect.
	 */
	private boolean isReady() {
		return arrival != null && arrival.isExpired();
	}

	public long getSecondsUntilArrival() {
		return arrival == null ? 0 : Math.max(0, arrival.getTimeLeftSeconds());
	}

	/**
	 * Pays a ready airplane's flight (cash, XP, one more completion of its destination) and makes
	 * it idle again; does nothing otherwise, so a flight pays once.
	 */
	public boolean collect() {
		if (!isReady()) return false;
		// The destination is read before the record is cleared below.
		DestinationForPassengers destination = new DestinationForPassengers(record.getValue("destination"));
		// The record is cleared and saved before paying, so isReady is false from here on and a
		// second collect pays nothing.
		arrival = null;
		record.setValue("destination", "");
		record.setValue("arrivalTimeStamp", "0");
		save();
		GameState.addCash(destination.getProfitCash(), true);
		GameState.addXP(destination.getProfitXP());
		destination.completed();

		ArrayList<ProfitLabel> labels = new ArrayList<ProfitLabel>();
		labels.add(new ProfitLabel(Image.fromCache("images/icon_cash.png"), destination.getProfitCash(), 1));
		labels.add(new ProfitLabel(Image.fromCache("images/icon_xp.png"), destination.getProfitXP(), 1));
		createLabels(labels);
		animateProfitLabels();
		return true;
	}

	private void save() {
		DataManager.planes.save(record);
	}

	/**
	 * Puts the airplane in the middle of its hangar, above it; away it stays out of sight.
	 */
	protected void park() {
		stop();
		// An idle or landed airplane counts as parked. During a flight it is placed but stays
		// hidden.
		parked = arrival == null || arrival.isExpired();
		// With no hangar, for example when none was free on load, the airplane is only hidden.
		if (hangar == null) {
			setVisible(false);
			return;
		}
		int bx = hangar.getBlocksSizeX(), by = hangar.getBlocksSizeY();
		Point corner = tileCentre(hangar.getGridX(), hangar.getGridY());
		// This is the centre of the hangar's footprint. For example, a 2x2 hangar gives (corner.x,
		// corner.y + 25), and a 3x2 hangar gives (corner.x + 25, corner.y + 37).
		placeAt(new Point(corner.x + 25 * (bx - by), corner.y - 25 + 25 * (bx + by) / 2));
		// The z-index is one above the hangar's, so the airplane draws on top of it.
		setZindex(StaticUnit.getZindex(hangar.getGridX(), hangar.getGridY(), bx, by) + 1);
		// The airplane is hidden in the surfaces view even when parked.
		setVisible(parked && IsometricGame.getViewType() != IsometricGame.ViewType.SURFACES);
	}

	/**
	 * Rolls to the runway, along it and off into the sky; without a runway it is simply gone.
	 */
	private void takeOff() {
		Runway runway = null;
		for (StaticUnit unit : GameState.getUnits()) {
			// If there are several active runways, the last one in the list is used.
			if (unit instanceof Runway && unit.getState() == StaticUnit.STATE_ACTIVE) runway = (Runway) unit;
		}
		// This is cleared before moving, so when the path ends park() hides the airplane until it
		// lands.
		parked = false;
		if (runway == null) {
			park();
			return;
		}
		Point start = tileCentre(runway.getGridX(), runway.getGridY());
		Point end = tileCentre(runway.getGridX() + runway.getBlocksSizeX() - 1, runway.getGridY() + runway.getBlocksSizeY() - 1);
		// It rolls slowly to the start, faster along the runway, then climbs two runway lengths
		// further and 600 pixels up.
		moveTo(start, 3);
		moveTo(end, 6);
		moveTo(new Point(end.x + 2 * (end.x - start.x), end.y + 2 * (end.y - start.y) - 600), 8);
		// The z-index is the highest, so the airplane draws above everything while it flies.
		setZindex(StaticUnit.MAX_ZINDEX);
	}

	// away on a flight it stays hidden, whatever shows the island's units again
	@Override
	public void setVisible(boolean visible) {
		// An airplane that is neither parked nor moving ignores setVisible(true).
		super.setVisible(visible && (parked || isMoving()));
	}

	@Override
	protected void onPathEnd() {
		// out of sight until it lands
		park();
	}

	@Override
	public void onSceneUpdate() {
		super.onSceneUpdate();
		// lands at its hangar when the flight time is over
		if (!parked && !isMoving() && isReady()) park();
	}

	/**
	 * Null, empty and blank values all count as empty.
	 */
	private static boolean isEmpty(String value) {
		return value == null || value.trim().equals("");
	}
}
