package gui;

public class TutorialRewardProgress {
	public static boolean isOpen() {
		return false;
	}
}
