/*
 * Tests the gift window offline with the SIM operator set to 46000: the price must show, and a
 * paid click on the VIP button grants its pack.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.huawei.android.hms.agent.HMSAgent;
import com.soldarix.ciabasis.R;

import engine.GameActivity;
import engine.TestGame;

import game.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(engine.GameTestRunner.class)
public class LiBaoTest {

	@Test
	public void offlineWithAChinaMobileSimTheGiftIsTheSmallPackWithItsPrice() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		TestGame.start();
		TestGame.drop();
		// A null active network makes the device look offline; it is set only after the game has
		// started.
		shadowOf((ConnectivityManager)app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(GameActivity.isDisPlayPrice);
		HMSAgent.setPaid(true);
		long fuel = GameState.getAmountFuel();
		// With payments succeeding, a click on vipbutton in this gift window pays for its pack.
		LiBao.open(8);
		TestGame.click(R.id.vipbutton);
		assertEquals("50", GameActivity.dcm.getGameStateProperty("viplv3", null));
		// The pack records 50 in viplv3 and adds 600 fuel.
		assertEquals(fuel + 600, GameState.getAmountFuel());
	}
}
