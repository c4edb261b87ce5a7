package definitions;

import android.graphics.Bitmap;
import android.view.View;

public class ShareIslandReward implements interfaces.RewardDefinition {
	public static definitions.ShareIslandReward get() {
		return null;
	}
	public String getKey() {
		return null;
	}
	public String getName() {
		return null;
	}
	public Bitmap getBitmap() {
		return null;
	}
	public boolean isShown() {
		return false;
	}
	public void setShown(boolean a0) {
	}
	public View.OnClickListener getButtonListener() {
		return null;
	}
	public String getButtonText() {
		return null;
	}
	public long getNextLevelCash() {
		return 0;
	}
	public long getNextLevelGold() {
		return 0;
	}
	public long getNextLevelDiamonds() {
		return 0;
	}
	public long getNextLevelXP() {
		return 0;
	}
	public String getProgressAsString() {
		return null;
	}
	public int getProgressRelative(long a0) {
		return 0;
	}
	public void onHide() {
	}
}
