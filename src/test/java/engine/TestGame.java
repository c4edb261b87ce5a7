package engine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import game.Game;
import game.GameState;

import gui.CiaGuide;
import gui.component.Currency;
import gui.component.TwoWayGridView;

import java.lang.reflect.Field;
import java.time.Duration;

import managers.WindowManager;

import objects.StaticUnit;

import org.robolectric.Robolectric;

/** Plays the game in a test as a player would: start, let time pass, tap and click. */
public class TestGame {

	/**
	 * Builds the launcher activity, runs the loading and presses Play (twice: the first press signs
	 * the player in); returns with the island and HUD up.
	 */
	public static Game start() {
		Robolectric.buildActivity(com.soldarix.cias.oppo.Game.class).setup();
		// Waits up to 200 × 50 ms, which is 10 s of game time, for the Play button, and carries on
		// even if it never shows.
		for (int i = 0; i < 200 && !GameActivity.playButtonIsShown; i++)
			run(50);
		click(R.id.play);
		// Play is pressed a second time only when the first press left the loading screen up.
		if (Game.isLoadingscreenVisible())
			click(R.id.play);
		if (!Game.hud.isVisible())
			throw new AssertionError("no HUD after Play");
		return Game.instance;
	}

	/** Lets game time pass: the clock and the main looper advance by millis. */
	public static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A tap on the engine view over the tile's centre (the view moves there first if it is off screen). */
	public static void tapTile(int gridX, int gridY) {
		Tile tile = Game.grid.getTile(gridX, gridY);
		int x = tile.getTopCorner().x;
		int y = tile.getTopCorner().y + Engine.TILE_HEIGHT / 2;
		Viewport view = Engine.viewport;
		// The view moves only when the point lies outside it, so a tap on a visible tile leaves
		// the camera still.
		if (x < view.getX() || y < view.getY() || x >= view.getX() + view.getWidth() || y >= view.getY() + view.getHeight())
			view.setCenter(x, y);
		// The + 0.5 aims at the middle of the pixel. For a point at 100 with the view at 40 and a
		// zoom of 2, this gives (100 − 40 + 0.5) × 2 = 121.
		float screenX = (x - view.getX() + 0.5f) * view.getZoom();
		float screenY = (y - view.getY() + 0.5f) * view.getZoom();
		long now = SystemClock.uptimeMillis();
		// Down and up on the same spot 50 ms apart make a tap, not a drag.
		Game.mEngine.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, screenX, screenY, 0));
		Game.mEngine.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, screenX, screenY, 0));
		run(100);
	}

	/** The text of the visible text view with this id. */
	public static String text(int viewId) {
		return ((TextView) find(viewId)).getText().toString();
	}

	/** The game's string resource. */
	public static String string(int id) {
		return GameActivity.instance.getString(id);
	}

	/** The text a HUD currency bar draws. */
	public static String shown(int viewId) throws Exception {
		// The bar's text is a private field, read by reflection. A view that is not a Currency, or
		// null, makes get() throw.
		Field text = Currency.class.getDeclaredField("text");
		text.setAccessible(true);
		return (String) text.get(find(viewId));
	}

	/** A click on the visible view with this id, then a quarter second for the game to answer. */
	public static void click(int viewId) {
		View view = find(viewId);
		// Fails with the id, since performClick on null would not say which view was missing.
		if (view == null)
			throw new AssertionError("nothing to click with id " + viewId);
		view.performClick();
		run(250);
	}

	/** The visible view with this id, looked for from the top window down, or null. */
	public static View find(int viewId) {
		ViewGroup content = (ViewGroup) Game.instance.findViewById(android.R.id.content);
		// The last child comes first, because later windows lie on top, so the top window wins
		// when an id is repeated below it.
		for (int i = content.getChildCount() - 1; i >= 0; i--) {
			View view = content.getChildAt(i).findViewById(viewId);
			// isShown also needs every ancestor visible, so a view in a hidden window is skipped.
			if (view != null && view.isShown())
				return view;
		}
		return null;
	}

	/** Buys key from the shop category option, as a player does, and leaves it dragged. */
	public static StaticUnit buy(int option, String key) {
		click(R.id.button_build);
		run(100);
		click(option);
		run(100);
		TwoWayGridView grid = (TwoWayGridView) find(R.id.grid);
		for (int i = 0; i < grid.getCount(); i++)
			if (key.equals(grid.getItemAtPosition(i)))
				grid.performItemClick(null, i, i);
		run(100);
		click(R.id.button_ok);
		run(100);
		return GameState.getDraggingObject();
	}

	/** Ends the first-start tutorial and closes the windows that open after it, so the island is free. */
	public static void drop() {
		// The windows that follow the tutorial open over several seconds. So they are closed three
		// times, 2.1 s apart, and once more at the end.
		GameActivity.dcm.setGameStateProperty("tutorialIsFinished", 1);
		for (int i = 0; i < 3; i++) {
			WindowManager.closeAll();
			CiaGuide.close();
			run(2100);
		}
		WindowManager.closeAll();
		CiaGuide.close();
	}
}
