package common;

public class Point {
	public int x;
	public int y;
	public Point(int a0, int a1) {
	}
}
