package vehicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soldarix.ciabasis.R;

import engine.GameActivity;
import engine.TestGame;

import game.Game;
import game.GameState;

import gui.ConstructionOption;
import gui.Hangar;

import managers.DataManager;
import managers.WindowManager;

import objects.DestinationForPassengers;
import objects.StaticUnit;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(engine.GameTestRunner.class)
public class OwnAirplaneTest {

	/**
	 * Opens the construction option for key, waits 100 ms for its window, then confirms the
	 * purchase.
	 */
	private static void buy(String key) {
		ConstructionOption.open(key, 0);
		TestGame.run(100);
		TestGame.click(R.id.button_ok);
	}

	/**
	 * A flight stored before a restart lands after its time at its hangar (the eye shows it not while
	 * away), where a tap pays it once and counts it toward the destination's medals.
	 */
	@Test
	public void aFlightLandsAcrossARestartAndPaysOnce() {
		Game first = TestGame.start();
		TestGame.drop();
		buy("cessna");
		GameState.getOwnAirplanes().get(0).setDestination(new DestinationForPassengers("asia_shanghai"));
		// Killing the app and starting again makes the flight go through storage and reload, not
		// stay in memory.
		first.killApp();
		TestGame.start();
		TestGame.drop();

		assertEquals(1, GameState.getOwnAirplanes().size());
		OwnAirplane plane = GameState.getOwnAirplanes().get(0);
		TestGame.click(R.id.button_eye);
		TestGame.click(R.id.button_eye);
		assertFalse(plane.isVisible());
		GameActivity.dcm.setGameStateProperty("flightsTo_asia_shanghai", 4); // bronze at 5
		// Long enough for the flight to land; the plane shows again only once it has.
		TestGame.run(61000);
		assertTrue(plane.isVisible());
		TestGame.drop(); // a goal's reward window, which takes taps
		long cash = GameState.getAmountCash(), xp = GameState.getAmountXP();
		// Two taps on the hangar tile: cash and xp still rise by the flight's pay only once, 600
		// and 10.
		TestGame.tapTile(73, 17);
		TestGame.tapTile(73, 17);
		assertEquals(cash + 600, GameState.getAmountCash());
		assertEquals(xp + 10, GameState.getAmountXP());
		// The 4 set earlier plus this landing gives 5, the bronze mark, so exactly one bronze
		// medal.
		assertEquals(5, new DestinationForPassengers("asia_shanghai").getAmountCompleted());
		assertEquals(1, GameState.getAmountBronzeMedals());
		assertTrue(WindowManager.isVisible(Hangar.class.getName()));
	}

	/**
	 * The first tower allows one hangar, and its airplane fills it: the hangar can be neither
	 * demolished nor moved, and a second airplane is refused unpaid.
	 */
	@Test
	public void aSecondAirplaneNeedsAnotherHangar() {
		TestGame.start();
		TestGame.drop();
		buy("cessna");
		StaticUnit hangar = Game.grid.getTile(73, 17).getObject();
		TestGame.click(R.id.button_demolish);
		TestGame.tapTile(73, 17);
		// The hangar holding the airplane refuses demolition, so it stays unmarked.
		assertFalse(hangar.isMarkedForDemolishing());
		TestGame.click(R.id.button_cancel);
		TestGame.click(R.id.button_relocate);
		TestGame.tapTile(73, 17);
		assertEquals(StaticUnit.STATE_ACTIVE, hangar.getState());
		TestGame.click(R.id.button_cancel);
		// Kept to show the refused second purchase charges nothing.
		long cash = GameState.getAmountCash();
		buy("cessna");

		assertEquals(TestGame.string(R.string.need_to_upgrade_traffic_tower_to_build_more_hangars), TestGame.text(R.id.errormessage));
		assertEquals(cash, GameState.getAmountCash());
		assertEquals(1, DataManager.planes.size());
	}
}
