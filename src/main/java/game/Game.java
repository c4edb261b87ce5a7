package game;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.soldarix.ciabasis.R;

import common.F;

import definitions.LevelDefinition;
import definitions.ObjectDefinition;

import engine.Engine;
import engine.GameActivity;
import engine.Layer;
import engine.Tile;
import engine.Viewport;

import gui.Mall;
import gui.Quests;
import gui.Tutorial;

import interfaces.Grid;

import java.util.ArrayList;
import java.util.HashMap;

import managers.ObjectManager;

import objects.StaticUnit;

/**
 * The island-and-airport game: the variant's settings, the game loop and the game's state as the
 * interface the windows and objects use (mostly GameState and Tasks).
 */
public class Game extends engine.IsometricGame implements interfaces.Game {

	public static enum Character {
		SARAH, TOM, ALEX
	}

	/** Milliseconds between two steps of the game loop. */
	private static final int STEP_MILLIS = 50;

	public static Game instance;
	public static Grid grid;
	public static Engine mEngine;
	public static boolean ASIA_VARIANT;

	/** The variant's alarm (init), set again when the player leaves the game. */
	public static interfaces.Alarm alarm;

	private static boolean resumed;
	private static int minutesThisSession;
	private Tile.Type tileTypeOfDraggedBuilding;

	private final Runnable loop = new Runnable() {
		@Override
		public void run() {
			runThreadedTask();
			// The loop reposts itself until the activity finishes; onPause also removes it.
			if (!isFinishing())
				handler.postDelayed(this, STEP_MILLIS);
		}
	};

	public Game() {
	}

	/**
	 * Takes the variant's settings: its alarm, version and channel, whether it is the premium game
	 * and how offers are shown (the pay flags). packageName, platform, appPackage and the last flag
	 * only name the build; the social features follow the DISABLE_SPARKSOC_FEATURES resource.
	 */
	protected static void init(interfaces.Alarm alarm, String packageName, Platform platform, String version, boolean premium, boolean flag, String channel, String appPackage, boolean lastFlag) {
		Game.alarm = alarm;
		GameActivity.version = version;
		GameActivity.channel = channel;
		GameActivity.premium = premium;
		isUiOpen1 = isUiOpen2 = isSecondUI = flag; // offers open their windows, then PayChoose
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both fields are set before super.onCreate, because the loading steps it posts use game
		// and hud.
		instance = this;
		game = this;
		hud = new gui.HUD();
		hud.drop(); // a HUD view left from an earlier activity of this process
		managers.WindowManager.closeAll(); // and its windows
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// alarm is null until init has given the variant's alarm.
		if (alarm != null) {
			alarm.removeNotificationsFromStatusBar(this);
			alarm.reset(this);
		}
		Tasks.gameResumed();
		// onPause removes the loop, so after each resume only one chain of steps runs.
		handler.post(loop);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		// The loop is stopped before the tasks are paused, so no step runs against paused tasks.
		handler.removeCallbacks(loop);
		Tasks.gamePaused();
		Tasks.quit();
		// The HUD's count time only runs after startGame, so it is saved only once loading is
		// complete.
		if (isLoadingCompleted())
			hud.saveCountTime();
		if (alarm != null)
			alarm.create(this);
	}

	/** True while the game is in front. */
	public static boolean hasFocus() {
		return instance != null && resumed;
	}

	/** Runs the task on the main thread, later (never inside this call). */
	public static void executeOnUiThread(Runnable task) {
		handler.post(task);
	}

	public static boolean isLoadingscreenVisible() {
		return mLoadingScreen != null && mLoadingScreen.getVisibility() == View.VISIBLE;
	}

	public static boolean isTablet() {
		// 600 dp as the smallest width is the tablet threshold.
		return instance != null && instance.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	public static long getTotalMinutesPlayedStatic() {
		// A missing property counts as 0 minutes.
		return F.toLong(dcm.getGameStateProperty("minutesPlayed", null), 0);
	}

	public static void minutePlayedInThisSession() {
		minutesThisSession++;
		// The stored total is read and written back plus one. minutesThisSession starts at 0 for
		// each process.
		dcm.setGameStateProperty("minutesPlayed", getTotalMinutesPlayedStatic() + 1);
	}

	/** Keeps the screen on while the game is in front (as after a level-up). */
	public static void keepAlive() {
		if (instance != null)
			instance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public static void trackLevelUpEvent(int level, long minutesPlayed) {
		track("level up", level + " after " + minutesPlayed + " minutes");
	}

	/** Keeps (true) or drops the roads laid since the road button was pressed. */
	public static void buildRoads(boolean keep) {
		if (mEngine != null)
			mEngine.buildRoads(keep);
	}

	public View inflate(int layoutId) {
		return getLayoutInflater().inflate(layoutId, null);
	}

	public void killApp() {
		finish();
	}

	// --- interfaces.Game

	@Override
	public void initGameState() {
		GameState.init();
	}

	@Override
	public void videoAdWatched() {
		track("video", "watched");
	}

	@Override
	public long getAmountDiamonds() {
		return GameState.getAmountDiamonds();
	}

	@Override
	public long getAmountCash() {
		return GameState.getAmountCash();
	}

	/** Gold is kept as diamonds (GameState.addGold adds diamonds). */
	@Override
	public long getAmountGold() {
		return GameState.getAmountDiamonds();
	}

	@Override
	public long getAmountXP() {
		return GameState.getAmountXP();
	}

	@Override
	public long getPalyTime() {
		return getTotalMinutesPlayedStatic();
	}

	@Override
	public int getVipState() {
		return GameState.getVipState();
	}

	@Override
	public int getUserLevel() {
		return GameState.getLevel();
	}

	@Override
	public void addDiamonds(long amount) {
		addDiamonds(amount, false);
	}

	@Override
	public void addCash(long amount) {
		addCash(amount, false);
	}

	@Override
	public void addGold(long amount) {
		addGold(amount, false);
	}

	@Override
	public void addXP(long amount) {
		GameState.addXP(amount);
	}

	@Override
	public void addDiamonds(long amount, boolean showLabel) {
		GameState.addDiamonds(amount);
		showGain(amount, R.string.diamonds, showLabel);
	}

	@Override
	public void addCash(long amount, boolean showLabel) {
		GameState.addCash(amount, true);
		showGain(amount, R.string.cash, showLabel);
	}

	@Override
	public void addGold(long amount, boolean showLabel) {
		GameState.addGold(amount, true);
		// The label names diamonds, because gold is kept as diamonds.
		showGain(amount, R.string.diamonds, showLabel);
	}

	private void showGain(long amount, int currency, boolean show) {
		if (show)
			F.showToast("+" + F.numberFormat(amount, false) + " " + getString(currency));
	}

	@Override
	public void addGameRes() {
		GameState.addGameRes();
	}

	@Override
	public void addGameRes(int type, int num) {
		GameState.addGameRes(type, num);
	}

	@Override
	public void addGameRes2() {
		GameState.addGameRes2();
	}

	@Override
	public void substractCash(long amount) {
		GameState.substractCash(amount);
	}

	/** Gold is kept as diamonds. */
	@Override
	public void substractGold(long amount) {
		// Amounts of zero or below are ignored here, unlike in substractDiamonds.
		if (amount > 0)
			GameState.substractDiamonds(amount);
	}

	@Override
	public void substractDiamonds(long amount) {
		GameState.substractDiamonds(amount);
	}

	@Override
	public boolean GetIsAdBuy() {
		return GameState.isOnlyAdBuy();
	}

	/** Leaves the game (onPause stores the time of leaving). */
	@Override
	public void quit() {
		finish();
	}

	@Override
	public boolean isPlayerMaxedOut() {
		return GameState.getAmountXP() >= LevelDefinition.getMaxXP();
	}

	@Override
	public AssetManager getAssetManager() {
		return getAssets();
	}

	@Override
	public StaticUnit getDraggingObject() {
		return GameState.getDraggingObject();
	}

	@Override
	public long getTotalMinutesPlayed() {
		return getTotalMinutesPlayedStatic();
	}

	@Override
	public int getMinutesPlayedInThisSession() {
		return minutesThisSession;
	}

	@Override
	public ArrayList<StaticUnit> getDraggingObjects() {
		return GameState.getDraggingObjects();
	}

	@Override
	public Grid getGrid() {
		return grid;
	}

	@Override
	public void startUp() {
		Tasks.startUp();
	}

	@Override
	public void playApplauseSound() {
		Sfx.applause();
	}

	@Override
	public boolean isTutorialFinished() {
		return Tutorial.isFinished();
	}

	@Override
	public Layer[] getListOfLayers() {
		// Before loadGrid has created the engine, there are no layers to draw.
		return mEngine == null ? new Layer[0] : mEngine.getLayers();
	}

	@Override
	public ArrayList<StaticUnit> getUnits() {
		return GameState.getUnits();
	}

	/** Tile.Type ordinals by [x][y]. */
	@Override
	public int[][] getGridTileTypes() {
		// This needs the grid, which loadGrid creates.
		int[][] types = new int[grid.getTileCountX()][grid.getTileCountY()];
		for (int x = 0; x < types.length; x++)
			for (int y = 0; y < types[x].length; y++)
				types[x][y] = grid.getTile(x, y).getType().ordinal();
		return types;
	}

	@Override
	public void clearQuests() {
		Quests.clear();
	}

	/** The picture of the island is saved (engine.Engine.capture): it counts as shared. */
	@Override
	public void screenshotIsTaken() {
		islandSharedOnFacebook();
		setMode(Mode.DEFAULT);
	}

	@Override
	public void islandSharedOnFacebook() {
		dcm.setGameStateProperty("islandShared", F.getYYYYMMDDHHSS());
		track("share", "island");
	}

	@Override
	public boolean objectExists(String key) {
		return ObjectManager.exists(key);
	}

	@Override
	public void addUnit(StaticUnit unit) {
		GameState.addUnit(unit);
	}

	@Override
	public void removeUnit(StaticUnit unit) {
		GameState.removeUnit(unit);
	}

	/** Shows the airport at the second zoom step (of the HUD's four). */
	@Override
	public void resetViewport() {
		Tile airport = grid.getTile(71, 21);
		// The zoom lands one third of the way up the range: 0.3 + 0.7 / 3 ≈ 0.533. If it is
		// already that zoom, setZoom refuses and the view keeps it.
		Engine.viewport.setZoom(Viewport.MIN_ZOOM + (Viewport.MAX_ZOOM - Viewport.MIN_ZOOM) / 3);
		// The top corner plus half a tile height is the tile's centre.
		Engine.viewport.setCenter(airport.getTopCorner().x, airport.getTopCorner().y + Engine.TILE_HEIGHT / 2);
	}

	@Override
	public int countFacilities(String key) {
		return GameState.countFacilities(key);
	}

	/** Shows the mall again with what it offers now. */
	@Override
	public void upDataMall() {
		// Only an open mall is rebuilt; a closed one shows the new offer the next time it opens.
		if (Mall.isOpen()) {
			Mall.close();
			Mall.open();
		}
	}

	@Override
	public void islandChanged() {
		GameState.islandChanged();
	}

	@Override
	public boolean islandChangedSinceLastSave() {
		return GameState.islandChangedSinceLastSave();
	}

	@Override
	public void islandSaved() {
		GameState.islandSaved();
	}

	@Override
	public void releaseDraggedObjects() {
		GameState.releaseDraggedObjects();
	}

	/** The locales the game's resources come in. */
	@Override
	public String[] getAvailableLanguages() {
		return getAssets().getLocales();
	}

	@Override
	public void addTask(Runnable task) {
		Tasks.add(task);
	}

	/** One step of the game loop: the game's tasks, then the scene. */
	@Override
	public void runThreadedTask() {
		Tasks.runThreadedTask();
		if (mEngine != null)
			mEngine.update();
	}

	@Override
	public HashMap<String, String> getGameStateAsHashMap() {
		return GameState.toHashMap();
	}

	@Override
	public Tile.Type getTileTypeOfDraggedBuilding() {
		return tileTypeOfDraggedBuilding;
	}

	@Override
	public void setTileTypeOfDraggedBuilding(Tile.Type type) {
		tileTypeOfDraggedBuilding = type;
	}

	@Override
	public String getObjectProperty(String objectName, String name) {
		return ObjectDefinition.getProperty(objectName, name);
	}

	@Override
	public String getUserKey() {
		return GameState.getUserKey();
	}

	@Override
	public void setOnlyAdBuy(int i) {
		GameState.setOnlyAdBuy(i);
	}

	@Override
	public void setOnlyOneBuy(int i) {
		GameState.setOnlyOneBuy(i);
	}

	@Override
	public Integer getUserId_2() {
		return GameState.getUserId();
	}

	/** Clouds cover locked ground; all of the island is unlocked. */
	@Override
	public int getCloudAmount() {
		return 0;
	}

	@Override
	public void addSSAVideoCredits(long amount) {
		// Video credits are paid in diamonds and shown as a label.
		addDiamonds(amount, true);
	}
}
