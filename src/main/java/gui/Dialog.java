/*
 * A shared confirmation window whose title and OK action live in static fields set before open.
 * Those fields outlive the window, so a later open without new setters repeats the last title and
 * action. open copies the title into the view only once, so calling setTitle while the dialog is
 * visible does not change the screen. Cancel hides the dialog; OK only runs the listener, which
 * must close the dialog itself if it should go away.
 */
package gui;

import android.view.View;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import managers.WindowManager;

/**
 * A question with OK and cancel: the caller sets the title and what OK does, then opens it.
 */
public class Dialog extends Window {

	private static Dialog instance;
	private static String title = "";
	private static View.OnClickListener okListener;

	private TextView titleView;
	private View ok;
	private View cancel;

	private Dialog() {
		super(R.layout.dialog, false);
	}

	public static void setTitle(String text) {
		title = text;
	}

	public static void setOkListener(View.OnClickListener listener) {
		okListener = listener;
	}

	public static void open() {
		if (!isOpen()) {
			checkInstance();
			instance.titleView.setText(title);
			instance.show();
		}
	}

	public static void close() {
		if (instance != null) instance.hide();
	}

	@Override
	public void hide() {
		super.hide();
		instance = null;
	}

	public static void checkInstance() {
		if (instance == null) {
			instance = new Dialog();
			instance.inflate();
		}
	}

	public static boolean isOpen() {
		return instance != null && WindowManager.isVisible(Dialog.class.getName());
	}

	@Override
	public void getElements() {
		View view = getView();
		titleView = (TextView) view.findViewById(R.id.dialog_title);
		ok = view.findViewById(R.id.dialog_ok);
		cancel = view.findViewById(R.id.dialog_cancel);
	}

	@Override
	public void addListeners() {
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, OK does nothing and the dialog stays open.
				if (hasFocus() && okListener != null) okListener.onClick(v);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasFocus()) hide();
			}
		});
	}
}
