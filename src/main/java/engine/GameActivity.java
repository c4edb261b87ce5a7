package engine;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

public class GameActivity extends android.app.Activity {
	public static engine.GameActivity instance;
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
	public static boolean isNetAvailable(Context a0) {
		return false;
	}
	public static void payIndex(int a0, int a1) {
	}
	public static boolean isPremium() {
		return false;
	}
	public static boolean isLoadingCompleted() {
		return false;
	}
	public static boolean disableSparkSocFeatures() {
		return false;
	}
	public static int getLayoutResourceID(String a0) {
		return 0;
	}
	public static int getDrawableResourceID(String a0) {
		return 0;
	}
	public static void trackClickEvent(String a0) {
	}
	public static void trackGameEvent(String a0, String a1) {
	}
	public static void trackPageview(String a0) {
	}
	public static void trackGoldEvent(String a0, long a1) {
	}
	public static void trackCashEvent(String a0, long a1) {
	}
	public static void trackDiamondsEvent(String a0, long a1) {
	}
	public View findViewByName(View a0, String a1) {
		return null;
	}
	public void startGame() {
	}
	public void checkPay() {
	}
	public void login() {
	}
	public void ShowAD() {
	}
	public void OutGameAlert() {
	}

	public static enum Platform {
		GOOGLE_PLAY
	}

}
