package objects;

/**
 * A road that is never drawn (the bridge over the water); traffic and road checks still use it.
 */
public class InvisibleRoad extends Road {
	public InvisibleRoad(int id) {
		super(id);
	}

	/**
	 * Only drawing is switched off. It is still a Track, so neighbouring tracks join it and
	 * vehicles drive over it.
	 */
	@Override
	public boolean isVisible() {
		return false;
	}
}
