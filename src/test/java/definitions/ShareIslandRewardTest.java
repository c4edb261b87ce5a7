/*
 * Drives the game from a social-bonus sale notice through the share reward window into share mode,
 * then checks that confirming the shot pays one diamond.
 */
package definitions;

import static engine.TestGame.text;
import static org.junit.Assert.assertEquals;

import com.soldarix.ciabasis.R;

import common.Alert;

import engine.GameActivity;
import engine.IsometricGame;
import engine.TestGame;

import game.GameState;

import gui.SaleNotification;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(engine.GameTestRunner.class)
public class ShareIslandRewardTest {

	/** The social bonus notice leads to the share goal; HUD's OK takes the shot, which is paid. */
	@Test
	public void theSocialBonusLeadsToSharingTheIslandWhichIsPaid() {
		TestGame.start();
		TestGame.drop();
		// These two properties make SaleNotification.recheck see a social bonus sale running for
		// an hour.
		GameActivity.dcm.setGameStateProperty("saleType", "socialbonus"); // as the server's sale state
		GameActivity.dcm.setGameStateProperty("saleExpireStamp", Alert.setRelativeExpirationSeconds(3600).getExpirationTimeStamp());
		SaleNotification.recheck();
		// Lets 2100 ms of game time pass before the notice's button is pressed.
		TestGame.run(2100);
		TestGame.click(R.id.button);
		String name = ShareIslandReward.get().getName();
		assertEquals(name, text(R.id.reward_item_title));
		TestGame.click(R.id.button);
		assertEquals(IsometricGame.Mode.SHARE, IsometricGame.getMode());

		long diamonds = GameState.getAmountDiamonds();
		TestGame.click(R.id.button_ok);
		// Lets 4100 ms pass for the shot and the reward window.
		TestGame.run(4100);
		assertEquals(name, text(R.id.reward_title));
		assertEquals(diamonds + 1, GameState.getAmountDiamonds());
	}
}
