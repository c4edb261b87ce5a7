package managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(engine.GameTestRunner.class)
public class DataManagerTest {

	private static DataManager open() {
		DataManager dcm = new DataManager();
		dcm.init(RuntimeEnvironment.getApplication());
		return dcm;
	}

	@Test
	public void stateSurvivesANewDataManagerOverTheSameDatabase() {
		DataManager dcm = open();
		assertNull(dcm.getGameStateProperty("cash"));
		assertEquals("0", dcm.getGameStateProperty("cash", "0"));
		dcm.setGameStateProperty("cash", 200000L);
		dcm.setGameStateProperty("fuel", 50);
		dcm.setGameStateProperty("rankingname", "player7");
		dcm.setGameStateProperty("rankingname", "captain");

		DataManager again = open();
		assertEquals("200000", again.getGameStateProperty("cash"));
		assertEquals("50", again.getGameStateProperty("fuel", "0"));
		assertEquals("captain", again.getGameStateProperty("rankingname"));
		assertNull(again.getGameStateProperty("xp"));
	}
}
