package data;

import java.util.ArrayList;

public class DataCollection {
	public int size() {
		return 0;
	}
	public ArrayList<data.DataCollection.Record> getAllRecords() {
		return null;
	}

	public static class Record {
		public Record() {
		}
		public String getId() {
			return null;
		}
		public String getValue(String a0) {
			return null;
		}
		public void setValue(String a0, String a1) {
		}
	}

}
