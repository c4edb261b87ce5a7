/*
 * Tests HUD's requests to a local StatsServer, which starts before each test and stops after it,
 * covering code redemption and the periodic stats upload. HUD sends on a thread of its own and
 * clears HUD.isConnect when done. awaitHttp therefore polls that flag in real time before idling
 * the looper so the UI shows what the thread posted.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.soldarix.ciabasis.R;

import engine.GameActivity;
import engine.TestGame;

import game.GameState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stats.StatsServer;

/** HUD's calls to the game's server (the stand-in at stats.example:8090). */
@RunWith(engine.GameTestRunner.class)
public class HUDHttpTest {

	private StatsServer server;

	@Before
	public void startServer() throws Exception {
		server = StatsServer.start(null);
		// the device id the game reports as "imei"
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Waits (real time, bounded) for HUD's HTTP thread, then lets the UI thread show what it posted. */
	private static void awaitHttp() throws InterruptedException {
		// Up to 500 sleeps of 20 ms bound the wait to about 10 seconds.
		for (int i = 0; i < 500 && HUD.isConnect; i++) Thread.sleep(20);
		assertTrue("HUD's request did not end", !HUD.isConnect);
		TestGame.run(100);
	}

	private void redeem(String code) throws InterruptedException {
		TestGame.click(R.id.button_exchange);
		// The exchange button opens an AlertDialog whose view is the EditText for the code.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(code);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the positive button's handler, which starts the request, before awaitHttp
		// begins watching isConnect.
		shadowOf(Looper.getMainLooper()).idle();
		awaitHttp();
	}

	@Test
	public void redeemedCodeGrantsItsPackOnce() throws Exception {
		// The code is registered on the server before the game starts; here it is expected to
		// grant 80 diamonds.
		server.addCode("SPRING80", 2);
		TestGame.start();
		TestGame.drop();
		long diamonds = GameState.getAmountDiamonds();

		redeem("SPRING80");
		assertEquals(diamonds + 80, GameState.getAmountDiamonds());

		// A second redeem must grant nothing and show the refusal as a toast.
		redeem("SPRING80");
		assertEquals(diamonds + 80, GameState.getAmountDiamonds());
		assertEquals("兑换码失效或已被领", ShadowToast.getTextOfLatestToast());

		// a code that makes the player a VIP shows the badge
		server.addCode("VIP6", 6);
		redeem("VIP6");
		// A second of game time passes before the VIP badge is looked for.
		TestGame.run(1100);
		assertTrue(TestGame.find(R.id.viplevel) != null);
	}

	@Test
	public void statsUploadReachesServerWithPlayersLevel() throws Exception {
		TestGame.start();
		TestGame.drop();
		GameState.addXP(500);
		int level = GameState.getLevel();
		assertTrue(level > 1);

		// 302 seconds of game time pass so the periodic upload fires, then the test waits for its
		// request.
		TestGame.run(302 * 1000);
		awaitHttp();
		// The server keys players by the ANDROID_ID that startServer set.
		assertEquals(String.valueOf(level), server.player("phone-1").get("level"));
	}
}
