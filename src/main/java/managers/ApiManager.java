package managers;

import android.content.Context;

import common.Alert;
import common.F;

import engine.GameActivity;

import game.GameState;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The game's server calls (saving the island, reporting purchases) and the sale state. A sale is an
 * expiry stamp in the game state ("saleExpireStamp") with its kind ("saleType"); the game itself
 * only ever starts a private sale (SaleNotification), the other kinds are read but nothing sets them.
 */
public class ApiManager {

	private static final String SERVER = "http://stats.example:8090";
	/** Held while purchases are reported, so reports go one at a time. */
	private static final Object reporting = new Object();

	// ---- sales

	public static boolean saleAvailable() {
		// A missing or unparsable stamp reads as 0, which means no sale.
		long stamp = F.toLong(GameActivity.dcm.getGameStateProperty("saleExpireStamp", null), 0);
		return stamp > 0 && !new Alert(stamp).isExpired();
	}

	private static boolean isSale(String type) {
		// Every kind needs a running sale and a matching saleType. A type left over after expiry
		// matches nothing.
		return saleAvailable() && type.equals(GameActivity.dcm.getGameStateProperty("saleType", ""));
	}

	public static boolean isPrivateSale() {
		return isSale("private");
	}

	public static boolean isDiamondsSale() {
		return isSale("diamonds");
	}

	public static boolean isCashSale() {
		return isSale("cash");
	}

	public static boolean isGoldSale() {
		return isSale("gold");
	}

	public static boolean isOfferwallSale() {
		return isSale("offerwall");
	}

	public static boolean isExpansionSale() {
		return isSale("expansion");
	}

	public static boolean isSocialBonusActive() {
		return isSale("socialbonus");
	}

	public static void activatePrivateSale(long seconds) {
		GameActivity.dcm.setGameStateProperty("saleType", "private");
		// Both properties together make isPrivateSale true until the stamp expires.
		GameActivity.dcm.setGameStateProperty("saleExpireStamp", Alert.setRelativeExpirationSeconds(seconds).getExpirationTimeStamp());
	}

	public static long saleSecondsLeft() {
		// Returns 0 once the sale has expired, never a figure from an old stamp.
		return saleAvailable() ? new Alert(F.toLong(GameActivity.dcm.getGameStateProperty("saleExpireStamp", null), 0)).getTimeLeftSeconds() : 0;
	}

	public static String saleTimeLeft() {
		return F.timeFormat(saleSecondsLeft());
	}

	// ---- the game's server

	/** Posts the island and the player's figures (with the ranking name) to the server, off the UI thread. */
	public static void saveGameToServer(Context context) {
		// The map is built on the calling thread, so the post carries the figures as they were at
		// the call.
		final HashMap<String, String> map = GameState.toHashMap();
		map.put("imei", playerId());
		map.put("rankingname", GameState.getRankName());
		new Thread() {
			public void run() {
				post("/csdy/save", map);
			}
		}.start();
	}

	/**
	 * Reports the purchases listed in "purchasesNotReported" (pay indexes, comma separated), off the
	 * UI thread, and drops them from the list once the server has them; those that fail go with the
	 * next call.
	 */
	public static void sendPurchaseSuccessToServer(Context context) {
		new Thread() {
			public void run() {
				// one report at a time, so none goes out twice; the list itself is read and trimmed
				// under the class lock GameActivity.grant appends under, not held while posting
				synchronized (reporting) {
					String reported;
					synchronized (ApiManager.class) {
						reported = GameActivity.dcm.getGameStateProperty("purchasesNotReported", "");
					}
					// Nothing pending means no request is sent.
					if (reported.length() == 0) return;
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("imei", playerId());
					map.put("purchases", reported);
					// A failed post leaves the list unchanged for the next call.
					if (post("/csdy/purchase", map)) {
						// purchases added meanwhile stay behind the reported ones
						synchronized (ApiManager.class) {
							String now = GameActivity.dcm.getGameStateProperty("purchasesNotReported", "");
							// With reported "3,5" and now "3,5,7", this leaves "7". If the list no
							// longer starts with the reported text, it is kept whole.
							GameActivity.dcm.setGameStateProperty("purchasesNotReported", now.startsWith(reported) ? now.substring(reported.length()).replaceFirst("^,", "") : now);
						}
					}
				}
			}
		}.start();
	}

	/** The device id HUD's uploads carry; kept in the state for the alarm, which runs without the game. */
	private static String playerId() {
		// The stored id is rewritten only when IMEI is known and differs. Without IMEI the last
		// stored id, or empty, is used.
		if (GameActivity.IMEI != null && !GameActivity.IMEI.equals(GameActivity.dcm.getGameStateProperty("imei", null))) {
			GameActivity.dcm.setGameStateProperty("imei", GameActivity.IMEI);
		}
		return GameActivity.dcm.getGameStateProperty("imei", "");
	}

	/** Posts the form to the server; true when it answered OK. */
	private static boolean post(String path, Map<String, String> form) {
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> e : form.entrySet()) {
				if (body.length() > 0) body.append('&');
				// Null values are sent as empty. Keys and values are URL-encoded as UTF-8, so "a
				// b" becomes "a+b".
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(5000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Only 200 counts as success; any exception, timeouts included, returns false.
			boolean ok = connection.getResponseCode() == 200;
			connection.disconnect();
			return ok;
		} catch (Exception e) {
			F.debug(e);
			return false;
		}
	}
}
