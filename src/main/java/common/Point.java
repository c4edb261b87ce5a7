/*
 * A mutable pair of int coordinates, such as a scene point that Engine.inside maps to its tile.
 */
package common;

public class Point {

	public int x;
	public int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
