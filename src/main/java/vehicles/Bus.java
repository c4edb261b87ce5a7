package vehicles;

public class Bus extends vehicles.Vehicle {
	public Bus() {
	}
}
