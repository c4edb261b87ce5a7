package vehicles;

public class Car extends vehicles.Vehicle {
	public Car() {
	}
}
