package vehicles;

public class Airplane extends objects.MovingUnit {
	public String getKey() {
		return null;
	}
	public boolean setDestination(objects.DestinationForPassengers a0) {
		return false;
	}
}
