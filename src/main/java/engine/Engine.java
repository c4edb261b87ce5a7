package engine;

public class Engine {
	public static engine.Viewport viewport;
	public boolean captureScreen;
}
