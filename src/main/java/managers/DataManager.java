package managers;

public class DataManager extends managers.DataCollectionManager {
	public static data.DataCollection planes;
	public DataManager() {
	}
}
