package objects;

/**
 * Counts as road access for the buildings beside it (StaticUnit.hasRoad).
 */
public class Walkway extends StaticUnit {
	/**
	 * It has no behaviour of its own; its type is what gives the buildings beside it road access.
	 */
	public Walkway(Integer id, String key, int state) {
		super(id, key, state);
	}
}
