/*
 * Contract for a goal. Quests rebuilds its items when getKey() or isShown() changes, RewardList
 * scales progress against 10000, and setShown(true) clears the goal's mark.
 */
package interfaces;

import android.graphics.Bitmap;
import android.view.View;

public interface RewardDefinition {
	String getKey();
	String getName();
	Bitmap getBitmap();
	boolean isShown();
	void setShown(boolean shown);
	View.OnClickListener getButtonListener();
	String getButtonText();
	long getNextLevelCash();
	long getNextLevelGold();
	long getNextLevelDiamonds();
	long getNextLevelXP();
	String getProgressAsString();
	int getProgressRelative(long max);
	void onHide();
}
