package definitions;

public class LevelDefinition {
	public LevelDefinition(int a0) {
	}
	public static int getLevelByXP(long a0) {
		return 0;
	}
	public static long getMaxXP() {
		return 0;
	}
	public long getXP() {
		return 0;
	}
	public long getCash() {
		return 0;
	}
	public long getDiamonds() {
		return 0;
	}
}
