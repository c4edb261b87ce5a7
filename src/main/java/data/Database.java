package data;

import android.content.Context;

public class Database {
	public static void setContext(Context a0) {
	}
}
