package engine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ProgressBar;

import com.huawei.android.hms.agent.HMSAgent;

import common.F;

import game.GameState;

import gui.AddCurrency;

import java.util.Map;

import managers.ApiManager;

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
		int[] pack = PACKS[index - 1];
		if ((index == 1 && GameState.isOnlyOneBuy()) || (pack[1] > 0 && vipLevel(pack[1]) == 99)) {
			F.showToast("此礼包只能购买一次！");
			return;
		}
		trackGameEvent("Purchase", "pack " + index + " from " + mark + (isOtherPay ? " (other)" : " (sms)"));
		isOtherPay = false;
		HMSAgent.pay(index, new HMSAgent.PayHandler() {
			@Override
			public void onResult(int retCode, String orderId) {
				if (retCode == HMSAgent.PAY_SUCCESS && HMSAgent.confirm(orderId)) {
					grant(index);
				} else {
					F.showToast("支付未成功，未扣费。");
				}
			}
		});
	}

	private static int vipLevel(int tier) {
		return F.toInt(dcm.getGameStateProperty("viplv" + tier, null), 0);
	}

	// Gives what pack index promises; diamonds go through AddCurrency so MoneyReceived shows them.
	private static void grant(int index) {
		int[] pack = PACKS[index - 1];
		if (pack[1] > 0) dcm.setGameStateProperty("viplv" + pack[1], 99);
		// HUD's one-key button gives tier 1 bought online its own countdown
		if (index == 5) dcm.setGameStateProperty("buyvipnet", 99);
		if (pack[2] == 99) {
			dcm.setGameStateProperty("viplv3", 99);
			GameState.addGameRes();
		} else if (pack[2] == 50) {
			// the small pack does not lower the storage cap the big one raised
			if (vipLevel(3) != 99) dcm.setGameStateProperty("viplv3", 50);
			GameState.addGameRes2();
		}
		if (pack[3] > 0) GameState.addGameRes(pack[3], RES_AMOUNT);
		if (index == 1) GameState.setOnlyOneBuy(1);
		if (pack[0] > 0) AddCurrency.diamondsPurchased(pack[0]);
		synchronized (ApiManager.class) { // ApiManager drops reported ones on its own thread
			String list = dcm.getGameStateProperty("purchasesNotReported", "");
			dcm.setGameStateProperty("purchasesNotReported", list.isEmpty() ? "" + index : list + "," + index);
		}
		ApiManager.sendPurchaseSuccessToServer(instance);
		F.showToast("购买成功！");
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
	/** Grants, once each, payments the service took but the game never delivered. */
	public void checkPay() {
		for (Map.Entry<String, Integer> order : HMSAgent.getPendingOrders().entrySet()) {
			if (HMSAgent.confirm(order.getKey())) grant(order.getValue());
		}
	}
	public void login() {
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
						game_2.quit();
					}
				}).show();
	}

	public static enum Platform {
		GOOGLE_PLAY
	}

}
