/*
 * Collects purchased gold, cash, xp and diamonds in game state properties and later shows them to
 * the player in one MoneyReceived popup, after which all four stored amounts are set back to "0".
 * Each purchase method adds its amount to the pending total and raises the check flag. check is
 * polled while no window is visible: it reads all four amounts, and if any is positive it shows
 * and clears them. It also counts its own runs and stops after two until recheck or a purchase
 * raises the flag again.
 */
package gui;

import common.F;

import engine.GameActivity;

import managers.DataCollectionManager;
import managers.WindowManager;

public class AddCurrency {
	
	private static boolean check = true;
	/**
	 * Number of check runs since the last recheck. The flag stays raised only while this is below
	 * 2, so after recheck the second run of check lowers it.
	 */
	private static int checkAmount = 0;
	
	// 标记下次重新检查购买信息
	public static void recheck() {
		check = true;
		checkAmount = 0;
	}
	
	// 检查是否有购买
	public static boolean check() {
		boolean result = true;
		if (!WindowManager.isAnyWindowVisible() && check) {
			DataCollectionManager dcm = GameActivity.dcm; 
			int goldAmount = F.toInt(dcm.getGameStateProperty("goldPurchased"), 0);
			int cashAmount = F.toInt(dcm.getGameStateProperty("cashPurchased"), 0);
			int xpAmount = F.toInt(dcm.getGameStateProperty("xpPurchased"), 0);
			int diamondsAmount = F.toInt(dcm.getGameStateProperty("diamondsPurchased"), 0);
            checkAmount ++;
            check = checkAmount<2;
			if (goldAmount > 0 || cashAmount > 0 || xpAmount > 0 || diamondsAmount > 0) {
				// MoneyReceived takes cash first, then gold, diamonds and xp, which is not the
				// order the amounts are read in.
				MoneyReceived.show("", cashAmount, goldAmount, diamondsAmount, xpAmount);
				dcm.setGameStateProperty("goldPurchased", "0");
				dcm.setGameStateProperty("cashPurchased", "0");
				dcm.setGameStateProperty("xpPurchased", "0");
				dcm.setGameStateProperty("diamondsPurchased", "0");
				return result;
			}
		}
		return false;
	}
	
	public static void diamondsPurchased(long amount) {
        DataCollectionManager dcm = GameActivity.dcm;
        long previousAmount = F.toLong(dcm.getGameStateProperty("diamondsPurchased"),0);
        dcm.setGameStateProperty("diamondsPurchased", String.valueOf(previousAmount + amount));
        // Purchases raise the flag but leave checkAmount as it is, so after two earlier runs the
        // flag allows exactly one more check.
        check = true;
    }
	
	public static void goldPurchased(long amount) {
		DataCollectionManager dcm = GameActivity.dcm;
		long previousAmount = F.toLong(dcm.getGameStateProperty("goldPurchased"),0);
		dcm.setGameStateProperty("goldPurchased", String.valueOf(previousAmount + amount));
		check = true;
	}
	
	public static void cashPurchased(long amount) {
		DataCollectionManager dcm = GameActivity.dcm;
		long previousAmount = F.toLong(dcm.getGameStateProperty("cashPurchased"),0);
		dcm.setGameStateProperty("cashPurchased", String.valueOf(previousAmount + amount));
		check = true;
	}

	public static void xpPurchased(long amount) {
		DataCollectionManager dcm = GameActivity.dcm;
		long previousAmount = F.toLong(dcm.getGameStateProperty("xpPurchased"),0);
		dcm.setGameStateProperty("xpPurchased", String.valueOf(previousAmount + amount));
		check = true;
	}	

}
