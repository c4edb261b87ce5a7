package engine;

/**
 * The isometric game's modes: what a touch on the island does (Mode), what the island shows
 * (ViewType) and which kind of track BUILD_TRACK lays.
 */
public class IsometricGame extends GameActivity {

	/**
	 * What a touch on the island does; the HUD and the windows switch it.
	 */
	public static enum Mode {
		DEFAULT, DRAGGING, DESTROY, RELOCATE, BUILD_TRACK, SHARE
	}

	public static enum ViewType {
		DEFAULT, SURFACES, UPGRADES
	}

	public static ViewType viewType = ViewType.DEFAULT;
	/**
	 * This is static, so the mode outlives a single activity; onCreate resets it to DEFAULT.
	 */
	private static Mode mode = Mode.DEFAULT;
	/**
	 * This is the track kind that BUILD_TRACK lays.
	 */
	static String trackType;

	public static Mode getMode() {
		return mode;
	}

	public static void setMode(Mode mode) {
		IsometricGame.mode = mode;
	}

	public static ViewType getViewType() {
		return viewType;
	}

	public static void setViewType(ViewType viewType) {
		IsometricGame.viewType = viewType;
	}

	public static void setTrackType(String trackType) {
		IsometricGame.trackType = trackType;
	}
}
