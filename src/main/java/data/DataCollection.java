package data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Records stored in one table of the Database, one row per value. A record's id is its "id"
 * value (a whole number).
 */
public class DataCollection {

	private final String table;
	private int lastNewId = 0;

	public DataCollection(String table) {
		this.table = table;
	}

	public int size() {
		// Counts records, not rows, because a record is stored as one row per value.
		return (int) DatabaseUtils.longForQuery(Database.get(), "SELECT COUNT(DISTINCT id) FROM " + table, null);
	}

	/** All records in id order, in a new list each call (callers empty it as they go). */
	public ArrayList<Record> getAllRecords() {
		ArrayList<Record> records = new ArrayList<Record>();
		// ORDER BY id keeps a record's rows together, which the grouping below relies on.
		Cursor cursor = Database.get().rawQuery("SELECT id, name, value FROM " + table + " ORDER BY id", null);
		try {
			Record record = null;
			while (cursor.moveToNext()) {
				String id = cursor.getString(0);
				// A changed id starts a new record. Rows of one id are adjacent because of the
				// ORDER BY.
				if (record == null || !id.equals(record.getId())) {
					record = new Record();
					record.setValue("id", id);
					records.add(record);
				}
				record.setValue(cursor.getString(1), cursor.getString(2));
			}
		} finally {
			cursor.close();
		}
		return records;
	}

	public boolean exists(String id) {
		return DatabaseUtils.longForQuery(Database.get(), "SELECT COUNT(*) FROM " + table + " WHERE id = ?", new String[] {id}) > 0;
	}

	/** Stores the record under its id; an earlier record with that id is replaced whole. */
	public void save(Record record) {
		SQLiteDatabase db = Database.get();
		db.beginTransaction();
		try {
			// Deleting first drops values the new record no longer has. If an insert throws, the
			// transaction is not marked successful, so the old rows come back.
			remove(record.getId());
			for (Map.Entry<String, String> value : record.values.entrySet()) {
				// The id is a column of every row, not a value row of its own.
				if (value.getKey().equals("id")) continue;
				ContentValues row = new ContentValues();
				row.put("id", record.getId());
				row.put("name", value.getKey());
				row.put("value", value.getValue());
				db.insertOrThrow(table, null, row);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void remove(String id) {
		Database.get().delete(table, "id = ?", new String[] {id});
	}

	/** An id no stored record has and not handed out before by this collection. */
	public synchronized int getNewId() {
		// IFNULL makes an empty table give 0, so the first id is 1.
		int max = (int) DatabaseUtils.longForQuery(Database.get(), "SELECT IFNULL(MAX(id), 0) FROM " + table, null);
		// Taking the larger of the remembered and the stored maximum keeps ids unique while a
		// handed-out id is still unsaved. For example, stored max 7 and lastNewId 9 give 10.
		lastNewId = Math.max(lastNewId, max) + 1;
		return lastNewId;
	}

	public static class Record {

		private final HashMap<String, String> values = new HashMap<String, String>();

		public String getId() {
			return values.get("id");
		}

		public String getValue(String name) {
			return values.get(name);
		}

		public void setValue(String name, String value) {
			values.put(name, value);
		}
	}
}
