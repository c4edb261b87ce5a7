package managers;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import data.DataCollection;
import objects.StaticUnit;

/**
 * The stored state of the game (GameActivity.dcm): the game-state values and the island's object
 * records.
 */
public abstract class DataCollectionManager {

	public abstract void init(Context context);

	/** The stored value, or null when it was never set. */
	public String getGameStateProperty(String key) {
		return getGameStateProperty(key, null);
	}

	public abstract String getGameStateProperty(String key, String defaultValue);

	public abstract void setGameStateProperty(String key, String value);

	/**
	 * Stores the number as its decimal text, e.g. 42 as "42".
	 */
	public void setGameStateProperty(String key, long value) {
		setGameStateProperty(key, String.valueOf(value));
	}

	public abstract ArrayList<DataCollection.Record> getObjects();

	public abstract int getObjectCount();

	public abstract void initData();

	/**
	 * An id for a unit that is not saved yet; saveObject later stores the record under the unit's
	 * own id.
	 */
	public abstract Integer getNewIdForNewObject();

	public abstract void saveObject(StaticUnit unit, HashMap<String, String> properties);

	public abstract void removeObject(StaticUnit unit);

	public abstract boolean objectWithIdExists(Integer id);
}
