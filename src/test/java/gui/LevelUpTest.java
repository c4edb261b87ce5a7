/*
 * Tests the queue of windows opened by levels crossed in one addXP call. While Settings is open,
 * LevelUp and each other reward window's check report false and Settings keeps focus. Once
 * Settings closes, the building-unlock window shows first, then one level window each for levels 2
 * to 4, each closed in turn.
 */
package gui;

import static engine.TestGame.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soldarix.ciabasis.R;

import definitions.LevelDefinition;

import engine.GameActivity;
import engine.TestGame;

import game.GameState;

import managers.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(engine.GameTestRunner.class)
public class LevelUpTest {

	/**
	 * One addXP crossing three levels queues each; nothing opens while another window shows; then
	 * the new building comes first and each level pays its cash and diamonds.
	 */
	@Test
	public void eachLevelCrossedOpensInTurnOnceNoOtherWindowShows() {
		TestGame.start();
		TestGame.drop();
		TestGame.click(R.id.button_settings);
		long cash = GameState.getAmountCash(), diamonds = GameState.getAmountDiamonds();
		// Adds level 4's XP in one call, crossing levels 2, 3 and 4.
		GameState.addXP(new LevelDefinition(4).getXP());
		TestGame.run(4100);
		assertFalse(LevelUp.check() || BuildingReward.check() || Reward.check() || MedalReward.check() || DailyReward.check());
		assertTrue(WindowManager.hasFocus(Settings.class.getName()));

		TestGame.click(R.id.close);
		TestGame.run(2100);
		assertTrue(text(R.id.building_unlocked_title).startsWith("You have unlocked"));
		TestGame.click(R.id.close);
		for (int level = 2; level <= 4; level++) {
			TestGame.run(2100);
			assertEquals(GameActivity.instance.getString(R.string.you_have_reached_level, level), text(R.id.level));
			TestGame.run(1600);
			TestGame.click(R.id.close_message);
		}
		TestGame.run(4200);
		assertFalse(WindowManager.isAnyWindowVisible());
		// Each level pays its own reward: 2200 + 3400 + 4800 = 10400 cash and 14 + 16 + 18 = 48
		// diamonds in all.
		assertEquals(cash + 2200 + 3400 + 4800, GameState.getAmountCash());
		assertEquals(diamonds + 14 + 16 + 18, GameState.getAmountDiamonds());
	}
}
