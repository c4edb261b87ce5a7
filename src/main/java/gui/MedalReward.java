package gui;

public class MedalReward {
	public static boolean check() {
		return false;
	}
}
