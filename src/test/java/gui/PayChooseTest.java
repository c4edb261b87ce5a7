/*
 * Tests that every pay key granted through PayChoose gives its pack of diamonds, resources or VIP
 * level. Before opening the window, pay sets the key in GameActivity.ButtonName and expects it
 * cleared afterwards. It resets diamondsPurchased to 0 each time, so every key is measured alone.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.huawei.android.hms.agent.HMSAgent;
import com.soldarix.ciabasis.R;

import engine.GameActivity;
import engine.TestGame;

import game.GameState;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(engine.GameTestRunner.class)
public class PayChooseTest {

	// Pays the key through PayChoose's SMS button; returns the diamonds it recorded.
	private static long pay(String key) {
		GameActivity.ButtonName = key;
		PayChoose.open();
		TestGame.click(R.id.smsbutton);
		assertFalse(PayChoose.isOpen());
		assertNull(GameActivity.ButtonName);
		long diamonds = MallTest.purchased();
		GameActivity.dcm.setGameStateProperty("diamondsPurchased", "0");
		return diamonds;
	}

	private static long[] resources() {
		return new long[] { GameState.getAmountFuel(), GameState.getPassengers(),
				GameState.getTouristPoints(), GameState.getAmountCargo() };
	}

	@Test
	public void eachKeyPaysItsPack() {
		TestGame.start();
		TestGame.drop();
		HMSAgent.setPaid(true);
		TestGame.click(R.id.diamonds); // the Mall under PayChoose keeps MoneyReceived away meanwhile
		String[] keys = { "Item0", "Item1", "Item2", "Item3", "Item8", "Item14", "Item15" };
		long[] diamonds = { 1680, 80, 230, 600, 600, 10, 4680 };
		// keys[i] pairs with diamonds[i]; for example, Item14 gives 10.
		for (int i = 0; i < keys.length; i++) assertEquals(keys[i], diamonds[i], pay(keys[i]));
		// Item4..Item7: 1000 fuel, passengers, tourist points, cargo
		for (int i = 0; i < 4; i++) {
			long[] expected = resources();
			// Only entry i rises by 1000 and the other three must stay, so each key adds to
			// exactly one resource.
			expected[i] += 1000;
			assertEquals(0, pay("Item" + (4 + i)));
			assertEquals("Item" + (4 + i), Arrays.toString(expected), Arrays.toString(resources()));
		}
		// With vipType 2, the VIP key records 99 in viplv2, while LiBao records 99 in viplv3.
		Vip.vipType = 2;
		assertEquals(60, pay("VIP"));
		assertEquals("99", GameActivity.dcm.getGameStateProperty("viplv2", null));
		assertEquals(60, pay("LiBao"));
		assertEquals("99", GameActivity.dcm.getGameStateProperty("viplv3", null));
	}
}
