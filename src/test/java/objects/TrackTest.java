/*
 * Checks road laying from the road button: tapped tiles become roads only when OK confirms them,
 * and each road's image names the neighbours it joins, recomputed when one of them is demolished.
 * The helper lay runs the whole button sequence and then advances the game, so the assertions that
 * read the grid through GridObjectTest.at see the settled result.
 */
package objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.soldarix.ciabasis.R;

import engine.IsometricGame;
import engine.TestGame;

@RunWith(engine.GameTestRunner.class)
public class TrackTest {

	@Before
	public void start() {
		TestGame.start();
		TestGame.drop();
	}

	private static String image(int x, int y) {
		return GridObjectTest.at(x, y).getImageFileName(0, null, null);
	}

	/**
	 * keep picks OK or cancel; each int pair is an x, y tile.
	 */
	private static void lay(boolean keep, int[]... tiles) {
		TestGame.click(R.id.button_road);
		for (int[] tile : tiles)
			TestGame.tapTile(tile[0], tile[1]);
		TestGame.click(keep ? R.id.button_ok : R.id.button_cancel);
		// Lets the game run briefly so the confirmed or cancelled tiles are settled before the
		// caller inspects them.
		TestGame.run(100);
	}

	@Test
	public void laidRoadsAreKeptOnOkAndDroppedOnCancel() {
		lay(false, new int[] {50, 50});
		assertNull(GridObjectTest.at(50, 50));
		lay(true, new int[] {50, 50}, new int[] {51, 50});
		assertTrue(GridObjectTest.at(50, 50) instanceof Road);
		assertTrue(GridObjectTest.at(51, 50).existsInDatabase());
		assertEquals(IsometricGame.Mode.DEFAULT, IsometricGame.getMode());
	}

	@Test
	public void roadImagesJoinTheirNeighboursAlsoAfterADemolition() {
		// 51,50 touches 50,50, 52,50 and 51,51, so its image joins three sides, while 50,50 and
		// 51,51 each join one.
		lay(true, new int[] {50, 50}, new int[] {51, 50}, new int[] {51, 51}, new int[] {52, 50});
		assertEquals("images/roads/road_se.png", image(50, 50));
		assertEquals("images/roads/road_nw_se_sw.png", image(51, 50));
		assertEquals("images/roads/road_ne.png", image(51, 51));
		// the bridge: the first land road joins the invisible road over the water
		assertEquals("images/roads/road_nw_sw.png", image(47, 41));

		TestGame.click(R.id.button_demolish);
		TestGame.tapTile(51, 50);
		TestGame.click(R.id.button_ok);
		TestGame.run(100);
		// With 51,50 gone, its former neighbours have no road beside them and fall back to the
		// plain image.
		assertEquals("images/roads/road.png", image(50, 50));
		assertEquals("images/roads/road.png", image(51, 51));
	}
}
