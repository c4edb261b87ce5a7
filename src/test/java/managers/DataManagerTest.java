/*
 * Checks that the data manager keeps game-state properties and object records in a database. A
 * second manager opened on the same application reads what the first one wrote, and values come
 * back as strings. Object ids count upward past the highest id given out. The unit helper installs
 * a proxy game so a StaticUnit can be built and saved without a running game.
 */
package managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import data.DataCollection;
import definitions.ObjectDefinition;
import engine.GameActivity;
import objects.StaticUnit;

@RunWith(engine.GameTestRunner.class)
public class DataManagerTest {

	/**
	 * Each call makes a fresh manager over the same application, so a later call reads earlier
	 * writes.
	 */
	private static DataManager open() {
		DataManager dcm = new DataManager();
		dcm.init(RuntimeEnvironment.getApplication());
		return dcm;
	}

	@Test
	public void stateSurvivesANewDataManagerOverTheSameDatabase() {
		DataManager dcm = open();
		// An unset property is null; the two-argument form returns the given default instead.
		assertNull(dcm.getGameStateProperty("cash"));
		assertEquals("0", dcm.getGameStateProperty("cash", "0"));
		dcm.setGameStateProperty("cash", 200000L);
		dcm.setGameStateProperty("fuel", 50);
		dcm.setGameStateProperty("rankingname", "player7");
		// A second set replaces the value, as the later read of "captain" shows.
		dcm.setGameStateProperty("rankingname", "captain");

		DataManager again = open();
		assertEquals("200000", again.getGameStateProperty("cash"));
		assertEquals("50", again.getGameStateProperty("fuel", "0"));
		assertEquals("captain", again.getGameStateProperty("rankingname"));
		assertNull(again.getGameStateProperty("xp"));
	}

	@Test
	public void objectRecordsAreSavedUpdatedRemovedAndGetNewIds() {
		GameActivity.dcm = open();
		GameActivity.dcm.initData();
		// the first-start airport: five active units
		ArrayList<DataCollection.Record> records = GameActivity.dcm.getObjects();
		assertEquals(5, records.size());
		assertEquals("runway", records.get(2).getValue("key"));
		assertEquals("60", records.get(2).getValue("gridX"));
		assertEquals("3", records.get(2).getValue("state"));

		StaticUnit house = unit("house");
		house.saveToDb();
		// After the five starting records the house gets id 6 and the tree gets 7.
		assertEquals(Integer.valueOf(6), house.getId());
		assertTrue(house.existsInDatabase());
		house.setCurrentUpgradeLevel(2);
		// Saving again updates the same record, so only the tree adds a row.
		house.saveToDb();
		StaticUnit tree = unit("tree");
		tree.saveToDb();
		assertEquals(Integer.valueOf(7), tree.getId());

		// A fresh manager sees seven records, with the house at index 5 holding upgrade level 2.
		records = open().getObjects();
		assertEquals(7, records.size());
		assertEquals("6", records.get(5).getId());
		assertEquals("2", records.get(5).getValue("currentLevel"));

		house.removeFromDb();
		assertFalse(house.existsInDatabase());
		// Six records remain after the house is removed.
		assertEquals(6, GameActivity.dcm.getObjectCount());
		// new ids go on after the highest one handed out
		assertEquals(Integer.valueOf(8), GameActivity.dcm.getNewIdForNewObject());
	}

	/** A unit as the game builds it; the game itself answers only with object properties. */
	private static StaticUnit unit(String key) {
		// The proxy answers getObjectProperty from ObjectDefinition. Any other method returns
		// null, or for a primitive return type the default value read from a fresh one-element
		// array, so unboxing never meets null.
		GameActivity.game = (interfaces.Game) Proxy.newProxyInstance(DataManagerTest.class.getClassLoader(),
				new Class<?>[] {interfaces.Game.class}, (proxy, method, args) -> method.getName().equals("getObjectProperty")
						? ObjectDefinition.getProperty((String) args[0], (String) args[1])
						: method.getReturnType().isPrimitive() && method.getReturnType() != void.class
								? Array.get(Array.newInstance(method.getReturnType(), 1), 0) : null);
		// updateImage is overridden empty so that building the unit skips its own image update.
		return new StaticUnit(null, key, StaticUnit.STATE_ACTIVE, false) {
			@Override
			protected void updateImage() {
			}
		};
	}
}
