package gui;

public class RankingList {
	public static void open() {
	}
}
