package managers;

public class RewardManager {
	public static void cashAdded() {
	}
	public static void diamondsAdded() {
	}
	public static void fuelCollected() {
	}
	public static void count(String a0, long a1) {
	}
}
