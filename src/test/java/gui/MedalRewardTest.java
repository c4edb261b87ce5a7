package gui;

import static engine.TestGame.string;
import static engine.TestGame.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.soldarix.ciabasis.R;

import engine.GameActivity;
import engine.TestGame;

import game.GameState;

import definitions.LevelDefinition;

import managers.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(engine.GameTestRunner.class)
public class MedalRewardTest {

	/** A new medal is congratulated once and pays its XP as it shows: Back loses nothing. */
	@Test
	public void aNewMedalShowsOnceAndPaysItsXP() {
		TestGame.start();
		TestGame.drop();
		long xp = GameState.getAmountXP();
		// Sets the count as a flight would; the game notices on its next check, within 2.1 s.
		GameActivity.dcm.setGameStateProperty("bronzeMedals", 1); // as a destination's flights earn it
		TestGame.run(2100);
		assertEquals(string(R.string.bronze_star_earned), text(R.id.medal_reward_text));
		// Back only closes the window; the 100 XP was paid when it showed.
		GameActivity.instance.onBackPressed();
		assertEquals(xp + 100, GameState.getAmountXP());
		for (int i = 0; i < 3; i++) { // its XP's level-up shows, the medal not again
			TestGame.run(2100);
			assertFalse(WindowManager.isVisible(MedalReward.class.getName()));
			WindowManager.closeAll();
		}
	}

	/** A player at the top is told once, also after a level-up asks to look again. */
	@Test
	public void aMaxedOutPlayerIsToldOnce() {
		TestGame.start();
		TestGame.drop();
		GameState.addXP(LevelDefinition.getMaxXP());
		// At most 70 rounds, each closing whatever level-up window is up.
		for (int i = 0; i < 70 && !WindowManager.isVisible(MaxedOut.class.getName()); i++) {
			WindowManager.closeAll(); // the level-ups come first
			TestGame.run(2100);
		}
		assertEquals(string(R.string.maxed_out_description), text(R.id.text1));
		TestGame.click(R.id.close);
		// recheck asks for another look. The player was told already, so nothing shows.
		MaxedOut.recheck();
		for (int i = 0; i < 3; i++) {
			WindowManager.closeAll();
			TestGame.run(2100);
			assertFalse(WindowManager.isVisible(MaxedOut.class.getName()));
		}
	}
}
