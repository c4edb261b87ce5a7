/*
 * Shows a message in one shared window. show writes the text even while the window is visible, so
 * a newer message replaces the one on screen instead of being dropped. hide clears the instance,
 * so the next show inflates a new window.
 */
package gui;

import android.view.View;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import managers.WindowManager;

/**
 * Tells the player why something can't be done.
 */
public class ErrorMessage extends Window {

	private static ErrorMessage instance;

	private TextView message;
	private View ok;

	private ErrorMessage() {
		super(R.layout.errormessage, false);
	}

	public static void show(String text) {
		checkInstance();
		instance.message.setText(text);
		// The text is already updated above, so an open window only needs the new message, not a
		// second show.
		if (!isOpen())
			instance.show();
	}

	public static void close() {
		if (instance != null)
			instance.hide();
	}

	@Override
	public void hide() {
		super.hide();
		instance = null;
	}

	public static void checkInstance() {
		if (instance == null) {
			instance = new ErrorMessage();
			instance.inflate();
		}
	}

	public static boolean isOpen() {
		return instance != null && WindowManager.isVisible(ErrorMessage.class.getName());
	}

	@Override
	public void getElements() {
		View view = getView();
		message = (TextView) view.findViewById(R.id.errormessage);
		ok = view.findViewById(R.id.close_error);
	}

	@Override
	public void addListeners() {
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasFocus())
					hide();
			}
		});
	}
}
