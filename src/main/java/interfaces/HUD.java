package interfaces;

public interface HUD {
	void setEnableHardwareRendering(boolean a0);
	void clearAttention();
	void reload();
	void showHelpDescription(String a0);
	void showHelpDescriptionForced(String a0);
	void saveCountTime();
	void drop();
	boolean isVisible();
	void showActionIcons();
	void hideActionIcons();
	void showConfirmIcons();
	void showConfirmIcons(boolean a0);
	void hideConfirmIcons();
	void update();
	void update(boolean a0);
	void upDateUI();
	void checkSocial();
	void pushLibao(int a0, int a1);
	void openRankList();
}
