package engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.android.hms.agent.HMSAgent;
import com.soldarix.ciabasis.R;

import common.F;

import data.DataCollection;

import game.Game;
import game.GameState;
import game.Tasks;

import gui.AddCurrency;

import java.util.ArrayList;
import java.util.Map;

import managers.ApiManager;
import managers.DataManager;
import managers.ObjectManager;
import managers.WindowManager;

/**
 * The game's activity: starts the stored state, shows the loading screen while the island loads
 * in steps on the main thread, signs the player in and starts the game when Play is pressed.
 * Its content frame holds the engine view, with the HUD and the windows added on top.
 */
public class GameActivity extends Activity {

	public static enum Platform {
		GOOGLE_PLAY
	}

	/** Stored objects loaded per loading step. */
	private static final int OBJECTS_PER_STEP = 25;

	public static GameActivity instance;
	public static interfaces.Game game;
	public static interfaces.HUD hud;
	public static managers.DataCollectionManager dcm;
	public static ProgressBar progressbar;
	public static View mLoadingScreen;
	public static boolean playButtonIsShown;
	public static boolean islogin;
	public static boolean isUiOpen1;
	public static boolean isUiOpen2;
	public static boolean isSecondUI;
	public static boolean isDisPlayPrice;
	public static boolean isExit;
	public static boolean isOtherPay;
	public static boolean isGenuine;
	public static int simType;
	public static String ButtonName;
	public static String IMEI;
	public static String channel;
	public static String version;
	public static String phoneType;

	/** Set by game.Game.init from the variant's settings. */
	protected static boolean premium;
	private static boolean loadingCompleted;

	/** The main thread's handler: the loading steps, the game loop and executeOnUiThread post to it. */
	protected static final Handler handler = new Handler(Looper.getMainLooper());
	private TextView progressCounter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		loadingCompleted = false;
		playButtonIsShown = false;
		IsometricGame.setMode(IsometricGame.Mode.DEFAULT);
		IsometricGame.setViewType(IsometricGame.ViewType.DEFAULT);
		IMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		phoneType = Build.MODEL;
		readSim();
		dcm = new DataManager();
		dcm.init(this);
		GameState.init();

		mLoadingScreen = getLayoutInflater().inflate(R.layout.loadingscreen, null);
		addContentView(mLoadingScreen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		progressbar = (ProgressBar) mLoadingScreen.findViewById(R.id.progressbar);
		// showProgress scales to this maximum, so the bar moves in hundredths of a percent; for
		// example, 13 of 41 steps gives 10000 * 13 / 41 = 3170.
		progressbar.setMax(10000);
		progressCounter = (TextView) mLoadingScreen.findViewById(R.id.progress_counter);
		mLoadingScreen.findViewById(R.id.play).setVisibility(View.GONE);
		// Loading starts only after onCreate returns, so the loading screen is drawn first. Each
		// step posts the next one, so the main thread can redraw the bar between steps.
		handler.post(() -> loadGrid());
	}

	/** Loading, first step: the engine view (the island grid) behind the loading screen. */
	private void loadGrid() {
		// The grid and the engine are one object, so both fields must be set here before
		// resetViewport reads the grid.
		Game.grid = Game.mEngine = new Engine(this);
		((ViewGroup) findViewById(android.R.id.content)).addView(Game.mEngine, 0);
		// This needs Game's onCreate to have set game before it called super.onCreate.
		game.resetViewport();
		// The grid counts as 1 of 10, which is 10%.
		showProgress(1, 10);
		ArrayList<DataCollection.Record> records = dcm.getObjects();
		handler.post(() -> loadObjects(records, 0));
	}

	/** Next steps: the stored objects, a few per step; then the Play button. */
	private void loadObjects(ArrayList<DataCollection.Record> records, int from) {
		// With no records, to is 0 and the loop is skipped; progress then shows 1 of 1 (100%) and
		// the Play button follows.
		int to = Math.min(records.size(), from + OBJECTS_PER_STEP);
		for (int i = from; i < to; i++)
			if (F.toInt(records.get(i).getId(), 0) >= 0) // negative ids: the bridge roads, which Tasks.startUp builds
				ObjectManager.loadFromDb(records.get(i));
		// The extra step counts the grid. With 60 records the steps end at 25, 50 and 60, giving
		// 26/61 = 42%, 51/61 = 83% and 61/61 = 100%.
		showProgress(to + 1, records.size() + 1);
		if (to < records.size())
			handler.post(() -> loadObjects(records, to));
		else
			handler.post(new ShowPlayButton());
	}

	private void showProgress(int done, int total) {
		// This is integer arithmetic, and done never exceeds total, so the result stays within
		// 0..10000.
		progressbar.setProgress(10000 * done / total);
		progressCounter.setText(100 * done / total + "%");
	}

	/** Play with the player signed in: the loading screen is gone; the island comes alive. */
	public void startGame() {
		// This is set before Tasks.startUp. onPause saves the HUD's count time only once it is
		// true.
		loadingCompleted = true;
		hud.showActionIcons();
		Tasks.startUp();
		hud.update(true);
	}

	/** Signs in through the phone maker's agent; Play works once it answers. */
	public void login() {
		// Play needs islogin, which only this callback sets.
		HMSAgent.signIn(this, () -> islogin = true);
	}

	@Override
	public void onBackPressed() {
		if (WindowManager.isAnyWindowVisible())
			WindowManager.closeAll();
		else
			OutGameAlert();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clear the static fields only if they still point at this activity, because a newer
		// activity may already have replaced them.
		if (instance == this)
			instance = null;
		if (Game.instance == this)
			Game.instance = null;
	}

	public static boolean isLoadingCompleted() {
		return loadingCompleted;
	}

	public static boolean isPremium() {
		return premium;
	}

	/** Whether the publisher's social and sale features are off: the build's DISABLE_SPARKSOC_FEATURES setting. */
	public static boolean disableSparkSocFeatures() {
		// This needs a live instance, or it throws a NullPointerException.
		return instance.getResources().getBoolean(R.bool.DISABLE_SPARKSOC_FEATURES);
	}

	public static int getLayoutResourceID(String name) {
		// getIdentifier returns 0 when no resource has that name.
		return instance.getResources().getIdentifier(name, "layout", instance.getPackageName());
	}

	public static int getDrawableResourceID(String name) {
		return instance.getResources().getIdentifier(name, "drawable", instance.getPackageName());
	}

	public View findViewByName(View view, String name) {
		return view.findViewById(getResources().getIdentifier(name, "id", getPackageName()));
	}

	// Events go to the log; the game has no analytics service.

	public static void trackClickEvent(String name) {
		track("click", name);
	}

	public static void trackGameEvent(String category, String name) {
		track(category, name);
	}

	public static void trackPageview(String page) {
		track("page", page);
	}

	public static void trackGoldEvent(String key, long amount) {
		track("gold", key + " " + amount);
	}

	public static void trackCashEvent(String key, long amount) {
		track("cash", key + " " + amount);
	}

	public static void trackDiamondsEvent(String key, long amount) {
		track("diamonds", key + " " + amount);
	}

	protected static void track(String category, String event) {
		Log.i("track", category + ": " + event);
	}

	// --- purchases (see the shop)

	/** Grants, once each, payments the service took but the game never delivered. */
	public void checkPay() {
		for (Map.Entry<String, Integer> order : HMSAgent.getPendingOrders().entrySet()) {
			// An order is granted only when confirm accepts it.
			if (HMSAgent.confirm(order.getKey())) grant(order.getValue());
		}
	}

	// simType: 1 a China Mobile SIM (whose offline SMS packs LiBao and Vip offer), 2 another
	// operator's, 0 none; a phone that can pay by SMS is shown the prices.
	private void readSim() {
		String operator = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getSimOperator();
		// The whole operator code must match; for example, "46000" gives 1 and "46001" gives 2. A
		// null or empty operator means no SIM.
		simType = operator == null || operator.isEmpty() ? 0 : operator.matches("460(00|02|04|07|08)") ? 1 : 2;
		isDisPlayPrice = simType != 0;
	}

	public static boolean isNetAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// The packs payIndex(1..15) sells, as the windows' texts, toasts and HUD's redeem codes name them:
	// {diamonds, VIP tier (viplv<n> = 99), resource pack (viplv3 value: 99 = +3000 each via
	// GameState.addGameRes(), 50 = +600 each via addGameRes2()), single resource (addGameRes type
	// 1 fuel, 2 passengers, 3 tourist points, 4 cargo, RES_AMOUNT of it)}
	private static final int[][] PACKS = {
		{1680, 0, 0, 0},	// 1 one-time diamond pack (Mall item 0, then GameState.setOnlyOneBuy)
		{80, 0, 0, 0},		// 2
		{230, 0, 0, 0},		// 3
		{600, 0, 0, 0},		// 4
		{0, 1, 0, 0},		// 5 VIP tier 1, offered online
		{60, 2, 0, 0},		// 6 VIP tier 2
		{60, 0, 99, 0},		// 7 resource pack
		{0, 0, 50, 0},		// 8 small resource pack
		{0, 1, 0, 0},		// 9 VIP tier 1, offered offline
		{0, 0, 0, 1},		// 10..13 Mall resource items
		{0, 0, 0, 2},
		{0, 0, 0, 3},
		{0, 0, 0, 4},
		{10, 0, 0, 0},		// 14 smallest diamond pack
		{4680, 0, 0, 0},	// 15 largest diamond pack, Mall item 0 after the one-time pack
	};
	private static final int RES_AMOUNT = 1000;

	/** Pays for pack index through the phone maker's payment service; mark tells where it was offered. */
	public static void payIndex(final int index, int mark) {
		// index must be between 1 and 15, or the array access throws.
		int[] pack = PACKS[index - 1];
		// Refuse when the one-time pack is already bought, or when its VIP tier is already stored
		// as 99.
		if ((index == 1 && GameState.isOnlyOneBuy()) || (pack[1] > 0 && vipLevel(pack[1]) == 99)) {
			F.showToast("此礼包只能购买一次！");
			return;
		}
		trackGameEvent("Purchase", "pack " + index + " from " + mark + (isOtherPay ? " (other)" : " (sms)"));
		// The flag lasts for one purchase only; the next one counts as SMS unless it is set again.
		isOtherPay = false;
		HMSAgent.pay(index, new HMSAgent.PayHandler() {
			@Override
			public void onResult(int retCode, String orderId) {
				// Grant only when the payment succeeded and the order is confirmed.
				if (retCode == HMSAgent.PAY_SUCCESS && HMSAgent.confirm(orderId)) {
					grant(index);
				} else {
					F.showToast("支付未成功，未扣费。");
				}
			}
		});
	}

	private static int vipLevel(int tier) {
		// A missing property reads as 0.
		return F.toInt(dcm.getGameStateProperty("viplv" + tier, null), 0);
	}

	// Gives what pack index promises; diamonds go through AddCurrency so MoneyReceived shows them.
	private static void grant(int index) {
		int[] pack = PACKS[index - 1];
		// Marking the tier as 99 makes payIndex refuse this pack from now on.
		if (pack[1] > 0) dcm.setGameStateProperty("viplv" + pack[1], 99);
		// HUD's one-key button gives tier 1 bought online its own countdown
		if (index == 5) dcm.setGameStateProperty("buyvipnet", 99);
		// The two resource packs differ only by the viplv3 value, 99 for the big one and 50 for
		// the small one.
		if (pack[2] == 99) {
			dcm.setGameStateProperty("viplv3", 99);
			GameState.addGameRes();
		} else if (pack[2] == 50) {
			// the small pack does not lower the storage cap the big one raised
			if (vipLevel(3) != 99) dcm.setGameStateProperty("viplv3", 50);
			GameState.addGameRes2();
		}
		// This is the single resource type, RES_AMOUNT of it.
		if (pack[3] > 0) GameState.addGameRes(pack[3], RES_AMOUNT);
		if (index == 1) { // Mall's item 0 turns into the max item
			GameState.setOnlyOneBuy(1);
			game.upDataMall();
		}
		// This comes last, after the VIP and resource grants.
		if (pack[0] > 0) AddCurrency.diamondsPurchased(pack[0]);
		synchronized (ApiManager.class) { // ApiManager drops reported ones on its own thread
			String list = dcm.getGameStateProperty("purchasesNotReported", "");
			// The list is comma-separated; for example, "" becomes "7" and "7" becomes "7,3".
			dcm.setGameStateProperty("purchasesNotReported", list.isEmpty() ? "" + index : list + "," + index);
		}
		// This is sent after the index is stored, so the report can include it.
		ApiManager.sendPurchaseSuccessToServer(instance);
		// Posting to the handler runs the update on the main thread, whichever thread delivered
		// the payment result.
		handler.post(() -> Game.hud.upDateUI()); // shows a bought VIP's icon at once
		F.showToast("购买成功！");
	}

	/** Ad service stand-in: there is no ad network here, so nothing is shown and the game goes on. */
	public void ShowAD() {
	}

	/** Asks before leaving the game. */
	public void OutGameAlert() {
		new AlertDialog.Builder(this).setMessage("确定要退出游戏吗？")
				.setNegativeButton("取消", null)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// quit finishes the activity; onPause then saves and sets the alarm.
						game.quit();
					}
				}).show();
	}
}
