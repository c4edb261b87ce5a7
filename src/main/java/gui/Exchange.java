package gui;

public class Exchange {
	public static void show(gui.Exchange.Currency a0, long a1) {
	}
	public static void showAndOk(gui.Exchange.Currency a0, long a1, int a2, int a3) {
	}
	public static void showPassengersNeeded(objects.DestinationForPassengers a0, int a1) {
	}

	public static enum Currency {
		CASH, FUEL
	}

}
