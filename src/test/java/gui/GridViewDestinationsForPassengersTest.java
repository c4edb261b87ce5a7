/*
 * Tests sending a plane from its hangar to a destination. openDestinations buys a propeller plane
 * through the construction window, taps the hangar at (73, 17) and opens the destination list;
 * pick clicks one row. A flight that goes spends fuel and passengers and stores its destination
 * and arrival time on the first plane record, while a refused pick shows an error or the exchange
 * window and changes nothing.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.soldarix.ciabasis.R;

import common.F;

import data.DataCollection;

import definitions.LevelDefinition;

import engine.GameActivity;
import engine.TestGame;

import game.GameState;

import managers.DataManager;
import managers.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(engine.GameTestRunner.class)
public class GridViewDestinationsForPassengersTest {

	/** Buys a propeller plane from the construction window, taps its hangar and opens the destinations. */
	private static ListView openDestinations() {
		TestGame.start();
		TestGame.drop();
		ConstructionOption.open("cessna", 0);
		TestGame.run(100);
		TestGame.click(R.id.button_ok);
		TestGame.tapTile(73, 17);
		TestGame.click(R.id.airplane_fly);
		return (ListView) TestGame.find(R.id.list);
	}

	private static void pick(ListView list, int row) {
		// getView builds the row view that the click hands to the listener; the row is passed as
		// both position and id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		TestGame.run(250);
	}

	private static DataCollection.Record plane() {
		return DataManager.planes.getAllRecords().get(0);
	}

	private static String error() {
		// Reading the error and then closing it keeps the next pick from landing under the error
		// window.
		String text = TestGame.text(R.id.errormessage);
		TestGame.click(R.id.close_error);
		return text;
	}

	@Test
	public void aFlightSpendsFuelAndPassengersAndStoresItsArrival() {
		ListView list = openDestinations();
		long fuel = GameState.getAmountFuel(), passengers = GameState.getPassengers();
		pick(list, 0); // Shanghai: 8 passengers, 40 fuel, 60 s

		assertEquals(fuel - 40, GameState.getAmountFuel());
		assertEquals(passengers - 8, GameState.getPassengers());
		assertEquals("asia_shanghai", plane().getValue("destination"));
		// The stored arrival should lie 60 seconds ahead, with 1 second of slack for the clock
		// ticking.
		assertEquals(60, F.getSecondsDiff(F.getYYYYMMDDHHSS(), F.toLong(plane().getValue("arrivalTimeStamp"), 0)), 1);
		assertFalse(WindowManager.isAnyWindowVisible());
		// Forty of the 60 seconds later, the plane is no longer visible on the island.
		TestGame.run(40000);
		assertFalse(GameState.getOwnAirplanes().get(0).isVisible());
	}

	@Test
	public void lockedTooSmallAndShortOfFuelSayWhyAndSpendNothing() {
		ListView list = openDestinations();
		long passengers = GameState.getPassengers();

		pick(list, 2); // Sydney opens at level 6
		// The unlock level 6 is formatted into the same string resource the game shows.
		assertEquals(GameActivity.instance.getString(R.string.will_be_unlocked_at, 6), error());
		// Lifts the player to level 3 so Tokyo is unlocked and the refusal comes from the seat
		// count instead.
		GameState.addXP(new LevelDefinition(3).getXP() - GameState.getAmountXP());
		pick(list, 1); // Tokyo (level 3) has 20 passengers, the propeller plane seats 8
		assertEquals(GameActivity.instance.getString(R.string.airplane_cant_handle_that_many_passengers), error());
		// Leaves 30 fuel, 10 short of Shanghai's 40.
		GameState.substractFuel(GameState.getAmountFuel() - 30);
		pick(list, 0); // Shanghai needs 40 fuel
		// Being short of fuel opens the Exchange window rather than an error.
		assertTrue(WindowManager.isVisible(Exchange.class.getName()));

		// None of the three refused picks spent fuel or passengers or set a destination.
		assertEquals(30, GameState.getAmountFuel());
		assertEquals(passengers, GameState.getPassengers());
		assertNull(plane().getValue("destination"));
	}
}
