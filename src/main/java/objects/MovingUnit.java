package objects;

import common.Point;

import engine.Tile;

import game.Game;

import java.util.ArrayList;

/**
 * A sprite that moves over the island: it walks through a queue of scene points, a few pixels at
 * each scene update, and tells its subclass when the queue runs empty.
 */
public class MovingUnit extends SpriteHolder {

	/**
	 * Every unit registers here when it is created and leaves only through remove().
	 */
	private static ArrayList<MovingUnit> allObjects = new ArrayList<MovingUnit>();

	private final ArrayList<Point> path = new ArrayList<Point>();
	private final ArrayList<Integer> speeds = new ArrayList<Integer>();	// pixels per update, one per point

	public MovingUnit() {
		allObjects.add(this);
	}

	public static ArrayList<MovingUnit> getAllObjects() {
		return allObjects;
	}

	public static void clearAllObjects() {
		// The list is copied because remove() takes each unit out of allObjects during the loop.
		for (MovingUnit unit : new ArrayList<MovingUnit>(allObjects)) {
			unit.remove();
		}
	}

	/**
	 * Takes the unit off the island for good.
	 */
	protected void remove() {
		stop();
		allObjects.remove(this);
		onRemoveFromScene();
	}

	/**
	 * Scene point of a tile's centre, where a unit standing on the tile is centred.
	 */
	protected static Point tileCentre(int gridX, int gridY) {
		Tile tile = Game.grid.getTile(gridX, gridY);
		return new Point(tile.getTopCorner().x, tile.getTopCorner().y + 25);
	}

	protected void placeAt(Point centre) {
		// The location is the top-left corner, so half the sprite size is taken off. Without a
		// sprite both sizes are 0.
		setLocation(centre.x - getWidth() / 2, centre.y - getHeight() / 2);
	}

	protected void moveTo(Point centre, int pixelsPerUpdate) {
		path.add(centre);
		speeds.add(pixelsPerUpdate);
	}

	protected boolean isMoving() {
		return !path.isEmpty();
	}

	protected void stop() {
		path.clear();
		speeds.clear();
	}

	/**
	 * Called when the last point of the path is reached.
	 */
	protected void onPathEnd() {
	}

	@Override
	public void onSceneUpdate() {
		super.onSceneUpdate();
		if (path.isEmpty()) return;
		Point target = path.get(0);
		int speed = speeds.get(0);
		int x = getX() + getWidth() / 2, y = getY() + getHeight() / 2;
		int dx = target.x - x, dy = target.y - y;
		double distance = Math.sqrt(dx * dx + dy * dy);
		// Within one step of the target the unit snaps onto it, so it never overshoots or swings
		// back and forth.
		if (distance <= speed) {
			placeAt(target);
			path.remove(0);
			speeds.remove(0);
			// The reached point is removed first, so onPathEnd may queue new points.
			if (path.isEmpty()) onPathEnd();
		} else {
			// The unit moves speed pixels toward the target. For example, dx=30, dy=40 and speed 5
			// give a distance of 50 and a move of (3, 4).
			setLocation(getX() + (int) Math.round(dx * speed / distance), getY() + (int) Math.round(dy * speed / distance));
		}
	}
}
