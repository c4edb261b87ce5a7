package gui;

public class RewardList {
	public static void clearList() {
	}
	public static void addToList(definitions.RewardDefinition a0) {
	}
	public static void open() {
	}
}
