/*
 * Tile lookup, bounds, occupancy and availability checks over a grid of tiles counted in X and Y.
 */
package interfaces;

public interface Grid {
	engine.Tile getTile(int x, int y);
	engine.Tile inside(common.Point point);
	int getTileCountX();
	int getTileCountY();
	boolean isWithinBounds(int x, int y, boolean mayBuildOnLockedExpansion);
	boolean isOccupied(int x, int y);
	boolean isUnavailable(int x, int y);
}
