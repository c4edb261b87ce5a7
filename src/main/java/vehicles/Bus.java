package vehicles;

/**
 * A bus on the island's roads.
 */
public class Bus extends Vehicle {
	public Bus() {
		// The constructor may remove the bus at once when there is no road.
		super("images/vehicles/bus.png");
	}
}
