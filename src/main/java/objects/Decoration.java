/*
 * A grid object that keeps GridObject's defaults, so it produces nothing.
 */
package objects;

public class Decoration extends GridObject {
	public Decoration(Integer id, String key, int state) {
		super(id, key, state);
	}
}
