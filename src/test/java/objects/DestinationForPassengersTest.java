/*
 * Sets flight counts for two destinations just below and then at 15 and 30, and checks the silver
 * and gold medal totals that checkMedals derives from them.
 */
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

	/** 15 and 30 completed flights earn a destination's silver and gold medal (bronze: OwnAirplaneTest). */
	@Test
	public void silverAndGoldThresholds() {
		GameActivity.dcm = new DataManager();
		GameActivity.dcm.init(RuntimeEnvironment.getApplication());
		GameActivity.dcm.setGameStateProperty("flightsTo_asia_shanghai", 14);
		GameActivity.dcm.setGameStateProperty("flightsTo_asia_tokyo", 29);
		// At 14 and 29 only the second destination passes 15, giving one silver and no gold.
		DestinationForPassengers.checkMedals();
		assertEquals(1, GameState.getAmountSilverMedals());
		assertEquals(0, GameState.getAmountGoldMedals());
		GameActivity.dcm.setGameStateProperty("flightsTo_asia_shanghai", 15);
		GameActivity.dcm.setGameStateProperty("flightsTo_asia_tokyo", 30);
		// At 15 and 30 both have silver and the second adds gold: two silver, one gold.
		DestinationForPassengers.checkMedals();
		assertEquals(2, GameState.getAmountSilverMedals());
		assertEquals(1, GameState.getAmountGoldMedals());
	}
}
