/*
 * Contract for the heads-up display: help descriptions, action and confirm icon sets, refresh
 * calls, visibility, and opening the rank list.
 */
package interfaces;

public interface HUD {
	void setEnableHardwareRendering(boolean useHardwareRendering);
	void clearAttention();
	void reload();
	void showHelpDescription(String description);
	void showHelpDescriptionForced(String description);
	void saveCountTime();
	void drop();
	boolean isVisible();
	void showActionIcons();
	void hideActionIcons();
	void showConfirmIcons();
	void showConfirmIcons(boolean showMirrorIcon);
	void hideConfirmIcons();
	void update();
	void update(boolean force);
	void upDateUI();
	void checkSocial();
	void pushLibao(int type, int num);
	void openRankList();
}
