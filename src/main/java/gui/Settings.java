/*
 * Shows the settings window with help, about and a push-notification switch whose label reflects
 * the alarm's current state. open() builds a new window each time unless one is already visible. A
 * single click listener handles all four buttons by comparing the clicked view.
 */
package gui;

import android.view.View;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import game.Game;

import managers.WindowManager;

/**
 * The settings (HUD's settings button): help and about texts, and the push-notification switch.
 */
public class Settings extends Window {

	private static Settings instance;

	private View close;
	private View help;
	private View about;
	private TextView push;

	private Settings() {
		super(R.layout.settings, true);
	}

	public static void open() {
		if (instance != null && WindowManager.isVisible(Settings.class.getName())) return;
		// A fresh window on each open means the push label is read from the alarm anew.
		instance = new Settings();
		instance.inflate();
		instance.showPushNotifications();
		instance.show();
	}

	@Override
	public void hide() {
		super.hide();
		instance = null;
	}

	private void showPushNotifications() {
		push.setText(Game.alarm.pushNotificationsEnabled() ? R.string.option_push_notifications_on : R.string.option_push_notifications_off);
	}

	@Override
	public void getElements() {
		View view = getView();
		close = view.findViewById(R.id.close);
		help = view.findViewById(R.id.button1);
		about = view.findViewById(R.id.button2);
		push = (TextView) view.findViewById(R.id.button_pushnotifications);
	}

	@Override
	public void addListeners() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!hasFocus()) return;
				if (v == close) {
					hide();
				} else if (v == push) {
					// After the toggle the label is read back from the alarm rather than flipped
					// locally, so it always matches the stored state.
					Game.alarm.togglePushNotifications();
					showPushNotifications();
				} else {
					// Any other clicked view is help or about; help opens LanguageSelector with 1
					// and about with 2.
					LanguageSelector.open(v == help ? 1 : 2);
				}
			}
		};
		close.setOnClickListener(listener);
		help.setOnClickListener(listener);
		about.setOnClickListener(listener);
		push.setOnClickListener(listener);
	}
}
