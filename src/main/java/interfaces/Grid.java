package interfaces;

public interface Grid {
	engine.Tile getTile(int a0, int a1);
	engine.Tile inside(common.Point a0);
	int getTileCountX();
	int getTileCountY();
	boolean isWithinBounds(int a0, int a1, boolean a2);
	boolean isOccupied(int a0, int a1);
	boolean isUnavailable(int a0, int a1);
}
