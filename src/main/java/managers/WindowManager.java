package managers;

public class WindowManager {
	public static boolean isAnyWindowVisible() {
		return false;
	}
	public static boolean isVisible(String a0) {
		return false;
	}
	public static boolean hasFocus(String a0) {
		return false;
	}
	public static void closeAll() {
	}
}
