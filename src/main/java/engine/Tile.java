package engine;

public class Tile {
	public engine.Tile.Type getType() {
		return null;
	}
	public common.Point getCoordinates() {
		return null;
	}
	public int getCoordX() {
		return 0;
	}
	public int getCoordY() {
		return 0;
	}
	public int getX() {
		return 0;
	}
	public int getY() {
		return 0;
	}
	public common.Point getLeftCorner() {
		return null;
	}
	public common.Point getTopCorner() {
		return null;
	}
	public objects.StaticUnit getObject() {
		return null;
	}
	public void placeObject(objects.StaticUnit a0) {
	}
	public void removeObject() {
	}

	public static enum Type {
		LAND, WATER, BEACH, SHORE, CITY, AIRPORT
	}

}
