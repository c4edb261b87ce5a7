/*
 * Tests buying diamonds in the Mall, with HMSAgent.setPaid deciding whether a payment succeeds.
 * purchased reads the stored diamondsPurchased total, 0 when absent, and PayChooseTest reuses it.
 * The tests check a paid item granted once with a MoneyReceived window, an unpaid one granting
 * nothing, and a one-time item refused the second time.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.android.hms.agent.HMSAgent;
import com.soldarix.ciabasis.R;

import engine.GameActivity;
import engine.TestGame;

import game.GameState;

import managers.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(engine.GameTestRunner.class)
public class MallTest {

	static long purchased() {
		// The default of "0" lets the parse work before anything has been bought.
		return Long.parseLong(GameActivity.dcm.getGameStateProperty("diamondsPurchased", "0"));
	}

	@Test
	public void paidPurchaseGrantsItsDiamondsOnceAndShowsMoneyReceived() {
		TestGame.start();
		TestGame.drop();
		long before = GameState.getAmountDiamonds();
		HMSAgent.setPaid(true);
		TestGame.click(R.id.diamonds);
		assertTrue(Mall.isOpen());
		// img_item2 should grant 230 diamonds, checked once the window has gone.
		TestGame.click(R.id.img_item2);
		TestGame.click(R.id.close_mall);
		TestGame.run(5000);
		assertTrue(WindowManager.isVisible(MoneyReceived.class.getName()));
		GameActivity.instance.onBackPressed(); // paid as it opened: Back loses nothing
		assertFalse(WindowManager.isAnyWindowVisible());
		assertEquals(before + 230, GameState.getAmountDiamonds());
		// Ten more seconds open nothing new and grant nothing again.
		TestGame.run(10000);
		assertFalse(WindowManager.isAnyWindowVisible());
		assertEquals(before + 230, GameState.getAmountDiamonds());
	}

	@Test
	public void unpaidPurchaseGrantsNothing() {
		TestGame.start();
		TestGame.drop();
		long before = GameState.getAmountDiamonds();
		TestGame.click(R.id.diamonds);
		// Without setPaid the payment fails and a toast says so.
		TestGame.click(R.id.img_item3);
		TestGame.run(100);
		assertEquals("支付未成功，未扣费。", ShadowToast.getTextOfLatestToast());
		TestGame.click(R.id.close_mall);
		TestGame.run(5000);
		assertFalse(WindowManager.isAnyWindowVisible());
		// Nothing was recorded as purchased either.
		assertEquals(0, purchased());
		assertEquals(before, GameState.getAmountDiamonds());
	}

	@Test
	public void oneTimeItemCannotBeBoughtTwiceAndTurnsIntoTheMaxItem() {
		TestGame.start();
		TestGame.drop();
		HMSAgent.setPaid(true);
		TestGame.click(R.id.diamonds);
		TestGame.click(R.id.img_item0);
		// img_item0 records 1680, and its label turns into the max item's text.
		assertEquals(1680, purchased());
		assertEquals(TestGame.string(R.string.img_itemmax), TestGame.text(R.id.text_item0));
		TestGame.click(R.id.img_item0);
		// Tapping it again buys the max item, adding 4680 for 6360 in all.
		assertEquals(1680 + 4680, purchased());
		// Asking payIndex for the pack again brings the one-time refusal toast and leaves the
		// total at 6360.
		GameActivity.payIndex(1, 3);
		TestGame.run(100);
		assertEquals("此礼包只能购买一次！", ShadowToast.getTextOfLatestToast());
		assertEquals(1680 + 4680, purchased());
	}
}
