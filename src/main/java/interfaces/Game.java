/*
 * Declares what a game implementation offers to the rest of the program: currency amounts with add
 * and subtract calls, playing time, units and the grid, dragged objects, island save tracking, a
 * task queue, and various event hooks.
 */
package interfaces;

import android.content.res.AssetManager;

import engine.Layer;
import engine.Tile;

import java.util.ArrayList;
import java.util.HashMap;

import objects.StaticUnit;

public interface Game {
	public void	initGameState();
	public void videoAdWatched();
	/**
	 * Amounts are long values.
	 */
	public long	getAmountDiamonds();
	public long	getAmountCash();
	public long	getAmountGold();
	public long	getAmountXP();
	public long getPalyTime();
	public int getVipState();
	public int getUserLevel();
	public void addDiamonds(long amount);
	public void addCash(long amount);
	public void addGold(long amount);
	public void addXP(long amount);
	/**
	 * The forms with showLabel add a flag to the one-argument add calls; gold, cash and diamonds
	 * have both forms, XP only the plain one.
	 */
	public void addDiamonds(long amount, boolean showLabel);
	public void addCash(long amount, boolean showLabel);
	public void addGold(long amount, boolean showLabel);
	/**
	 * Overloads that take no arguments, and one that takes a type and a count.
	 */
	public void addGameRes();
	public void addGameRes(int type, int num);
	public void addGameRes2();
	public void substractCash(long amount);
	public void substractGold(long amount);
	public void substractDiamonds(long amount);
	public boolean GetIsAdBuy();
	public void quit();
	public boolean isPlayerMaxedOut();
	public AssetManager getAssetManager();
	/**
	 * A single dragged object; the list form follows below.
	 */
	public StaticUnit getDraggingObject();
	public long getTotalMinutesPlayed();
	public int getMinutesPlayedInThisSession();
	public ArrayList<StaticUnit> getDraggingObjects(); // move many objects
	public Grid	getGrid();
	public void startUp();
	public void playApplauseSound();
	public boolean isTutorialFinished();
	public Layer[] getListOfLayers();
	public ArrayList<StaticUnit> getUnits();
	public int[][] getGridTileTypes();
	public void clearQuests();
	public void screenshotIsTaken();
	public void islandSharedOnFacebook();
	public boolean objectExists(String key);
	public void	addUnit(StaticUnit unit);
	public void	removeUnit(StaticUnit unit);
		
	public void resetViewport();
	public int countFacilities(String key);
	public void upDataMall();
	/**
	 * Three calls around one change flag: mark a change, ask whether one happened since the last
	 * save, and record a save.
	 */
	public void islandChanged();
	public boolean islandChangedSinceLastSave();
	public void islandSaved();
	public void releaseDraggedObjects();
	public String[] getAvailableLanguages();
	/**
	 * Queues a Runnable; runThreadedTask is a separate call.
	 */
	public void	addTask(Runnable task);
	public void runThreadedTask();
	public HashMap<String, String> getGameStateAsHashMap();
	/**
	 * A getter and setter pair for the tile type tied to the dragged building.
	 */
	public Tile.Type getTileTypeOfDraggedBuilding();
	public void setTileTypeOfDraggedBuilding(Tile.Type type);
	public String getObjectProperty(String objectName, String name);
	public String getUserKey();
	public void setOnlyAdBuy(int i);
	public void setOnlyOneBuy(int i);
	public Integer getUserId_2();
	public int getCloudAmount();
	/**
	 * Takes a long like the other credit and currency adders.
	 */
	public void addSSAVideoCredits(long amount);
}
