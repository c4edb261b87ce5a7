/*
 * Drives the running game through its UI to check goal rewards. Opening a quest shows its progress
 * with the guide's text. Building the first house pays that goal's reward once, the reward list
 * opens another goal's progress, and a reward added directly pays every currency. Each step lets
 * game time pass with TestGame.run before asserting, so the waits must stay at least as long as
 * the goal and window check intervals.
 */
package gui;

import static engine.TestGame.string;
import static engine.TestGame.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import definitions.RewardDefinition;

import engine.TestGame;

import game.GameState;

import gui.component.TwoWayGridView;

import managers.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(engine.GameTestRunner.class)
public class RewardTest {

	/** A goal's level reached is paid once; the quests and the reward list open its progress. */
	@Test
	public void aGoalReachedIsPaidOnceAndItsProgressOpensFromQuestsAndList() {
		TestGame.start();
		TestGame.drop();
		ViewGroup quests = (ViewGroup) TestGame.find(R.id.quests);
		// Three quest entries start on the HUD, and the first keeps its exclamation mark until its
		// progress has been opened.
		assertEquals(3, quests.getChildCount());
		assertEquals(View.VISIBLE, quests.getChildAt(0).findViewById(R.id.quest_exclamationmark).getVisibility());
		TestGame.click(R.id.quest_image);
		assertTrue(RewardProgress.isOpen());
		assertEquals(string(R.string.reward_you_will_receive), CiaGuide.text);
		TestGame.click(R.id.close);
		assertNull(CiaGuide.text);
		// A second of game time lets the HUD hide the mark after the progress window closes.
		TestGame.run(1000);
		assertEquals(View.GONE, quests.getChildAt(0).findViewById(R.id.quest_exclamationmark).getVisibility());

		TestGame.click(R.id.button_build);
		TestGame.click(R.id.option4);
		((TwoWayGridView) TestGame.find(R.id.grid)).performItemClick(null, 0, 0); // a house
		TestGame.run(100);
		TestGame.click(R.id.button_ok);
		TestGame.tapTile(50, 50);
		// Balances are read after the tap but before OK, so the asserts below count the house's
		// 1500 price and the 1000 reward together, a net loss of 500 cash.
		long cash = GameState.getAmountCash(), diamonds = GameState.getAmountDiamonds();
		TestGame.click(R.id.button_ok);
		TestGame.run(4100); // the goals are checked each second, the windows every two
		// The goal's title fills its count into %1$d, here 1 for the first house.
		assertEquals(string(R.string.reward_build_a_house).replace("%1$d", "1"), text(R.id.reward_title));
		assertEquals(cash - 1500 + 1000, GameState.getAmountCash());
		assertEquals(diamonds + 1, GameState.getAmountDiamonds());
		TestGame.run(900);
		TestGame.click(R.id.reward_close);
		// The extra 900 ms and the 4200 ms after closing span more goal checks; unchanged diamonds
		// show the goal is not paid a second time.
		TestGame.run(4200);
		assertFalse(Reward.isOpen());
		assertEquals(diamonds + 1, GameState.getAmountDiamonds());

		TestGame.click(R.id.button_rewards);
		ViewGroup list = (ViewGroup) TestGame.find(R.id.list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Rows are picked by the title of the five-house goal, not by position.
			if (((TextView) row.findViewById(R.id.reward_item_title)).getText().toString().equals(string(R.string.reward_build_a_house).replace("%1$d", "5")))
				row.performClick();
		}
		TestGame.run(250);
		// One of five houses is built so far.
		assertEquals("1 / 5", text(R.id.reward_progress_value));

		// a reward of all four currencies pays each of them
		WindowManager.closeAll();
		TestGame.run(100);
		long xp = GameState.getAmountXP();
		cash = GameState.getAmountCash();
		diamonds = GameState.getAmountDiamonds();
		// The four amounts are paid as the asserts below check: 10 to cash, 20 and 30 both to
		// diamonds, 40 to XP.
		Reward.add(RewardDefinition.getAllSortedAndVisible().get(0), "four", null, 1, 10, 20, 30, 40, false);
		TestGame.run(2100);
		assertEquals(cash + 10, GameState.getAmountCash());
		assertEquals(diamonds + 20 + 30, GameState.getAmountDiamonds()); // gold is paid as diamonds
		assertEquals(xp + 40, GameState.getAmountXP());
	}
}
