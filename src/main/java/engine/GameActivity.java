package engine;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.android.hms.agent.HMSAgent;
import com.soldarix.ciabasis.R;

import data.DataCollection;

import game.Game;
import game.GameState;
import game.Tasks;

import java.util.ArrayList;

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
	public static interfaces.Game game_2;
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
	protected static boolean premium, socialFeaturesDisabled;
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
		IMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		phoneType = Build.MODEL;
		dcm = new DataManager();
		dcm.init(this);
		GameState.init();

		mLoadingScreen = getLayoutInflater().inflate(R.layout.loadingscreen, null);
		addContentView(mLoadingScreen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		progressbar = (ProgressBar) mLoadingScreen.findViewById(R.id.progressbar);
		progressbar.setMax(10000);
		progressCounter = (TextView) mLoadingScreen.findViewById(R.id.progress_counter);
		mLoadingScreen.findViewById(R.id.play).setVisibility(View.GONE);
		handler.post(() -> loadGrid());
	}

	/** Loading, first step: the engine view (the island grid) behind the loading screen. */
	private void loadGrid() {
		Game.grid = Game.mEngine = new Engine(this);
		((ViewGroup) findViewById(android.R.id.content)).addView(Game.mEngine, 0);
		game_2.resetViewport();
		showProgress(1, 10);
		ArrayList<DataCollection.Record> records = dcm.getObjects();
		handler.post(() -> loadObjects(records, 0));
	}

	/** Next steps: the stored objects, a few per step; then the Play button. */
	private void loadObjects(ArrayList<DataCollection.Record> records, int from) {
		int to = Math.min(records.size(), from + OBJECTS_PER_STEP);
		for (int i = from; i < to; i++)
			ObjectManager.loadFromDb(records.get(i));
		showProgress(to + 1, records.size() + 1);
		if (to < records.size())
			handler.post(() -> loadObjects(records, to));
		else
			handler.post(new ShowPlayButton());
	}

	private void showProgress(int done, int total) {
		progressbar.setProgress(10000 * done / total);
		progressCounter.setText(100 * done / total + "%");
	}

	/** Play with the player signed in: the loading screen is gone; the island comes alive. */
	public void startGame() {
		loadingCompleted = true;
		hud.showActionIcons();
		Tasks.startUp();
		hud.update(true);
	}

	/** Signs in through the phone maker's agent; Play works once it answers. */
	public void login() {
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

	public static boolean disableSparkSocFeatures() {
		return socialFeaturesDisabled;
	}

	public static int getLayoutResourceID(String name) {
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

	public void checkPay() {
	}

	public static void payIndex(int a0, int a1) {
	}

	public static boolean isNetAvailable(Context a0) {
		return false;
	}

	public void ShowAD() {
	}

	public void OutGameAlert() {
	}
}
