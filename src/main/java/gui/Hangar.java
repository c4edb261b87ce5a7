package gui;

public class Hangar {
	public static void close() {
	}
	public static void clearLastHangarWindowViewed() {
	}
}
