package objects;

import java.util.ArrayList;

public class MovingUnit extends objects.SpriteHolder {
	public static ArrayList<objects.MovingUnit> getAllObjects() {
		return null;
	}
	public static void clearAllObjects() {
	}
}
