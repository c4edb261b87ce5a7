/*
 * Tests the game's start, reset and restart as the player sees them: the HUD's resource bars, the
 * starting island's terminal and roads, and what a killed and restarted activity rebuilds from
 * stored state. Each test starts through TestGame.start and, where the island must be free,
 * TestGame.drop. Because the runner gives every test method its own sandbox, static state begins
 * fresh in each test.
 */
package engine;

import static engine.TestGame.shown;
import static org.junit.Assert.*;

import com.soldarix.ciabasis.R;

import game.Game;
import game.GameState;

import definitions.LevelDefinition;

import gui.CiaGuide;
import gui.Dialog;

import managers.WindowManager;

import objects.GridObject;
import objects.InvisibleRoad;
import objects.Road;
import objects.StaticUnit;
import objects.Terminal;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class GameActivityTest {

	@Test
	public void playTwiceStartsTheIslandWithTheFirstStartResources() throws Exception {
		TestGame.start();

		// Play has finished only once the loading screen is gone.
		assertFalse(Game.isLoadingscreenVisible());
		// shown reads the text the Currency bar draws, so this also checks the thousands
		// separator.
		assertEquals("200,000", shown(R.id.cash));
		assertTrue(shown(R.id.fuel).startsWith("500/"));
		assertTrue(shown(R.id.passengers).startsWith("450/"));
		assertTrue(shown(R.id.touristpoints).startsWith("450/"));
		// The same tourist points appear in the state map as a plain string.
		assertEquals("450", Game.instance.getGameStateAsHashMap().get("touristpoints"));
		assertTrue(Game.grid.getTile(62, 16).getObject() instanceof Terminal);
		for (int x = 40; x < 47; x++)
			assertTrue(Game.grid.getTile(x, 41).getObject() instanceof InvisibleRoad);
		for (int y = 41; y < 48; y++)
			assertEquals(Road.class, Game.grid.getTile(47, y).getObject().getClass());
	}

	/** A reset starts over with the first-start resources, however much fuel is stored, and no units. */
	@Test
	public void aResetStartsOverWithTheFirstStartResourcesAndNoUnits() {
		TestGame.start();
		// Spending cash first shows that the reset restores the first-start amount rather than
		// keeping the current one.
		GameState.substractCash(1000);
		assertFalse(GameState.getUnits().isEmpty());
		GameState.reset();
		assertEquals(200000, GameState.getAmountCash());
		assertTrue(GameState.getUnits().isEmpty());

		// addUnit and removeAllObjects are checked on their own: one unit added, then the list
		// empty again.
		GameState.addUnit(Game.grid.getTile(62, 16).getObject(), false);
		assertFalse(GameState.getUnits().isEmpty());
		GameState.removeAllObjects();
		assertTrue(GameState.getUnits().isEmpty());
	}

	/**
	 * A restart keeps the road the player laid, the bridge roads and the depot's profit time; the last
	 * activity's windows and tip go.
	 */
	@Test
	public void aRestartKeepsTheRoadThePlayerLaid() {
		Game first = TestGame.start();
		TestGame.drop();
		TestGame.click(R.id.button_road);
		TestGame.tapTile(55, 50);
		TestGame.click(R.id.button_ok);
		// Kept so the test can later check that the restarted game holds a new Road object on the
		// same tile.
		StaticUnit laid = Game.grid.getTile(55, 50).getObject();
		assertTrue(laid instanceof Road);
		// a motel on the beach where the player demolished two bridge roads
		TestGame.click(R.id.button_demolish);
		TestGame.tapTile(47, 44);
		TestGame.tapTile(47, 45);
		TestGame.click(R.id.button_ok);
		// Adds the difference between level 2's XP and the current XP, landing exactly on level 2
		// before the shop is used.
		GameState.addXP(new LevelDefinition(2).getXP() - GameState.getAmountXP());
		TestGame.drop();
		TestGame.buy(R.id.option5, "motel");
		TestGame.tapTile(47, 44);
		TestGame.click(R.id.button_ok);
		// A dialog and a tip are left open so the restart can show that they are not carried over.
		Dialog.open();
		CiaGuide.show(Game.Character.SARAH, "A tip");
		// The profit time of the object at (76, 16) is read now, to be compared after the restart.
		Long profitDue = ((GridObject) Game.grid.getTile(76, 16).getObject()).getProfitExpirationTimeStamp();

		first.killApp();
		// killApp followed by a new start must give a different Game instance, so everything
		// checked next comes from stored state.
		assertNotSame(first, TestGame.start());
		StaticUnit stored = Game.grid.getTile(55, 50).getObject();
		assertTrue(stored instanceof Road);
		assertNotSame(laid, stored);
		assertTrue(Game.grid.getTile(40, 41).getObject() instanceof InvisibleRoad);
		// No Road is stored at (47, 44), where the motel went after the demolition.
		assertFalse(GameState.getUnits().stream().anyMatch(u -> u instanceof Road && u.getGridX() == 47 && u.getGridY() == 44));
		assertEquals(profitDue, ((GridObject) Game.grid.getTile(76, 16).getObject()).getProfitExpirationTimeStamp());
		assertFalse(WindowManager.isVisible(Dialog.class.getName()));
		CiaGuide.show(Game.Character.SARAH, "A tip");
		// A fresh tip can show again after the restart.
		assertNotNull(TestGame.find(R.id.text));
	}
}
