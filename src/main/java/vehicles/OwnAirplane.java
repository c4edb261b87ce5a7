package vehicles;

public class OwnAirplane extends vehicles.Airplane {
	public static void loadFromDb(data.DataCollection.Record a0) {
	}
}
