package engine;

import common.Point;

import objects.StaticUnit;

/**
 * One diamond of the island grid. getX()/getY() are the scene position of its bounding box: the
 * left corner is half a tile down, the top corner half a tile right.
 */
public class Tile {

	public static enum Type {
		LAND, WATER, BEACH, SHORE, CITY, AIRPORT
	}

	private final int x, y;
	private final Type type;
	private StaticUnit object;

	Tile(int x, int y, Type type) {
		this.x = x;
		this.y = y;
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	public Point getCoordinates() {
		return new Point(x, y);
	}

	public int getCoordX() {
		return x;
	}

	public int getCoordY() {
		return y;
	}

	public int getX() {
		// A step in x moves half a tile right and half a tile down; a step in y moves half a tile
		// left and half a tile down. Tile (0,0) starts OFFSET_X minus half a tile from the scene's
		// left edge.
		return (x - y) * Engine.TILE_WIDTH / 2 + Engine.OFFSET_X - Engine.TILE_WIDTH / 2;
	}

	public int getY() {
		return (x + y) * Engine.TILE_HEIGHT / 2;
	}

	public Point getLeftCorner() {
		return new Point(getX(), getY() + Engine.TILE_HEIGHT / 2);
	}

	public Point getTopCorner() {
		return new Point(getX() + Engine.TILE_WIDTH / 2, getY());
	}

	public StaticUnit getObject() {
		return object;
	}

	/**
	 * This replaces any object already on the tile.
	 */
	public void placeObject(StaticUnit object) {
		this.object = object;
	}

	public void removeObject() {
		object = null;
	}
}
