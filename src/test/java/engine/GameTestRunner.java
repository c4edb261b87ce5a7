package engine;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that gives every test method its own sandbox, so the game's static state
 * (one game per process, as on a phone) starts fresh in each test. The game's own packages are
 * instrumented too, so their System.currentTimeMillis() follows Robolectric's clock and a test can
 * let game time pass by idling the main looper.
 */
public class GameTestRunner extends RobolectricTestRunner {

	public GameTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	/**
	 * Only classes in these packages are instrumented; a game class outside them would read the
	 * real clock, not Robolectric's.
	 */
	private static final String[] GAME_PACKAGES = {"com.soldarix.cias.oppo", "common", "data", "definitions",
			"drawables", "engine", "game", "gui", "managers", "objects", "vehicles"};

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// A configuration that differs per method keys a sandbox of its own.
		InstrumentationConfiguration.Builder builder = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass("sandbox." + method.getDeclaringClass().getName() + "." + method.getName());
		for (String name : GAME_PACKAGES) {
			builder.addInstrumentedPackage(name);
		}
		return builder.build();
	}
}
