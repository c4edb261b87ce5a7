package vehicles;

/**
 * A car on the island's roads.
 */
public class Car extends Vehicle {
	public Car() {
		// The constructor may remove the car at once when there is no road.
		super("images/vehicles/car.png");
	}
}
