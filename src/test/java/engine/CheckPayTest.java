/*
 * Checks that a payment answered while no game was running is granted when the game starts, and
 * that checkPay grants it only once. HMSAgent.setPaid(true) makes pay succeed before any game
 * exists.
 */
package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.android.hms.agent.HMSAgent;

import game.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameTestRunner.class)
public class CheckPayTest {

	@Test
	public void checkPayGrantsAPendingPaymentOnce() {
		HMSAgent.setPaid(true);
		HMSAgent.pay(7, null); // paid, but the game was gone before the answer
		game.Game game = TestGame.start(); // the second Play runs checkPay
		assertEquals("99", GameActivity.dcm.getGameStateProperty("viplv3", null));
		assertEquals("60", GameActivity.dcm.getGameStateProperty("diamondsPurchased", null));
		long fuel = GameState.getAmountFuel();
		assertTrue(fuel >= 3000);
		// The pending payment is already used up, so this call must leave fuel and the
		// diamondsPurchased total unchanged.
		game.checkPay();
		assertEquals(fuel, GameState.getAmountFuel());
		assertEquals("60", GameActivity.dcm.getGameStateProperty("diamondsPurchased", null));
	}
}
