/*
 * A grid object; an active one gives airplanes their take-off path.
 */
package objects;

public class Runway extends GridObject {
	public Runway(Integer id, String key, int state) {
		super(id, key, state);
	}
}
