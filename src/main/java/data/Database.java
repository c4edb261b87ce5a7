package data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The game's SQLite file: the game state (name -> value) and the object and plane collections
 * (one row per record value). setContext holds the application context, so stored data and
 * definitions can be read without an activity (the alarm receiver does).
 */
public class Database extends SQLiteOpenHelper {

	private static Context context;
	private static Database helper;

	private Database(Context context) {
		// onCreate runs only for a new file. The version given here decides when onUpgrade runs.
		super(context, "game.db", null, 1);
	}

	public static synchronized void setContext(Context c) {
		Context app = c.getApplicationContext();
		// The application context outlives any activity. c itself is kept only when it has no
		// application context.
		context = (app != null ? app : c);
	}

	public static Context getContext() {
		return context;
	}

	public static synchronized SQLiteDatabase get() {
		// One helper per process. It is built from the stored context, so setContext must come
		// first.
		if (helper == null) helper = new Database(context);
		return helper.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE gamestate (name TEXT PRIMARY KEY, value TEXT)");
		// PRIMARY KEY (id, name) holds each name once per record. DataCollection.save deletes a
		// record's rows before inserting it again.
		for (String table : new String[] {"objects", "planes"})
			db.execSQL("CREATE TABLE " + table + " (id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT, PRIMARY KEY (id, name))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
