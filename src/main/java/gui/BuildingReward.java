package gui;

public class BuildingReward {
	public static boolean check() {
		return false;
	}
}
