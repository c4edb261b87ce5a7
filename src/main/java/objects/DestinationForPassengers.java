package objects;

import java.util.ArrayList;

public class DestinationForPassengers {
	public DestinationForPassengers(String a0) {
	}
	public static ArrayList<String> getListOfNames() {
		return null;
	}
	public static void checkMedals() {
	}
	public String getKey() {
		return null;
	}
	public String getName() {
		return null;
	}
	public boolean isUnlocked() {
		return false;
	}
	public int getUnlockLevel() {
		return 0;
	}
	public boolean airplaneIsBigEnough(vehicles.Airplane a0) {
		return false;
	}
	public long getFuelCost(vehicles.Airplane a0) {
		return 0;
	}
	public int passengersNeeded() {
		return 0;
	}
	public int getPassengers() {
		return 0;
	}
	public long getFlightTimeSeconds() {
		return 0;
	}
	public long getProfitCash() {
		return 0;
	}
	public long getProfitXP() {
		return 0;
	}
	public int getAmountCompleted() {
		return 0;
	}
	public boolean hasBronzeMedal() {
		return false;
	}
	public boolean hasSilverMedal() {
		return false;
	}
	public boolean hasGoldMedal() {
		return false;
	}
}
