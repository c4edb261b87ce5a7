package managers;

import gui.Window;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** The windows on screen by class name, in the order shown: the last one has the focus. */
public class WindowManager {

	private static final LinkedHashMap<String, Window> windows = new LinkedHashMap<String, Window>();

	/** Puts the window on top. */
	public static void register(Window window) {
		// Removing first moves a class that is already registered to the end, because putting an
		// existing key keeps its old place in a LinkedHashMap.
		windows.remove(window.getClass().getName());
		windows.put(window.getClass().getName(), window);
	}

	public static void unregister(Window window) {
		// Removes the entry only if it is this instance, so hiding an older window of the same
		// class leaves the newer one registered.
		windows.remove(window.getClass().getName(), window);
	}

	public static boolean isAnyWindowVisible() {
		return !windows.isEmpty();
	}

	public static boolean isVisible(String className) {
		return windows.containsKey(className);
	}

	public static boolean hasFocus(String className) {
		String top = null;
		for (String name : windows.keySet())
			top = name;
		return className.equals(top);
	}

	public static void closeAll() {
		// Iterates over a copy, so windows that unregister while hiding do not disturb the loop.
		for (Window window : new ArrayList<Window>(windows.values()))
			window.hide();
	}
}
