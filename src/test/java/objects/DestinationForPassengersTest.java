package objects;

import static org.junit.Assert.assertEquals;

import engine.GameActivity;

import game.GameState;

import managers.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(engine.GameTestRunner.class)
public class DestinationForPassengersTest {

	private static void completed(String key, int flights) {
		GameActivity.dcm.setGameStateProperty("flightsTo_" + key, flights);
	}

	private static String medals() {
		DestinationForPassengers.checkMedals();
		return GameState.getAmountBronzeMedals() + "/" + GameState.getAmountSilverMedals() + "/" + GameState.getAmountGoldMedals();
	}

	/** 5, 15 and 30 completed flights earn a destination's bronze, silver and gold medal. */
	@Test
	public void medalThresholds() {
		GameActivity.dcm = new DataManager();
		GameActivity.dcm.init(RuntimeEnvironment.getApplication());
		completed("asia_shanghai", 4);
		assertEquals("0/0/0", medals());
		completed("asia_shanghai", 5);
		assertEquals("1/0/0", medals());
		completed("asia_tokyo", 14);
		assertEquals("2/0/0", medals());
		completed("asia_tokyo", 15);
		assertEquals("2/1/0", medals());
		completed("asia_shanghai", 29);
		assertEquals("2/2/0", medals());
		completed("asia_shanghai", 30);
		assertEquals("2/2/1", medals());
	}
}
