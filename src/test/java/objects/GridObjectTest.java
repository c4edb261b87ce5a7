/*
 * Drives the running game to check units on the isometric grid: buying, placing, building,
 * demolishing, relocating, collecting profit, upgrading and the view buttons. Each test starts at
 * the HUD after the first windows are dropped. The helper at reads the unit on a tile, and build
 * buys, places and waits out a unit's construction. Time passes only through TestGame.run, so each
 * wait is sized to a construction, production or check interval. drop follows runs that may open
 * reward windows, which would otherwise take the next taps.
 */
package objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.soldarix.ciabasis.R;

import common.F;
import definitions.LevelDefinition;
import engine.Engine;
import engine.GameActivity;
import engine.IsometricGame;
import engine.TestGame;
import game.Game;
import game.GameState;
import gui.Building;
import gui.HUD;
import managers.WindowManager;

@RunWith(engine.GameTestRunner.class)
public class GridObjectTest {

	@Before
	public void start() {
		TestGame.start();
		TestGame.drop();
	}

	/**
	 * Returns the unit covering the tile, so any tile of a multi-tile unit gives the same unit.
	 */
	static StaticUnit at(int x, int y) {
		return Game.grid.getTile(x, y).getObject();
	}

	/** Buys, places at (x, y), lets the construction finish and closes the reward it brings. */
	static StaticUnit build(int option, String key, int x, int y) {
		TestGame.buy(option, key);
		TestGame.tapTile(x, y);
		TestGame.click(R.id.button_ok);
		// constructionTime is taken as seconds (0 if missing) plus two seconds of margin; for
		// example, 30 gives a 32000 ms wait.
		TestGame.run(1000 * (F.toLong(GameActivity.game.getObjectProperty(key, "constructionTime"), 0) + 2));
		// Closes any reward window the finished construction opened.
		TestGame.drop();
		return at(x, y);
	}

	@Test
	public void aBoughtUnitIsPlacedOnlyOnAValidSpotThenChargedAndBuilt() {
		StaticUnit dropped = TestGame.buy(R.id.option4, "house");
		TestGame.click(R.id.button_cancel);
		// Cancel while dragging discards the unit, so it never joins the game's units.
		TestGame.run(100);
		assertFalse(GameState.getUnits().contains(dropped));

		StaticUnit house = TestGame.buy(R.id.option4, "house");
		long cash = GameState.getAmountCash(), xp = GameState.getAmountXP();
		TestGame.tapTile(30, 30); // water
		TestGame.click(R.id.button_ok);
		TestGame.run(100);
		// An invalid spot keeps the unit dragging and charges nothing.
		assertEquals(StaticUnit.STATE_DRAGGING, house.getState());
		assertEquals(cash, GameState.getAmountCash());

		TestGame.click(R.id.button_mirror);
		assertTrue(house.isMirrored());
		TestGame.tapTile(50, 50);
		TestGame.click(R.id.button_ok);
		TestGame.run(100);
		assertEquals(StaticUnit.STATE_BUILDING, house.getState());
		// The unit placed by tapping (50, 50) also covers (51, 51).
		assertSame(house, at(51, 51));
		// Placing charges the 1500 price and grants 10 XP.
		assertEquals(cash - 1500, GameState.getAmountCash());
		assertEquals(xp + 10, GameState.getAmountXP());
		assertEquals("images/icon_construction.png", house.getIcon().getImagePath());
		// the next one is still dragged when the first one is done, and goes where the player puts it
		StaticUnit next = TestGame.buy(R.id.option4, "house");
		// 31 s finishes the first house while the second one is still being dragged.
		TestGame.run(31000);
		assertEquals(StaticUnit.STATE_ACTIVE, house.getState());
		TestGame.tapTile(54, 54);
		TestGame.click(R.id.button_ok);
		assertSame(next, at(54, 54));
	}

	@Test
	public void aConstructionFinishesOnItsTimerAlsoAcrossARestart() {
		TestGame.buy(R.id.option4, "house");
		TestGame.tapTile(50, 50);
		TestGame.click(R.id.button_ok);
		// Demolish mode is turned on before the app is killed, to check that the restart does not
		// restore it.
		TestGame.click(R.id.button_demolish);
		Game.instance.killApp();
		// The 31 s pass while the game is down, yet the house reads active after the new start.
		TestGame.run(31000);
		TestGame.start();
		assertEquals(StaticUnit.STATE_ACTIVE, at(50, 50).getState());
		// the demolish mode that the player left the game in does not outlive it
		assertEquals(IsometricGame.Mode.DEFAULT, IsometricGame.getMode());

		// a unit that yields nothing drops its construction icon when done
		TestGame.drop();
		StaticUnit tree = build(R.id.option7, "tree", 56, 50);
		assertEquals(StaticUnit.STATE_ACTIVE, tree.getState());
		assertEquals("images/icon_transparent.png", tree.getIcon().getImagePath());
	}

	@Test
	public void demolishMarksTappedUnitsAndOkRemovesThem() {
		// Two starting units: the one at (76, 16), tapped through its tile (77, 17), and a road at
		// (47, 44).
		StaticUnit depot = at(76, 16), road = at(47, 44);
		TestGame.click(R.id.button_demolish);
		TestGame.tapTile(77, 17);
		TestGame.tapTile(47, 44);
		assertTrue(depot.isMarkedForDemolishing() && road.isMarkedForDemolishing());
		TestGame.click(R.id.button_cancel);
		// Cancel clears every mark.
		assertFalse(depot.isMarkedForDemolishing() || road.isMarkedForDemolishing());

		TestGame.click(R.id.button_demolish);
		TestGame.tapTile(77, 17);
		TestGame.tapTile(47, 44);
		TestGame.click(R.id.button_ok);
		assertNull(at(47, 44)); // roads go at once, buildings in half their construction time
		assertEquals(StaticUnit.STATE_DEMOLISHING, depot.getState());
		// the VIP that makes demolitions instant, bought meanwhile: the running one still opens
		GameActivity.dcm.setGameStateProperty("viplv2", 99);
		TestGame.tapTile(77, 17);
		assertTrue(WindowManager.isVisible(Building.class.getName()));
		TestGame.drop();
		// 61 s finishes the demolition that was started before the VIP value was set.
		TestGame.run(61000);
		assertNull(at(77, 17));
		assertFalse(GameState.getUnits().contains(depot) || GameState.getUnits().contains(road));
	}

	@Test
	public void relocatePicksAUnitUpAndOkPutsItDownOrCancelBack() {
		StaticUnit depot = at(76, 16);
		TestGame.click(R.id.button_relocate);
		TestGame.tapTile(77, 17);
		assertEquals(StaticUnit.STATE_DRAGGING, depot.getState());
		TestGame.tapTile(80, 30);
		TestGame.click(R.id.button_ok);
		TestGame.run(100);
		// Tapping (80, 30) places the unit so it covers (81, 31), and its old tile (76, 16) is
		// freed.
		assertSame(depot, at(81, 31));
		assertNull(at(76, 16));

		TestGame.click(R.id.button_relocate);
		TestGame.tapTile(81, 31);
		TestGame.tapTile(80, 36);
		TestGame.click(R.id.button_cancel);
		TestGame.run(100);
		assertEquals(StaticUnit.STATE_ACTIVE, depot.getState());
		// The second move is cancelled, so the unit stays at (80, 30) and the tile it was dragged
		// to stays empty.
		assertSame(depot, at(80, 30));
		assertNull(at(80, 36));

		// a unit turned while moved and then sent back stands as it stood
		StaticUnit terminal = at(62, 16);
		TestGame.click(R.id.button_relocate);
		TestGame.tapTile(62, 16);
		TestGame.click(R.id.button_mirror);
		TestGame.click(R.id.button_cancel);
		TestGame.run(100);
		assertFalse(terminal.isMirrored());
		// The footprint shows the old orientation: (65, 16) is covered and (62, 19) is not.
		assertSame(terminal, at(65, 16));
		assertNull(at(62, 19));
	}

	@Test
	public void aHouseShowsNoRoadUntilARoadTouchesItThenYieldsPassengersOnATap() {
		StaticUnit house = build(R.id.option4, "house", 50, 50);
		// A finished house with no road beside it shows the no-road icon.
		assertEquals("images/icon_noroad.png", house.getIcon().getImagePath());
		TestGame.click(R.id.button_road);
		// A road on (52, 50) touches the house; a second of game time lets the icon update.
		TestGame.tapTile(52, 50);
		TestGame.click(R.id.button_ok);
		TestGame.run(1100);
		assertEquals("images/icon_transparent.png", house.getIcon().getImagePath());
		// 300 s of production fills the house, which then shows the passengers icon.
		TestGame.run(300000);
		assertEquals("images/icon_passengers.png", house.getIcon().getImagePath());
		long passengers = GameState.getPassengers();
		TestGame.tapTile(50, 50);
		// One tap collects 10 passengers and adds the same 10 to the passengers-collected goal
		// counter.
		assertEquals(passengers + 10, GameState.getPassengers());
		assertEquals(10, F.toLong(GameActivity.dcm.getGameStateProperty("reward_PASSENGERS_COLLECTED_count"), 0));
		assertEquals("images/icon_transparent.png", house.getIcon().getImagePath());
	}

	@Test
	public void aFullStorageKeepsTheProfitForLater() {
		// Fills the fuel storage to its maximum, then 601 s lets the depot's profit come due.
		GameState.addFuel(FuelDepot.getMaxFuel(), true);
		TestGame.run(601000);
		TestGame.drop(); // goals' reward windows take taps
		long fuel = GameState.getAmountFuel();
		// With storage full, the depot shows no fuel icon; a tap collects nothing and opens its
		// building window instead.
		assertNotEquals("images/icon_fuel.png", at(76, 16).getIcon().getImagePath());
		TestGame.tapTile(77, 17);
		assertEquals(fuel, GameState.getAmountFuel());
		assertTrue(Building.isOpen());
		TestGame.click(R.id.close_building);

		// After storage is emptied the held profit comes back within a second, and the tap
		// collects the depot's 100 fuel.
		GameState.substractFuel(fuel);
		TestGame.run(1000);
		TestGame.tapTile(77, 17);
		assertEquals(100, GameState.getAmountFuel());
	}

	@Test
	public void oneKeyCollectPicksUpEveryReadyProfitButNoneInTheDemolishMode() {
		GameState.addXP(new LevelDefinition(3).getXP() - GameState.getAmountXP()); // the fuel pump's level
		TestGame.drop();
		StaticUnit pump = build(R.id.option2, "fuelpump", 80, 30);
		GameState.setOneKeyGetState(10);
		TestGame.run(3000);
		// The one-key state set to 10 reads 100 after 3 s of game time.
		assertEquals(100, GameState.getOneKeyGetState());
		HUD.onekeyCountTime = 3600;
		long fuel = GameState.getAmountFuel();
		TestGame.run(602000);
		// After 602 s the one-key collect has added 100 fuel without any tap.
		assertEquals(fuel + 100, GameState.getAmountFuel());

		// the pump is ready while the demolish mode is on: the one-key collect neither marks nor collects it
		TestGame.drop(); // the VIP offer
		TestGame.click(R.id.button_demolish);
		TestGame.run(1300000);
		assertFalse(pump.isMarkedForDemolishing());
		TestGame.run(1000);
		assertFalse(pump.isMarkedForDemolishing());
		assertEquals(fuel + 100, GameState.getAmountFuel());
		TestGame.click(R.id.button_cancel);
		// Leaving demolish mode lets the next one-key pass collect the profits held meanwhile.
		TestGame.run(2000);
		assertEquals(fuel + 400, GameState.getAmountFuel()); // the depot's 100 and the pump's 200

		// the HUD hidden (twice) while the one-key time runs comes back on the next update
		((HUD) Game.hud).hide();
		((HUD) Game.hud).hide();
		// One update within two seconds undoes both hide calls.
		TestGame.run(2000);
		assertTrue(Game.hud.isVisible());
	}

	@Test
	public void theBuildingWindowUpgradesAndSpeedsUpForDiamonds() {
		StaticUnit terminal = at(62, 16);
		int passengers = Terminal.getMaxPassengers();
		long cash = GameState.getAmountCash();
		TestGame.tapTile(63, 17);
		TestGame.click(R.id.button1);
		assertEquals(StaticUnit.STATE_UPGRADING, terminal.getState());
		// The terminal's building window upgrades through button1 for 5000 cash.
		assertEquals(cash - 5000, GameState.getAmountCash());
		TestGame.run(301000);
		assertEquals(1, terminal.getCurrentUpgradeLevel());
		// Each terminal level raises the passenger capacity by PASSENGERS_PER_LEVEL.
		assertEquals(passengers + Terminal.PASSENGERS_PER_LEVEL, Terminal.getMaxPassengers());

		TestGame.drop(); // the upgrade's goal reward window, which takes taps
		TestGame.tapTile(63, 17);
		TestGame.click(R.id.button1);
		// Four extra diamonds cover the speed-up.
		GameState.addDiamonds(4);
		long diamonds = GameState.getAmountDiamonds(), xp = GameState.getAmountXP();
		TestGame.tapTile(63, 17);
		TestGame.click(R.id.button2);
		assertEquals(2, terminal.getCurrentUpgradeLevel());
		assertEquals(diamonds - 2, GameState.getAmountDiamonds());
		// The speed-up costs 2 diamonds and grants 100 / 6 / 2 XP, which is 8 with integer
		// division.
		assertEquals(xp + 100 / 6 / 2, GameState.getAmountXP());
	}

	@Test
	public void theEyeHidesBuildingsAndTheZoomButtonZooms() {
		TestGame.click(R.id.button_eye);
		// The eye hides buildings such as the terminal but leaves roads visible.
		assertFalse(at(62, 16).isVisible());
		assertTrue(at(47, 44).isVisible());
		// a unit bought in this view shows and is placed
		StaticUnit house = TestGame.buy(R.id.option4, "house");
		TestGame.tapTile(50, 50);
		TestGame.click(R.id.button_ok);
		assertEquals(StaticUnit.STATE_BUILDING, house.getState());
		TestGame.click(R.id.button_eye);
		assertTrue(at(62, 16).isVisible());

		int width = Engine.viewport.getWidth();
		TestGame.click(R.id.button_zoom);
		// The zoom button changes the viewport's width.
		assertNotEquals(width, Engine.viewport.getWidth());
	}
}
