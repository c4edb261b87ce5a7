package managers;

public class RewardManager {
	public static void cashAdded() {
	}
	public static void diamondsAdded() {
	}
	public static void fuelCollected() {
	}
	public static void passengersCollected() {
	}
	public static void touristPointsCollected() {
	}
}
