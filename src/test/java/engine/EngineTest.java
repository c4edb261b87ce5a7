/*
 * Tests how taps reach units on the island and how the grid answers at its edges. A tap goes
 * either straight to the engine view through TestGame.tapTile, or to the activity's content view
 * so that open windows get the first chance to take it. The counting tree is an anonymous
 * StaticUnit whose click override counts each call in a shared one-element array, so a test can
 * see whether a tap got through.
 */
package engine;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.soldarix.ciabasis.R;

import common.Point;

import game.Game;

import gui.Dialog;

import interfaces.Grid;

import objects.StaticUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(GameTestRunner.class)
public class EngineTest {

	/** A tree at (55, 50) that counts its clicks. */
	private static void placeCountingTree(final int[] clicks) {
		StaticUnit tree = new StaticUnit(0, "tree", StaticUnit.STATE_ACTIVE) {
			@Override
			public boolean click() {
				// The array lets the anonymous class hand a count back, since a captured local
				// must be effectively final.
				clicks[0]++;
				return true;
			}
		};
		tree.setCoordinates(55, 50);
		tree.forceBuild();
	}

	@Test
	public void aTapOnAPlacedUnitReachesItsClick() {
		TestGame.start();
		TestGame.drop();
		final int[] clicks = { 0 };
		placeCountingTree(clicks);

		// (56, 50) is the neighbouring tile, so the count stays 0: a tap reaches only the unit on
		// the tapped tile.
		TestGame.tapTile(56, 50);
		assertEquals(0, clicks[0]);
		TestGame.tapTile(55, 50);
		assertEquals(1, clicks[0]);
	}

	/** A tap on the tile, shown three quarters across the screen (clear of the panels), through the windows. */
	private static void tapOnScreen(int gridX, int gridY) {
		Tile tile = Game.grid.getTile(gridX, gridY);
		Viewport view = Engine.viewport;
		// Centring a quarter of the view's width left of the tile puts the tile three quarters
		// across the view; half a tile height aims at the tile's middle, as tapTile does.
		view.setCenter(tile.getTopCorner().x - view.getWidth() / 4, tile.getTopCorner().y + Engine.TILE_HEIGHT / 2);
		// View coordinates times zoom give screen pixels; with a width of 800 and zoom 1, x is 800
		// * 3 / 4 = 600.
		float x = view.getWidth() * 3 / 4 * view.getZoom(), y = view.getHeight() / 2 * view.getZoom();
		View screen = Game.instance.findViewById(android.R.id.content);
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Running 100 ms lets the up event be handled before the caller checks the count.
		TestGame.run(100);
	}

	/** The tutorial goals panel lets taps beside it reach the island; another window takes them. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void anOpenWindowTakesTheTapSaveTheTutorialGoalsPanel() {
		TestGame.start();
		TestGame.click(R.id.button_continue);
		// Setting tutorialStep to 8 and running past a second lets quest_image show, which the
		// next click needs.
		GameActivity.dcm.setGameStateProperty("tutorialStep", 8);
		TestGame.run(1100);
		TestGame.click(R.id.quest_image); // the goals
		final int[] clicks = { 0 };
		placeCountingTree(clicks);
		// With only the goals panel open, the tap still gets through to the tree.
		tapOnScreen(55, 50);
		assertEquals(1, clicks[0]);

		TestGame.click(R.id.close);
		// A Dialog now covers the island, so the same tap must leave the count at 1.
		Dialog.open();
		tapOnScreen(55, 50);
		assertEquals(1, clicks[0]);
	}

	@Test
	public void theGridAnswersRightAtItsEdges() {
		TestGame.start();
		Grid grid = Game.grid;

		// The grid is 100 by 100: indices 0 to 99 answer, while 100 or -1 on either axis gives
		// null or false.
		Tile first = grid.getTile(0, 0), last = grid.getTile(99, 99);
		assertNotNull(first);
		assertNotNull(last);
		assertNull(grid.getTile(100, 99));
		assertNull(grid.getTile(0, -1));
		assertTrue(grid.isWithinBounds(99, 0, false));
		assertFalse(grid.isWithinBounds(-1, 0, false));
		assertFalse(grid.isWithinBounds(0, 100, false));

		// A tile's top corner is its highest point and its bottom lies one TILE_HEIGHT lower; one
		// pixel inside each point hits the tile, one pixel outside hits nothing.
		Point top = first.getTopCorner(), bottom = new Point(last.getTopCorner().x, last.getTopCorner().y + Engine.TILE_HEIGHT);
		assertSame(first, grid.inside(new Point(top.x, top.y + 1)));
		assertNull(grid.inside(new Point(top.x, top.y - 1)));
		assertSame(last, grid.inside(new Point(bottom.x, bottom.y - 1)));
		assertNull(grid.inside(new Point(bottom.x, bottom.y + 1)));

		// the terminal, 4 x 3 at (62, 16), holds its footprint and nothing beside it
		assertTrue(grid.isOccupied(62, 16));
		// (65, 18) is the far corner, 62 + 4 - 1 and 16 + 3 - 1; 66, 19 and 61 are the first tiles
		// past each side.
		assertTrue(grid.isOccupied(65, 18));
		assertFalse(grid.isOccupied(66, 16));
		assertFalse(grid.isOccupied(62, 19));
		assertFalse(grid.isOccupied(61, 17));
		// Column 100 lies off the grid and reads as unoccupied rather than failing.
		assertFalse(grid.isOccupied(100, 16));
	}
}
