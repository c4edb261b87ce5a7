package vehicles;

import common.F;

import drawables.Image;

import engine.Tile;

import game.Game;
import game.GameState;

import java.util.ArrayList;

import objects.MovingUnit;
import objects.StaticUnit;
import objects.Track;

/**
 * A road vehicle: it appears on a random road tile and drives on from tile to tile, turning at
 * random where roads meet and back only at a dead end.
 */
public class Vehicle extends MovingUnit {

	private int gridX, gridY, fromX, fromY;

	protected Vehicle(String imagePath) {
		ArrayList<StaticUnit> roads = new ArrayList<StaticUnit>();
		for (StaticUnit unit : GameState.getUnits()) {
			if (unit instanceof Track) roads.add(unit);
		}
		if (roads.isEmpty()) {
			// With no roads the vehicle removes itself at once and does not appear.
			remove();
			return;
		}
		StaticUnit road = roads.get(F.getRandom(0, roads.size()));
		gridX = fromX = road.getGridX();
		// The previous tile starts as the start tile, so the first move may go in any direction.
		gridY = fromY = road.getGridY();
		setSprite(Image.fromCache(imagePath));
		placeAt(tileCentre(gridX, gridY));
		setVisible(true);
		driveOn();
	}

	private static boolean isRoad(int x, int y) {
		Tile tile = Game.grid.getTile(x, y);
		return tile != null && tile.getObject() instanceof Track;
	}

	/**
	 * Picks the next road tile: any neighbour but the one it came from, that one at a dead end.
	 * Off the roads (its road was removed) the vehicle leaves the island.
	 */
	private void driveOn() {
		if (!isRoad(gridX, gridY)) {
			remove();
			return;
		}
		int[][] steps = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
		ArrayList<int[]> options = new ArrayList<int[]>();
		for (int[] step : steps) {
			int x = gridX + step[0], y = gridY + step[1];
			// The vehicle never goes back to the tile it came from while another road is open.
			if (isRoad(x, y) && !(x == fromX && y == fromY)) options.add(new int[] {x, y});
		}
		// At a dead end it turns back, provided that tile is still a road.
		if (options.isEmpty() && isRoad(fromX, fromY)) options.add(new int[] {fromX, fromY});
		// On a road tile with no road beside it, the vehicle stops. No new point is queued, so
		// onPathEnd does not fire again.
		if (options.isEmpty()) return;
		int[] next = options.get(F.getRandom(0, options.size()));
		fromX = gridX;
		fromY = gridY;
		gridX = next[0];
		gridY = next[1];
		// above the roads of both tiles it drives between
		setZindex(Math.max(StaticUnit.getZindex(fromX, fromY, 1, 1), StaticUnit.getZindex(gridX, gridY, 1, 1)) + 1);
		// It moves one pixel per update.
		moveTo(tileCentre(gridX, gridY), 1);
	}

	@Override
	protected void onPathEnd() {
		driveOn();
	}
}
