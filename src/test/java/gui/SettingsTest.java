/*
 * Opens settings from the HUD and turns push notifications off, checking both the alarm's state
 * and the button label. It then opens the two help pages and compares their titles with fixed
 * strings.
 */
package gui;

import static engine.TestGame.string;
import static engine.TestGame.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.soldarix.ciabasis.R;

import engine.TestGame;

import game.Game;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(engine.GameTestRunner.class)
public class SettingsTest {

	/** HUD's settings button: the push switch through the game's alarm, then help and about. */
	@Test
	public void settingsSwitchPushNotificationsAndOpenHelpAndAbout() {
		TestGame.start();
		TestGame.drop();
		TestGame.click(R.id.button_settings);
		assertEquals(string(R.string.option_push_notifications_on), text(R.id.button_pushnotifications));
		// One click flips the switch from on to off.
		TestGame.click(R.id.button_pushnotifications);
		assertFalse(Game.alarm.pushNotificationsEnabled());
		assertEquals(string(R.string.option_push_notifications_off), text(R.id.button_pushnotifications));
		TestGame.click(R.id.button1);
		assertEquals("游戏帮助", text(R.id.helpTitle));
		TestGame.click(R.id.close);
		TestGame.click(R.id.button2);
		assertEquals("游戏关于", text(R.id.helpTitle));
	}
}
