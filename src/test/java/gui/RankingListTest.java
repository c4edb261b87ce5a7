package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import engine.GameActivity;
import engine.TestGame;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stats.StatsServer;

/** HUD's social button opens the ranking the game's server (the stand-in) holds. */
@RunWith(engine.GameTestRunner.class)
public class RankingListTest {

	private StatsServer server;

	@Before
	public void startServer() throws Exception {
		// Each test gets its own server and stops it afterwards, so players saved here do not
		// carry over into the next test.
		server = StatsServer.start(null);
		// the device id the game reports as "imei"
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1");
		// two players who saved their games from other phones
		save("imei=other1&level=12&xp=3000&rankingname=Ann");
		save("imei=other2&level=30&xp=90000&rankingname=Bob");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Posts a form-encoded save the way another phone would and requires HTTP 200, so a rejected
	 * save fails setup instead of the ranking assertions.
	 */
	private static void save(String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://stats.example:8090/csdy/save").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		assertEquals(200, c.getResponseCode());
	}

	/** Opens the ranking from the HUD and returns its rows once the server's answer is shown. */
	private static List<String> openRanking() throws InterruptedException {
		TestGame.click(R.id.button_social);
		LinearLayout list = (LinearLayout) TestGame.find(R.id.rankinglist);
		TextView mine = (TextView) TestGame.find(R.id.myranking);
		String loading = GameActivity.instance.getString(R.string.gc_leaderboard_loading);
		// Polls until the loading text is replaced, at most 250 rounds of 20 ms sleep plus 20 ms
		// game time (about 5 s). A timeout is not an error here; the assertions below catch it.
		for (int i = 0; i < 250 && mine.getText().toString().equals(loading); i++) {
			Thread.sleep(20);
			TestGame.run(20);
		}
		List<String> rows = new ArrayList<String>();
		// Row 0 is the player's own line; each list row follows as "rank name level".
		rows.add(mine.getText().toString());
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rows.add(((TextView) row.findViewById(R.id.rankingnum)).getText() + " " + ((TextView) row.findViewById(R.id.name)).getText() + " " + ((TextView) row.findViewById(R.id.fanrongnum)).getText());
		}
		return rows;
	}

	@Test
	public void rankingListsStoredPlayersInOrder() throws Exception {
		TestGame.start();
		TestGame.drop();

		// fresh games of other phones (level 1) may rank below these
		List<String> rows = openRanking();
		// Only the first three rows are checked, because fresh games from other phones may follow.
		assertEquals(List.of("You are not ranked yet.", "1 Bob Level 30", "2 Ann Level 12"), rows.subList(0, 3));

		// the player names themselves: the name goes to the server with the saved game
		((EditText) TestGame.find(R.id.namalable)).setText("Cia");
		TestGame.click(R.id.setname);
		// Waits up to about 5 s until the server holds the name for "phone-1"; reopening earlier
		// could show the old ranking.
		for (int i = 0; i < 250 && (server.player("phone-1") == null || server.player("phone-1").get("rankingname") == null); i++) Thread.sleep(20);
		TestGame.click(R.id.close);

		rows = openRanking();
		assertEquals(List.of("1 Bob Level 30", "2 Ann Level 12"), rows.subList(1, 3));
		// the player's own row, at the place the window names
		assertTrue(rows.toString(), rows.contains(rows.get(0).replace("Your place: ", "") + " Cia Level 1"));
	}
}
