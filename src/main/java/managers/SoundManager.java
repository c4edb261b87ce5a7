package managers;

public class SoundManager {
	public static void playSfx(int a0) {
	}
	public static void playSfx(String a0) {
	}
}
