/*
 * Checks that the single car created at start keeps to the roads while moving. vehicles filters
 * Vehicle instances out of MovingUnit.getAllObjects, and onRoad requires a Track on the tile under
 * the vehicle's centre.
 */
package vehicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import engine.TestGame;
import engine.Tile;

import game.Game;

import java.util.ArrayList;

import objects.MovingUnit;
import objects.Track;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(engine.GameTestRunner.class)
public class VehicleTest {

	private static ArrayList<Vehicle> vehicles() {
		ArrayList<Vehicle> list = new ArrayList<Vehicle>();
		for (MovingUnit unit : MovingUnit.getAllObjects())
			if (unit instanceof Vehicle) list.add((Vehicle) unit);
		return list;
	}

	/** The tile under the vehicle's middle holds a road. */
	private static boolean onRoad(Vehicle vehicle) {
		// Centre point, e.g. x 100 and width 40 give 120.
		Tile tile = Game.grid.inside(new common.Point(vehicle.getX() + vehicle.getWidth() / 2, vehicle.getY() + vehicle.getHeight() / 2));
		return tile != null && tile.getObject() instanceof Track;
	}

	/** The bridge's 14 roads get one car (one vehicle per twenty roads), and it drives along them. */
	@Test
	public void aCarDrivesOnTheRoads() {
		TestGame.start();
		assertEquals(1, vehicles().size());
		Vehicle car = vehicles().get(0);
		assertTrue(car instanceof Car);
		int x = car.getX(), y = car.getY();
		// Twenty samples, half a second apart.
		for (int i = 0; i < 20; i++) {
			TestGame.run(500);
			assertTrue(onRoad(car));
		}
		// Packs x and y into one number so one comparison catches movement on either axis, e.g.
		// 120, 45 becomes 1200045.
		assertNotEquals(x * 10000 + y, car.getX() * 10000 + car.getY());
	}
}
