/*
 * Keeps the game's state through Database: game-state name/value pairs live in the gamestate table
 * and in a map filled on the first read, and the island's buildings live in the objects
 * DataCollection as string records keyed by their "id" value. init must run before any other call,
 * because every other method reaches Database.get().
 */
package managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import data.DataCollection;
import data.Database;
import objects.StaticUnit;

/**
 * Keeps the game's state in the Database. Game-state values are read once and kept in memory;
 * every write goes straight to the database.
 */
public class DataManager extends DataCollectionManager {

	/** The player's airplanes (values such as key, destination, arrivalTimeStamp). */
	public static DataCollection planes = new DataCollection("planes");

	/** The airport a first start begins with: key, gridX, gridY. */
	private static final Object[][] FIRST_AIRPORT = {
		{"terminal", 62, 16}, {"traffictower", 68, 16}, {"runway", 60, 24}, {"hangar", 72, 16}, {"fueldepot", 76, 16}
	};

	/**
	 * Every value in a record, the id included, is kept as a String.
	 */
	private final DataCollection objects = new DataCollection("objects");
	/**
	 * Stays null until state() first runs, so the table is not read before it is needed.
	 */
	private HashMap<String, String> state;

	@Override
	public void init(Context context) {
		Database.setContext(context);
	}

	/**
	 * Both callers are synchronized, so only one load can happen. If a name appears in two rows,
	 * the later row's value wins.
	 */
	private HashMap<String, String> state() {
		if (state == null) {
			state = new HashMap<String, String>();
			Cursor cursor = Database.get().rawQuery("SELECT name, value FROM gamestate", null);
			try {
				while (cursor.moveToNext()) state.put(cursor.getString(0), cursor.getString(1));
			} finally {
				// The cursor is closed in finally, so it is released even if a read throws.
				cursor.close();
			}
		}
		return state;
	}

	@Override
	public synchronized String getGameStateProperty(String key, String defaultValue) {
		String value = state().get(key);
		return value == null ? defaultValue : value;
	}

	@Override
	public synchronized void setGameStateProperty(String key, String value) {
		ContentValues row = new ContentValues();
		row.put("name", key);
		row.put("value", value);
		// With CONFLICT_REPLACE, an existing row under the same name is replaced rather than
		// failing the insert. The map is updated after the write, and state() loads the table
		// first when this is the first access.
		Database.get().insertWithOnConflict("gamestate", null, row, SQLiteDatabase.CONFLICT_REPLACE);
		state().put(key, value);
	}

	@Override
	public ArrayList<DataCollection.Record> getObjects() {
		return objects.getAllRecords();
	}

	@Override
	public int getObjectCount() {
		return objects.size();
	}

	@Override
	public void initData() {
		// Builds each starting building as a finished unit (state "3", level 0, not mirrored). For
		// example, the first entry gives a terminal at grid 62,16.
		for (Object[] unit : FIRST_AIRPORT) {
			DataCollection.Record record = new DataCollection.Record();
			record.setValue("id", String.valueOf(objects.getNewId()));
			record.setValue("key", (String) unit[0]);
			record.setValue("gridX", String.valueOf(unit[1]));
			record.setValue("gridY", String.valueOf(unit[2]));
			record.setValue("state", "3");
			record.setValue("currentLevel", "0");
			record.setValue("mirrored", "0");
			objects.save(record);
		}
	}

	@Override
	public Integer getNewIdForNewObject() {
		return objects.getNewId();
	}

	/** Inserts the unit's record, or replaces the one stored under its id. */
	@Override
	public void saveObject(StaticUnit unit, HashMap<String, String> properties) {
		DataCollection.Record record = new DataCollection.Record();
		for (Map.Entry<String, String> property : properties.entrySet())
			record.setValue(property.getKey(), property.getValue());
		// The id is set after the copied properties, so it overrides any "id" entry already in the
		// map.
		record.setValue("id", String.valueOf(unit.getId()));
		objects.save(record);
	}

	@Override
	public void removeObject(StaticUnit unit) {
		// The id is converted to a String because records store and match it as one.
		objects.remove(String.valueOf(unit.getId()));
	}

	@Override
	public boolean objectWithIdExists(Integer id) {
		return objects.exists(String.valueOf(id));
	}
}
