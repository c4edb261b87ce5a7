package managers;

import android.content.Context;

public class ApiManager {
	public static boolean saleAvailable() {
		return false;
	}
	public static boolean isPrivateSale() {
		return false;
	}
	public static boolean isDiamondsSale() {
		return false;
	}
	public static boolean isCashSale() {
		return false;
	}
	public static boolean isGoldSale() {
		return false;
	}
	public static boolean isOfferwallSale() {
		return false;
	}
	public static boolean isExpansionSale() {
		return false;
	}
	public static boolean isSocialBonusActive() {
		return false;
	}
	public static void activatePrivateSale(long a0) {
	}
	public static long saleSecondsLeft() {
		return 0;
	}
	public static String saleTimeLeft() {
		return null;
	}
	public static void saveGameToServer(Context a0) {
	}
	public static void sendPurchaseSuccessToServer(Context a0) {
	}
}
