package engine;

import static org.junit.Assert.*;

import common.Point;

import game.Game;

import interfaces.Grid;

import objects.StaticUnit;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class EngineTest {

	@Test
	public void aTapOnAPlacedUnitReachesItsClick() {
		TestGame.start();
		TestGame.drop();
		final int[] clicks = { 0 };
		StaticUnit tree = new StaticUnit(0, "tree", StaticUnit.STATE_ACTIVE) {
			@Override
			public boolean click() {
				clicks[0]++;
				return true;
			}
		};
		tree.setCoordinates(55, 50);
		tree.forceBuild();

		TestGame.tapTile(56, 50);
		assertEquals(0, clicks[0]);
		TestGame.tapTile(55, 50);
		assertEquals(1, clicks[0]);
	}

	@Test
	public void theGridAnswersRightAtItsEdges() {
		TestGame.start();
		Grid grid = Game.grid;

		Tile first = grid.getTile(0, 0), last = grid.getTile(99, 99);
		assertNotNull(first);
		assertNotNull(last);
		assertNull(grid.getTile(100, 99));
		assertNull(grid.getTile(0, -1));
		assertTrue(grid.isWithinBounds(99, 0, false));
		assertFalse(grid.isWithinBounds(-1, 0, false));
		assertFalse(grid.isWithinBounds(0, 100, false));

		Point top = first.getTopCorner(), bottom = new Point(last.getTopCorner().x, last.getTopCorner().y + Engine.TILE_HEIGHT);
		assertSame(first, grid.inside(new Point(top.x, top.y + 1)));
		assertNull(grid.inside(new Point(top.x, top.y - 1)));
		assertSame(last, grid.inside(new Point(bottom.x, bottom.y - 1)));
		assertNull(grid.inside(new Point(bottom.x, bottom.y + 1)));

		// the terminal, 4 x 3 at (62, 16), holds its footprint and nothing beside it
		assertTrue(grid.isOccupied(62, 16));
		assertTrue(grid.isOccupied(65, 18));
		assertFalse(grid.isOccupied(66, 16));
		assertFalse(grid.isOccupied(62, 19));
		assertFalse(grid.isOccupied(61, 17));
		assertFalse(grid.isOccupied(100, 16));
	}
}
