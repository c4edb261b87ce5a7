package definitions;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import data.Database;
import engine.GameActivity;

/**
 * The object definitions in assets/definitions/objects.txt: a "[key]" line opens an object, the
 * "property=value" lines after it are its properties; "#" starts a comment line.
 */
public class ObjectDefinition {

	private static LinkedHashMap<String, HashMap<String, String>> objects;

	/** The property's value, or null when the object or the property is not defined. */
	public static String getProperty(String key, String name) {
		HashMap<String, String> properties = objects().get(key);
		return properties == null ? null : properties.get(name);
	}

	/** As getProperty, but "" instead of null. */
	public static String getPropertySafe(String key, String name) {
		String value = getProperty(key, name);
		return value == null ? "" : value;
	}

	/** The keys, in file order, of the objects that define the property. */
	public static ArrayList<String> getKeysWithPropertyName(String name) {
		ArrayList<String> keys = new ArrayList<String>();
		for (String key : objects().keySet())
			if (objects.get(key).containsKey(name)) keys.add(key);
		return keys;
	}

	private static synchronized LinkedHashMap<String, HashMap<String, String>> objects() {
		if (objects == null) objects = read("definitions/objects.txt");
		return objects;
	}

	/** Reads a definitions asset in the [key] / property=value form. */
	static LinkedHashMap<String, HashMap<String, String>> read(String asset) {
		LinkedHashMap<String, HashMap<String, String>> sections = new LinkedHashMap<String, HashMap<String, String>>();
		// The stored application context comes first, so definitions load without an activity.
		// GameActivity.instance is the fallback.
		Context context = Database.getContext() != null ? Database.getContext() : GameActivity.instance;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(asset), StandardCharsets.UTF_8))) {
			HashMap<String, String> section = null;
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				// A repeated key replaces the earlier section, and LinkedHashMap keeps that key's
				// first position.
				if (line.startsWith("[") && line.endsWith("]")) {
					section = new HashMap<String, String>();
					sections.put(line.substring(1, line.length() - 1).trim(), section);
				} else if (section != null && !line.startsWith("#") && line.indexOf('=') > 0) {
					int eq = line.indexOf('=');
					// The line is split at the first "=", so a value may itself contain "=":
					// "a=b=c" stores "b=c" under "a".
					section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
			}
		} catch (IOException e) {
			// An unreadable asset becomes an unchecked exception, so callers need no IOException
			// handling.
			throw new IllegalStateException("cannot read " + asset, e);
		}
		return sections;
	}
}
