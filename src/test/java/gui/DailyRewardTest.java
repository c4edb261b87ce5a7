/*
 * Tests the reward offered after time away. absence sets the stored exit time back by whole hours,
 * lets two seconds pass so the window opens, and returns its list of item rows; amount reads the
 * value shown in one row. The test checks the cap on hours, the limit set by fuel storage, and
 * that a reloaded HUD offers the reward again.
 */
package gui;

import static engine.TestGame.text;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import common.F;

import engine.GameActivity;
import engine.TestGame;

import game.Game;
import game.GameState;

import objects.FuelDepot;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(engine.GameTestRunner.class)
public class DailyRewardTest {

	private static ViewGroup absence(int hours) {
		// hours * 3600 turns hours into seconds: 10 hours move the last exit back 36000 seconds.
		GameActivity.dcm.setGameStateProperty("datetimeOfLastExit", F.reduceSeconds(F.getYYYYMMDDHHSS(), hours * 3600));
		TestGame.run(2100);
		return (ViewGroup) TestGame.find(R.id.daily_reward_items);
	}

	private static String amount(ViewGroup items, int i) {
		return ((TextView) items.getChildAt(i).findViewById(R.id.item_currency_value)).getText().toString();
	}

	/** Ten hours away count as four, fuel fills storage and no more, and a second offer is the same. */
	@Test
	public void anAbsenceIsPaidForFourHoursAtMostUpToStorage() {
		TestGame.start();
		TestGame.drop();
		// Leaves fuel exactly 30 below storage, so the reward can add only 30.
		GameState.addFuel(FuelDepot.getMaxFuel() - 30 - GameState.getAmountFuel());
		ViewGroup items = absence(10);
		assertEquals("你已离开4小时，秘书帮你收集了以下资源：", text(R.id.daily_reward_received_text));
		assertEquals(4, items.getChildCount()); // cargo from level 10
		// Cash grows by 10100 for each counted hour, so 4 hours give 40400.
		assertEquals(F.numberFormat((10000 + 100) * 4, false), amount(items, 0));
		assertEquals("30", amount(items, 3));
		long cash = GameState.getAmountCash();
		TestGame.click(R.id.daily_reward_thank_you);
		assertEquals(cash + (10000 + 100) * 4, GameState.getAmountCash());
		assertEquals(FuelDepot.getMaxFuel(), GameState.getAmountFuel());

		Game.hud.reload(); // a new HUD offers again after the next absence
		// Two hours, under the cap, pay 2 × 10100 = 20200.
		assertEquals(F.numberFormat((10000 + 100) * 2, false), amount(absence(2), 0));
	}
}
