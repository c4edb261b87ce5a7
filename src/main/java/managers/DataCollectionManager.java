package managers;

import android.content.Context;
import java.util.ArrayList;

public class DataCollectionManager {
	public void init(Context a0) {
	}
	public String getGameStateProperty(String a0) {
		return null;
	}
	public String getGameStateProperty(String a0, String a1) {
		return null;
	}
	public void setGameStateProperty(String a0, String a1) {
	}
	public void setGameStateProperty(String a0, long a1) {
	}
	public ArrayList<data.DataCollection.Record> getObjects() {
		return null;
	}
	public int getObjectCount() {
		return 0;
	}
	public void initData() {
	}
	public Integer getNewIdForNewObject() {
		return null;
	}
	public void saveObject(objects.StaticUnit a0, java.util.HashMap<String, String> a1) {
	}
	public void removeObject(objects.StaticUnit a0) {
	}
	public boolean objectWithIdExists(Integer a0) {
		return false;
	}
}
