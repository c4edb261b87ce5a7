package vehicles;

public class Vehicle extends objects.MovingUnit {
}
