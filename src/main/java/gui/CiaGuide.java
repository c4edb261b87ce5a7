package gui;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import common.F;

import engine.GameActivity;

import game.Game;

/**
 * The character's tip bubble over the game (not a window: it never counts in WindowManager).
 * A tip the player has dismissed is not shown again unless forced; the dismissals of each text are
 * counted in the game state.
 */
public class CiaGuide {

	/** The text the bubble shows, or null while it is hidden. */
	static String text;

	private static View view;
	private static ImageView character;
	private static ImageView image;
	private static TextView label;

	public static void show(Game.Character speaker, String text) {
		show(speaker, null, text, true, false);
	}

	public static void show(Game.Character speaker, String text, boolean isFocusable) {
		show(speaker, null, text, isFocusable, false);
	}

	public static void show(Game.Character speaker, int imgResourceId, String text) {
		show(speaker, imgResourceId, text, true, false);
	}

	public static void showForced(Game.Character speaker, String text) {
		show(speaker, null, text, true, true);
	}

	/**
	 * A focusable bubble is dismissed by a tap on it. One that is not lets taps through to the
	 * island and stays until close(), which the action it asks for calls (the shop opening, HUD's
	 * OK), so a tutorial step advances when the player does what it asks.
	 */
	public static void show(Game.Character speaker, Integer imgResourceId, String newText, boolean isFocusable, boolean forced) {
		// The old view belongs to another context. Dropping it makes the next lines inflate a new
		// one into the current activity.
		if (view != null && view.getContext() != Game.instance) { // a bubble left from an earlier activity of this process
			view = null;
			text = null;
		}
		// Null, or the text already shown, changes nothing. A tip dismissed at least once is
		// skipped unless forced.
		if (newText == null || newText.equals(text) || (!forced && amountDismissed(newText) > 0)) {
			return;
		}
		// Inflated and added once per activity; later calls only refill it.
		if (view == null) {
			view = Game.instance.inflate(R.layout.guide);
			character = (ImageView) view.findViewById(R.id.character);
			image = (ImageView) view.findViewById(R.id.image);
			label = (TextView) view.findViewById(R.id.text);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					close();
				}
			});
			Game.instance.addContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
		}
		// Any speaker other than TOM or ALEX shows Sarah's head.
		character.setImageResource(speaker == Game.Character.TOM ? R.drawable.character_tom_head
				: speaker == Game.Character.ALEX ? R.drawable.character_alex_head : R.drawable.character_sarah_head);
		image.setVisibility(imgResourceId == null ? View.GONE : View.VISIBLE);
		if (imgResourceId != null) image.setImageResource(imgResourceId);
		label.setText(newText);
		// A view that is not clickable lets taps through to the island.
		view.setClickable(isFocusable);
		view.setVisibility(View.VISIBLE);
		view.bringToFront();
		// Set last, because close() treats a non-null text as "bubble visible".
		text = newText;
	}

	/** Hides the bubble; its text counts as dismissed once more. */
	public static void close() {
		if (text != null) {
			// Forced tips are counted too.
			GameActivity.dcm.setGameStateProperty(key(text), amountDismissed(text) + 1);
			text = null;
			view.setVisibility(View.GONE);
		}
	}

	public static int amountDismissed(String text) {
		return F.toInt(GameActivity.dcm.getGameStateProperty(key(text)), 0);
	}

	private static String key(String text) {
		// Keyed by the hash of the text, so rewording a tip starts its count at 0, and texts with
		// equal hashes share one count.
		return "guideDismissed_" + Integer.toHexString(text.hashCode());
	}
}
