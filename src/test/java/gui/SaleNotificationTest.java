/*
 * Checks the first private sale. With more than 45 minutes played and XP for level 6, the sale
 * window opens, the private-sale flag turns on and the long-sale counter reads 1. After the window
 * is closed, the HUD keeps a timer for the sale.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.soldarix.ciabasis.R;

import definitions.LevelDefinition;

import engine.GameActivity;
import engine.TestGame;

import game.GameState;

import managers.ApiManager;
import managers.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(engine.GameTestRunner.class)
public class SaleNotificationTest {

	/** Level 6 after 45 minutes brings the first (long) private sale once; HUD shows its timer. */
	@Test
	public void theFirstPrivateSaleIsOfferedOnceAndShownInTheHud() {
		TestGame.start();
		TestGame.drop();
		GameActivity.dcm.setGameStateProperty("minutesPlayed", 50);
		GameState.addXP(new LevelDefinition(6).getXP());
		// Up to 12 rounds of closing windows and 2.1 s of game time let the queued windows go
		// before the sale appears.
		for (int i = 0; i < 12 && !SaleNotification.isOpen(); i++) {
			WindowManager.closeAll(); // the level-ups come first
			TestGame.run(2100);
		}
		assertTrue(SaleNotification.isOpen());
		assertTrue(ApiManager.isPrivateSale());
		assertEquals("1", GameActivity.dcm.getGameStateProperty("longPrivateSale_Amount"));
		TestGame.click(R.id.close);
		TestGame.run(4200);
		assertFalse(SaleNotification.isOpen());
		assertNotNull(TestGame.find(R.id.sale_timeleft));
	}
}
