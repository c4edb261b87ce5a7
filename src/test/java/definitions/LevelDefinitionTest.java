/*
 * Checks that getLevelByXP returns the highest level whose XP threshold is reached, and stays at
 * 60, the maximum, for any larger XP.
 */
package definitions;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import data.Database;

@RunWith(engine.GameTestRunner.class)
public class LevelDefinitionTest {

	@Test
	public void levelByXPAtAndBetweenBoundariesAndPastTheMaximum() {
		// Gives the database the application context before any definition is read.
		Database.setContext(RuntimeEnvironment.getApplication());
		long level2 = new LevelDefinition(2).getXP(), level10 = new LevelDefinition(10).getXP();

		assertEquals(1, LevelDefinition.getLevelByXP(0));
		assertEquals(1, LevelDefinition.getLevelByXP(level2 - 1));
		assertEquals(2, LevelDefinition.getLevelByXP(level2));
		assertEquals(10, LevelDefinition.getLevelByXP(level10));
		// Halfway between the level 10 and 11 thresholds still counts as level 10.
		assertEquals(10, LevelDefinition.getLevelByXP((level10 + new LevelDefinition(11).getXP()) / 2));

		assertEquals(new LevelDefinition(60).getXP(), LevelDefinition.getMaxXP());
		assertEquals(59, LevelDefinition.getLevelByXP(LevelDefinition.getMaxXP() - 1));
		assertEquals(60, LevelDefinition.getLevelByXP(LevelDefinition.getMaxXP()));
		assertEquals(60, LevelDefinition.getLevelByXP(LevelDefinition.getMaxXP() * 10));
	}
}
