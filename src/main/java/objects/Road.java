/*
 * Active track keyed "road", so Track picks images/roads/road*.png.
 */
package objects;

public class Road extends Track {
	public Road(int id) {
		super(id, "road", STATE_ACTIVE);
	}
}
