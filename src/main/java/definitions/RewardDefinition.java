package definitions;

import java.util.ArrayList;

public class RewardDefinition {
	public static definitions.RewardDefinition get(String a0) {
		return null;
	}
	public static ArrayList<definitions.RewardDefinition> getAllSortedAndVisible() {
		return null;
	}
	public long getCurrentValue() {
		return 0;
	}
}
