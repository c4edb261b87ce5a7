package gui;

public class CiaGuide {
	public static void show(game.Game.Character a0, String a1) {
	}
	public static void show(game.Game.Character a0, String a1, boolean a2) {
	}
	public static void show(game.Game.Character a0, int a1, String a2) {
	}
	public static void show(game.Game.Character a0, Integer a1, String a2, boolean a3, boolean a4) {
	}
	public static void showForced(game.Game.Character a0, String a1) {
	}
	public static void close() {
	}
	public static int amountDismissed(String a0) {
		return 0;
	}
}
