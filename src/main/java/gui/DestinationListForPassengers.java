package gui;

public class DestinationListForPassengers {
	public static void close() {
	}
}
