package engine;

public class IsometricGame extends engine.GameActivity {
	public static engine.IsometricGame.ViewType viewType;
	public static engine.IsometricGame.Mode getMode() {
		return null;
	}
	public static void setMode(engine.IsometricGame.Mode a0) {
	}
	public static engine.IsometricGame.ViewType getViewType() {
		return null;
	}
	public static void setViewType(engine.IsometricGame.ViewType a0) {
	}
	public static void setTrackType(String a0) {
	}

	public static enum Mode {
		DEFAULT, DRAGGING, DESTROY, RELOCATE, BUILD_TRACK, SHARE
	}


	public static enum ViewType {
		DEFAULT, SURFACES, UPGRADES
	}

}
