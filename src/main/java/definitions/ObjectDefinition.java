package definitions;

import java.util.ArrayList;

public class ObjectDefinition {
	public static String getProperty(String a0, String a1) {
		return null;
	}
	public static String getPropertySafe(String a0, String a1) {
		return null;
	}
	public static ArrayList<String> getKeysWithPropertyName(String a0) {
		return null;
	}
}
