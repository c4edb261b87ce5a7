/*
 * Shows the server-side ranking and the player's own place, and lets the player set a ranking
 * name. open() inflates a single shared instance, shows it and starts load(). load() fetches the
 * text on a background thread and hands it to fill() on the UI thread. hide() clears the instance,
 * and late answers for a window that has since closed are dropped.
 */
package gui;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import common.F;

import engine.GameActivity;

import game.Game;
import game.GameState;

import gui.component.Button;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import managers.ApiManager;
import managers.WindowManager;

/**
 * The players' ranking as the game's server holds it (best first) with the player's own place.
 * The player's ranking name is set here; it reaches the server with the saved game.
 */
public class RankingList extends Window {

	private static final String URL = "http://stats.example:8090/csdy/ranking?imei=";

	/**
	 * The one live window, or null when none is open. hide() resets it, so each open after a close
	 * inflates anew.
	 */
	private static RankingList instance;

	private Button close, setName;
	private EditText name;
	private TextView myRanking;
	private LinearLayout list;

	private RankingList() {
		super(R.layout.ranking, true);
	}

	public static void open() {
		if (!isOpen()) {
			checkInstance();
			instance.show();
			// Loading starts only after the window is on screen, and the list fills in when the
			// answer arrives.
			instance.load();
		}
	}

	public static void close() {
		if (instance != null) instance.hide();
	}

	public void hide() {
		super.hide();
		// Clearing the instance also tells the pending load callback that this window is gone.
		instance = null;
	}

	public static void checkInstance() {
		if (instance == null) {
			instance = new RankingList();
			instance.inflate();
		}
	}

	public static boolean isOpen() {
		return instance != null && WindowManager.isVisible(RankingList.class.getName());
	}

	public void getElements() {
		View view = getView();
		close = (Button) view.findViewById(R.id.close);
		setName = (Button) view.findViewById(R.id.setname);
		name = (EditText) view.findViewById(R.id.namalable);
		myRanking = (TextView) view.findViewById(R.id.myranking);
		list = (LinearLayout) view.findViewById(R.id.rankinglist);
		// The name box starts with the stored ranking name.
		name.setText(GameState.getRankName());
	}

	public void addListeners() {
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasFocus()) hide();
			}
		});
		setName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!hasFocus()) return;
				// the name goes to the server with the saved game; the list shows it from the next opening
				GameState.setRankName(name.getText().toString().trim());
				// Saving uploads the whole game state with the name; until the next opening the
				// list keeps showing the old name.
				ApiManager.saveGameToServer(GameActivity.instance);
			}
		});
	}

	/** Fetches the ranking off the UI thread, then fills the list on it. */
	private void load() {
		myRanking.setText(R.string.gc_leaderboard_loading);
		// A null IMEI is sent as an empty parameter; the value is URI-encoded.
		final String url = URL + Uri.encode(GameActivity.IMEI == null ? "" : GameActivity.IMEI);
		new Thread() {
			public void run() {
				String answer = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					// Timeouts of 3 s to connect and 5 s to read keep the thread from hanging on a
					// dead server.
					connection.setConnectTimeout(3000);
					connection.setReadTimeout(5000);
					// Any status other than 200, and any exception, leaves answer null, so fill()
					// shows the error text.
					if (connection.getResponseCode() == 200) {
						InputStream in = connection.getInputStream();
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						// Reads until read() returns no more bytes, then decodes the whole body as
						// UTF-8.
						for (int n; (n = in.read(buffer)) > 0;) bytes.write(buffer, 0, n);
						in.close();
						answer = bytes.toString("UTF-8");
					}
					connection.disconnect();
				} catch (Exception e) {
					F.debug(e);
				}
				final String result = answer;
				Game.executeOnUiThread(new Runnable() {
					public void run() {
						// Only fills when this object is still the current instance, so a window
						// closed or replaced meanwhile ignores the answer.
						if (instance == RankingList.this) fill(result);
					}
				});
			}
		}.start();
	}

	/** The answer: the player's place (0 if not listed), then a "name TAB level" line per player. */
	private void fill(String answer) {
		if (answer == null) {
			myRanking.setText(R.string.gc_leaderboard_error_loading);
			return;
		}
		String[] lines = answer.split("\n");
		// A first line that is not a number counts as 0, which shows the empty-score text.
		int place = F.toInt(lines[0].trim(), 0);
		if (place > 0) myRanking.setText(GameActivity.instance.getString(R.string.gc_leaderboard_current_rank, place));
		else myRanking.setText(R.string.gc_leaderboard_empty_score);
		list.removeAllViews();
		for (int i = 1; i < lines.length; i++) {
			// The -1 limit keeps empty fields. Example: the answer "12\nAnn\t30\n\t7" shows rank
			// 12, then row 1 "Ann" at level 30 and row 2 with the default nickname at level 7.
			String[] fields = lines[i].split("\t", -1);
			View item = Game.instance.inflate(R.layout.ranking_item);
			((TextView) item.findViewById(R.id.rankingnum)).setText(String.valueOf(i));
			((TextView) item.findViewById(R.id.name)).setText(fields[0].length() > 0 ? fields[0] : GameActivity.instance.getString(R.string.gc_leaderboard_default_nick_name));
			((TextView) item.findViewById(R.id.fanrongnum)).setText(GameActivity.instance.getString(R.string.level) + " " + (fields.length > 1 ? fields[1] : ""));
			list.addView(item);
		}
	}
}
