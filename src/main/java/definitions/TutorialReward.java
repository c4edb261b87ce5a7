package definitions;

public class TutorialReward {
	public static definitions.TutorialReward getTutorialCompletionReward() {
		return null;
	}
	public static void plusOne(String a0) {
	}
	public boolean isFinished() {
		return false;
	}
}
