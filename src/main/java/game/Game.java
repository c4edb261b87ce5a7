package game;

import android.content.res.AssetManager;
import engine.Layer;
import engine.Tile;
import interfaces.Grid;
import java.util.ArrayList;
import java.util.HashMap;
import objects.StaticUnit;

import android.view.View;

public class Game extends engine.IsometricGame implements interfaces.Game {
	public static game.Game instance;
	public static interfaces.HUD hud;
	public static interfaces.Grid grid;
	public static engine.Engine mEngine;
	public static boolean ASIA_VARIANT;
	public Game() {
	}
	protected static void init(interfaces.Alarm a0, String a1, engine.GameActivity.Platform a2, String a3, boolean a4, boolean a5, String a6, String a7, boolean a8) {
	}
	public static boolean hasFocus() {
		return false;
	}
	public static void executeOnUiThread(Runnable a0) {
	}
	public static boolean isLoadingCompleted() {
		return false;
	}
	public static boolean isLoadingscreenVisible() {
		return false;
	}
	public static boolean disableSparkSocFeatures() {
		return false;
	}
	public static boolean isTablet() {
		return false;
	}
	public static long getTotalMinutesPlayedStatic() {
		return 0;
	}
	public static void minutePlayedInThisSession() {
	}
	public static void keepAlive() {
	}
	public static void trackLevelUpEvent(int a0, long a1) {
	}
	public static void buildRoads(boolean a0) {
	}
	public View inflate(int a0) {
		return null;
	}
	public void killApp() {
	}

	@Override
	public void initGameState() {
	}
	@Override
	public void videoAdWatched() {
	}
	@Override
	public long getAmountDiamonds() {
		return 0;
	}
	@Override
	public long getAmountCash() {
		return 0;
	}
	@Override
	public long getAmountGold() {
		return 0;
	}
	@Override
	public long getAmountXP() {
		return 0;
	}
	@Override
	public long getPalyTime() {
		return 0;
	}
	@Override
	public int getVipState() {
		return 0;
	}
	@Override
	public int getUserLevel() {
		return 0;
	}
	@Override
	public void addDiamonds(long amount) {
	}
	@Override
	public void addCash(long amount) {
	}
	@Override
	public void addGold(long amount) {
	}
	@Override
	public void addXP(long amount) {
	}
	@Override
	public void addDiamonds(long amount, boolean showLabel) {
	}
	@Override
	public void addCash(long amount, boolean showLabel) {
	}
	@Override
	public void addGold(long amount, boolean showLabel) {
	}
	@Override
	public void addGameRes() {
	}
	@Override
	public void addGameRes(int type, int num) {
	}
	@Override
	public void addGameRes2() {
	}
	@Override
	public void substractCash(long amount) {
	}
	@Override
	public void substractGold(long amount) {
	}
	@Override
	public void substractDiamonds(long amount) {
	}
	@Override
	public boolean GetIsAdBuy() {
		return false;
	}
	@Override
	public void quit() {
	}
	@Override
	public boolean isPlayerMaxedOut() {
		return false;
	}
	@Override
	public AssetManager getAssetManager() {
		return null;
	}
	@Override
	public StaticUnit getDraggingObject() {
		return null;
	}
	@Override
	public long getTotalMinutesPlayed() {
		return 0;
	}
	@Override
	public int getMinutesPlayedInThisSession() {
		return 0;
	}
	@Override
	public ArrayList<StaticUnit> getDraggingObjects() {
		return null;
	}
	@Override
	public Grid getGrid() {
		return null;
	}
	@Override
	public void startUp() {
	}
	@Override
	public void playApplauseSound() {
	}
	@Override
	public boolean isTutorialFinished() {
		return false;
	}
	@Override
	public Layer[] getListOfLayers() {
		return null;
	}
	@Override
	public ArrayList<StaticUnit> getUnits() {
		return null;
	}
	@Override
	public int[][] getGridTileTypes() {
		return null;
	}
	@Override
	public void clearQuests() {
	}
	@Override
	public void screenshotIsTaken() {
	}
	@Override
	public void islandSharedOnFacebook() {
	}
	@Override
	public boolean objectExists(String key) {
		return false;
	}
	@Override
	public void addUnit(StaticUnit unit) {
	}
	@Override
	public void removeUnit(StaticUnit unit) {
	}
	@Override
	public void resetViewport() {
	}
	@Override
	public int countFacilities(String key) {
		return 0;
	}
	@Override
	public void upDataMall() {
	}
	@Override
	public void islandChanged() {
	}
	@Override
	public boolean islandChangedSinceLastSave() {
		return false;
	}
	@Override
	public void islandSaved() {
	}
	@Override
	public void releaseDraggedObjects() {
	}
	@Override
	public String[] getAvailableLanguages() {
		return null;
	}
	@Override
	public void addTask(Runnable task) {
	}
	@Override
	public void runThreadedTask() {
	}
	@Override
	public HashMap<String, String> getGameStateAsHashMap() {
		return null;
	}
	@Override
	public Tile.Type getTileTypeOfDraggedBuilding() {
		return null;
	}
	@Override
	public void setTileTypeOfDraggedBuilding(Tile.Type t) {
	}
	@Override
	public String getObjectProperty(String objectName, String name) {
		return null;
	}
	@Override
	public String getUserKey() {
		return null;
	}
	@Override
	public void setOnlyAdBuy(int i) {
	}
	@Override
	public void setOnlyOneBuy(int i) {
	}
	@Override
	public Integer getUserId_2() {
		return null;
	}
	@Override
	public int getCloudAmount() {
		return 0;
	}
	@Override
	public void addSSAVideoCredits(long i) {
	}

	public static enum Character {
		SARAH, TOM, ALEX
	}

}
