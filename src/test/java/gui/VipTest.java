/*
 * Checks VIP purchases with the payment agent set to succeed. A tier bought once stores 99 under
 * its viplv key, and MallTest.purchased() then reads 60. Buying the same tier again only shows a
 * toast and leaves the count unchanged. A bought tier adds the HUD's VIP icon at once.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.android.hms.agent.HMSAgent;
import com.soldarix.ciabasis.R;

import engine.GameActivity;
import engine.TestGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(engine.GameTestRunner.class)
public class VipTest {

	@Test
	public void vipTierAlreadyOwnedIsRefused() {
		TestGame.start();
		TestGame.drop();
		HMSAgent.setPaid(true);
		TestGame.click(R.id.diamonds); // the Mall under Vip keeps MoneyReceived away meanwhile
		Vip.open(2, 9);
		TestGame.click(R.id.vipbutton);
		// A successful purchase closes the window.
		assertFalse(Vip.isOpen());
		assertEquals("99", GameActivity.dcm.getGameStateProperty("viplv2", null));
		assertEquals(60, MallTest.purchased());

		Vip.open(2, 9);
		TestGame.click(R.id.vipbutton);
		TestGame.run(100);
		// The refusal is only a toast; nothing more is purchased.
		assertEquals("此礼包只能购买一次！", ShadowToast.getTextOfLatestToast());
		assertEquals(60, MallTest.purchased());
		// offers that pay directly are refused the same way
		GameActivity.payIndex(6, 4);
		assertEquals(60, MallTest.purchased());
	}

	@Test
	public void boughtVipShowsTheHudIconWithoutARestart() {
		TestGame.start();
		TestGame.drop();
		HMSAgent.setPaid(true);
		// There is no VIP icon before the purchase.
		assertNull(TestGame.find(R.id.viplevel));
		Vip.open(1, 9);
		TestGame.click(R.id.vipbutton);
		assertEquals("99", GameActivity.dcm.getGameStateProperty("viplv1", null));
		assertTrue(TestGame.find(R.id.viplevel) != null);
	}
}
