/*
 * Models a unit placed on the isometric grid. The constructor reads its footprint, costs, timings
 * and required surface from the game's object properties for its key, and the unit draws itself
 * from an image file name built from the upgrade level, image index and frame. The unit moves
 * through the dragging, building, active, upgrading and demolishing states. setState re-snaps the
 * unit to its tile, saves it when the state changes and queues a road check when it becomes
 * active. update is polled to create missing timers and to call the check methods, which advance
 * the state once a timer runs out. build, putBack and relocate occupy or free every footprint
 * tile, and the speed-up methods price the remaining time as a percentage of the full duration.
 */
package objects;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import common.Alert;
import common.F;
import common.Point;
import common.Timer;

import drawables.Image;
import drawables.ProfitLabel;
import drawables.Sprite;

import engine.Engine;
import engine.GameActivity;
import engine.IsometricGame;
import engine.Tile;
import engine.Viewport;

import interfaces.Grid;

import java.util.ArrayList;
import java.util.HashMap;

import managers.ResourceManager;
import managers.SoundManager;

public class StaticUnit extends SpriteHolder {
	/**
	 * Maps a numeric cache key (level*10000 + image*100 + frame, built in updateImage) to a file
	 * name; clearCache empties it.
	 */
	private HashMap<Integer, String> imageFileNames;
	
	public static final int STATE_DRAGGING = 1;
	public static final int STATE_BUILDING = 2;
	public static final int STATE_ACTIVE = 3;
	public static final int STATE_UPGRADING = 4;
	public static final int STATE_DEMOLISHING = 5; 
	/**
	 * setZindex(int) clamps every z-index to this value, so a dragged unit can never be outranked.
	 */
	public static final int MAX_ZINDEX = 99999999; //hoogste ZIndex als je iets sleept zodat die bovenop de gebouwen en wegen ligt
	protected boolean active = true;
	protected boolean constructionComplete = false;
	protected boolean markedForDemolishing = false;
	protected boolean disableOptionsUntilUnlocked = false;
	/**
	 * imageCount and frameCount above 1 turn on the _i and _f suffixes in image file names; at 1
	 * those suffixes are omitted.
	 */
	protected int imageCount = 1;
	/**
	 * While true, the next hasRoad call scans the neighbouring tiles; hasRoad clears it, so each
	 * request causes one scan.
	 */
	protected boolean performRoadCheck = true;
	protected int frameCount = 1;
	protected int frameIndex = 0;
	protected int imageIndex = 0;
	/**
	 * getIconLocationY also moves the icon down by labelZ*50 pixels.
	 */
	protected int labelZ = 0;  //length of upgrade label line
	/**
	 * Footprint in tiles as configured; getBlocksSizeX/Y swap the two when the unit is mirrored.
	 */
	protected int blocksX = 1;
	protected int blocksY = 1;
	protected int unlockLevel;
	/**
	 * Zero means no limit, because maximumFacilitiesReached requires a nonzero value.
	 */
	protected int maxFacilities;
	protected int currentUpgradeLevel = 0;
	protected int state = STATE_DRAGGING;
	/**
	 * -1 means not placed yet; getGridX and getGridY return null in that case.
	 */
	protected int gridX = -1;
	protected int gridY = -1;
	
	/**
	 * Index 0 means no VIP and keeps the full time. The constructor picks the index; for example,
	 * index 3 turns 600 seconds into 300.
	 */
	protected int[] vipSubTime = {100,80,60,50}; //VIP 用于计算加速时间的百分比

	/**
	 * Result of the last road scan; hasRoad returns it unchanged while performRoadCheck is false.
	 */
	private boolean hasRoad = true;
	/**
	 * Tile under the unit when relocate picked it up. While it is non-null, build treats the unit
	 * as a moved one and charges nothing.
	 */
	protected Tile oldLocation;
	/** The orientation at pick-up, which putBack restores with the place. */
	private boolean oldMirrored;
	protected Timer animationTimer;
	protected Icon icon;

	protected Integer id;
	protected String key;

	protected Alert constructionTimer;
	protected Alert upgradeTimer;
	protected Alert demolishTimer;
	
	/**
	 * checkForRoad is forced false for roads, rivers, and water or shore units.
	 */
	protected boolean isRoad, isRiver, checkForRoad;
	protected long constructionXP, constructionTime, constructionDiamonds, constructionGold, constructionCash;
	protected Tile.Type tileType;
	
	public boolean isUnLockBuild;  // 中间建筑
	public long UnLockNum; // 中间建筑使用钻石数
	
	/**
	 * While the flag is true, isLocked returns false, and affordability and payment use only the
	 * UnLockNum diamonds.
	 */
	public void isUnLockBuild (boolean b,long l){
		isUnLockBuild = b;
		UnLockNum = l;
	}
	
	/**
	 * Same as the four-argument constructor, with an icon attached.
	 */
	public StaticUnit(Integer id, String key, int state) {
		this(id, key, state, true);
	}
	
	/**
	 * Roads and rivers skip every property lookup and become 1x1 units with zero costs and zero
	 * XP; every other field falls back to the default given to F.toInt or F.toLong when a property
	 * is missing.
	 */
	public StaticUnit(Integer id, String key, int state, boolean addIcon) {
		this.id = id;
		this.key = key;
		this.state = state;
		this.isRoad = key.startsWith("road") || key.startsWith("walkway");
		this.isRiver = key.startsWith("river");
		this.blocksX = (isRoad || isRiver ? 1 : F.toInt(GameActivity.game.getObjectProperty(key, "blocksX"), 0));
		this.blocksY = (isRoad || isRiver ? 1 : F.toInt(GameActivity.game.getObjectProperty(key, "blocksY"), 0));
		
		this.constructionXP = (isRoad || isRiver ? 0 : F.toLong(GameActivity.game.getObjectProperty(key, "constructionXP"), 0));
		this.constructionTime = (isRoad || isRiver ? 0 : F.toLong(GameActivity.game.getObjectProperty(key, "constructionTime"), 0));
		//由游戏活动（GameActivity）根据VIP等级，计算出“vipSubTime”建筑时间
		
		int vipSubTimeIndex = 0;
		// VIP state 12 or 2 selects 50%, 13 or 3 selects 60%, 1 selects 80%, and any other state
		// keeps 100%.
		if (GameActivity.game.getVipState() == 12 || GameActivity.game.getVipState() == 2)
			vipSubTimeIndex = 3;
		else if (GameActivity.game.getVipState() == 13 || GameActivity.game.getVipState() == 3)
			vipSubTimeIndex = 2;
		else if (GameActivity.game.getVipState() == 1)
			vipSubTimeIndex = 1;
			
		// Multiplying before dividing keeps integer precision: 1000 seconds at 80% gives
		// 1000*80/100 = 800.
		constructionTime = constructionTime * vipSubTime[vipSubTimeIndex] / 100;
		
		this.constructionDiamonds = (isRoad || isRiver ? 0 : F.toLong(GameActivity.game.getObjectProperty(key, "constructionDiamonds"), 0));
		this.constructionGold = (isRoad || isRiver ? 0 : F.toLong(GameActivity.game.getObjectProperty(key, "constructionGold"), 0));
		this.constructionCash = (isRoad || isRiver ? 0 : F.toLong(GameActivity.game.getObjectProperty(key, "constructionCash"), 0));
		this.maxFacilities = (isRoad || isRiver ? 0 : (constructionGold<=0 && constructionDiamonds<=0 ? F.toInt(GameActivity.game.getObjectProperty(key, "maxFacilities"), 0) : 0)); //maximum facilities, only for buildings without gold/diamond cost
		this.unlockLevel = (isRoad || isRiver ? 0 : F.toInt(GameActivity.game.getObjectProperty(key, "unlockLevel"), 0));
		this.checkForRoad = (isRoad || isRiver ? false : F.toInt(GameActivity.game.getObjectProperty(key, "checkForRoad"), 0)==1);
		this.labelZ = (isRoad || isRiver ? 0 : F.toInt(GameActivity.game.getObjectProperty(key, "labelZ"), 0));
		this.imageCount = (isRoad || isRiver ? 1 : F.toInt(GameActivity.game.getObjectProperty(key, "images"), 1));
		// getKeyWithLevel(0) is the bare key; setCurrentUpgradeLevel rereads frames for higher
		// levels.
		this.frameCount = (isRoad || isRiver ? 1 : F.toInt(GameActivity.game.getObjectProperty(getKeyWithLevel(0), "frames"), 1));
		this.tileType = Tile.Type.LAND;
		// The surface defaults to LAND, and an unrecognised surface string keeps LAND.
		if (!isRoad && !isRiver) {
			String ttype = GameActivity.game.getObjectProperty(key, "surface");
			if (ttype!=null) {
				if (ttype.equalsIgnoreCase("water"))
					this.tileType = Tile.Type.WATER;
				else if (ttype.equalsIgnoreCase("beach"))
					this.tileType = Tile.Type.BEACH;
				else if (ttype.equalsIgnoreCase("shore"))
					this.tileType = Tile.Type.SHORE;
				else if (ttype.equalsIgnoreCase("city"))
					this.tileType = Tile.Type.CITY;
				else if (ttype.equalsIgnoreCase("airport"))
					this.tileType = Tile.Type.AIRPORT;				
			}
			if (this.tileType==Tile.Type.WATER || this.tileType==Tile.Type.SHORE)
				this.checkForRoad = false;
		}
		// updateImage must run after imageCount and frameCount are set, because both of them shape
		// the cache key and the file name.
		updateImage();
		if (addIcon)
			icon = new Icon(this);
		
		this.isUnLockBuild = false; // 默认不是直接购买
	    this.UnLockNum = 0;
	}

	/**
	 * Failures of the parent finalizer are ignored, and then every reference held by this unit is
	 * dropped.
	 */
	@Override
	public void finalize() {
		try {
			super.finalize();
		} catch (Throwable e) {}
		
		if (imageFileNames!=null)
			imageFileNames.clear();
		imageFileNames = null;
		
		id = null;
		icon = null;
		key = null;
		constructionTimer = null;
		upgradeTimer = null;
		demolishTimer = null;
		animationTimer = null;
		oldLocation = null;
	}

	/**
	 * Always loads the first image and first frame of the current level, whatever is currently
	 * shown, and mirrors the bitmap when the unit is mirrored so the pixel test lines up.
	 */
	public Bitmap getAlphaBitmap() { //gebruikt voor click checking
		Bitmap bitmap = ResourceManager.getAlphaBitmapUnscaled(getImageFileName(currentUpgradeLevel, imageCount>1 ? 1 : null, frameCount>1 ? 1 : null));

		if (isMirrored()) 
			bitmap = F.mirrorImage(bitmap);
		return bitmap;
	}

	/**
	 * Shortens the timer of the current phase. For building or upgrading it returns the seconds
	 * left before the shortening; demolishing returns 0. The unit is saved only when that result
	 * is positive.
	 */
	public long warpSeconds(long seconds) {
		long result = 0;
		if (state == STATE_BUILDING) {
			if (constructionTimer!=null) {
				result+=constructionTimer.getTimeLeftSeconds();
				constructionTimer.speedUpSeconds(seconds);
			}
		} else if (state == STATE_UPGRADING) {
			if (upgradeTimer!=null) {
				result+=upgradeTimer.getTimeLeftSeconds();
				upgradeTimer.speedUpSeconds(seconds);
			}
		} else if (state == STATE_DEMOLISHING) {
			if (demolishTimer!=null) {
				demolishTimer.speedUpSeconds(seconds);
			}
		}
		if (result>0)
			saveToDb();
		return result;
	}
	
	public boolean isLocked() {
		// A direct-unlock purchase bypasses the level requirement.
		if (isUnLockBuild) return  false;
		return (unlockLevel > GameActivity.game.getUserLevel());
	}
	
	/**
	 * Applies only to units without a gold or diamond cost and with a nonzero limit; the current
	 * count comes from the game.
	 */
	public boolean maximumFacilitiesReached() {
		return constructionDiamonds<=0 && 
			constructionGold <= 0 && 
			maxFacilities!=0 && 
			GameActivity.game.countFacilities(key)>=maxFacilities;
	}
	
	/**
	 * Unlock level 0 counts as 1: 35 + 4*1 = 39 gold; at unlock level 10 the price is 75.
	 */
	public long getGoldCostWhenMaximumReached() {
		return (35 + 4*Math.max(1, unlockLevel)); //gaat omhoog met de level
	}
	
	public boolean mayShowUpgradeLabel() {
		// Units already upgraded still show the label even when allowUpgrades is false.
		return !isRoad() && getState()==STATE_ACTIVE && (allowUpgrades() || getCurrentUpgradeLevel()>0);
	}

	public boolean disableOptions() {
		return this.disableOptionsUntilUnlocked && isLocked();
	}
	
	@Override
	public int getIconLocationY(int iconHeight) {
		// Centres the icon vertically on the unit's top y, then shifts it down by labelZ steps of
		// 50.
		return getY()-(iconHeight/2) + getLabelZ()*50;
	}
	
	public Icon getIcon() {
		return this.icon;
	}
	
	public void activateUpdateIcon() {
		icon.setImagePath("images/icon_upgrade.png");
	}
	
	public void activateDemolishIcon() {
		icon.setImagePath("images/icon_demolish.png");
	}
	
	public void activateConstructionIcon() {
		icon.setImagePath("images/icon_construction.png");
	}
	
	public void activateNoRoadIcon() {
		icon.setImagePath("images/icon_noroad.png");
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	
	public Integer getId() {
		return this.id;
	}
	
	public String getKey() {
		return this.key;
	}
	
	public String getKeyWithLevel(int level) {
		// Level 0 returns the bare key; any other level appends _lvl and the number.
		return this.key + (level==0 ? "" : F.toString("_lvl", String.valueOf(level)));
	}

	public String getKeyWithCurrentLevel() {
		return getKeyWithLevel(getCurrentUpgradeLevel());
	}

	public String getKeyWithNextLevel() {
		return getKeyWithLevel(getCurrentUpgradeLevel() + 1);
	}
	
	public String getName() {
		return GameActivity.game.getObjectProperty(key, "name");
	}
	
	public int getBlocksSizeX() {
		// A mirrored unit's footprint swaps axes, so a 3x1 unit occupies 1x3 tiles.
		return (!isMirrored() ? blocksX : blocksY);
	}
	
	public int getBlocksSizeY() {
		return (!isMirrored() ? blocksY : blocksX);
	}
	
	public boolean checkForRoad() {
		return this.checkForRoad;
	}
	
	@Override
	public boolean isVisible() {
		// In the surfaces view only roads, rivers and units being dragged stay visible.
		if (!isRoad && !isRiver && state!=STATE_DRAGGING && IsometricGame.viewType==IsometricGame.ViewType.SURFACES)
			return false;
		return super.isVisible();
	}
	
	public int getUnlockLevel() {
		return unlockLevel;
	}
	
	public int getMaxFacilities() {
		return maxFacilities;
	}
	
	public long getConstructionCash() {
		// Once the facility limit is reached, the cash price drops to zero and getConstructionGold
		// switches to the rising gold price.
		return (maximumFacilitiesReached() ? 0 : constructionCash);
	}
	
	public long getConstructionGold() {
		return (maximumFacilitiesReached() ? getGoldCostWhenMaximumReached() : constructionGold);
	}
	
	public long getConstructionDiamonds() {
		return constructionDiamonds;
	}
	
	public long getConstructionTime() {
		return constructionTime;
	}

	public Alert getConstructionTimer() {
		return this.constructionTimer;
	}

	public void setConstructionTimer(Alert timer) {
		this.constructionTimer = timer;
	}
	
	public long getConstructionXP() {
		return constructionXP;
	}
	
	public Tile.Type getTileType() {
		return this.tileType;
	}
	
	public Integer getGridX() {
		// Returns null instead of -1 for an unplaced unit, so callers test for null.
		return (gridX>=0 ? gridX : null);
	}
	public Integer getGridY() {
		return (gridY>=0 ? gridY : null);	
	}
	
	public int getLabelZ() {
		return this.labelZ;
	}
	
	public boolean isRoad() {
		return this.isRoad;
	}
	
	public boolean isRiver() {
		return this.isRiver;
	}

	/**
	 * The absolute viewport offset plus half the viewport size gives the scene point at the screen
	 * centre; the unit moves there and then snaps to the tile under that point.
	 */
	public void centerOnViewport() {
		Viewport viewPort = Engine.viewport;
		if (viewPort!=null) {
			int x = Math.abs(viewPort.getX()) + (viewPort.getWidth()/2);
			int y = Math.abs(viewPort.getY()) + (viewPort.getHeight()/2);
			setLocation(x, y);
			snapToGrid(x, y);
		}
	}
	
	public void findSuitableBuildSpot() {
		centerOnViewport();
	}

	public void focus() {
		focus(true);
	}
	
	/**
	 * With zoom true, the viewport first switches to MIN_ZOOM and is then centred on the unit's
	 * middle.
	 */
	public void focus(boolean zoom) { 
		Viewport viewPort = Engine.viewport;
		if (viewPort!=null) {
			if (zoom)
				viewPort.setZoom(Viewport.MIN_ZOOM);
			viewPort.setCenter(getX() + (getWidth()/2), getY() + (getHeight()/2));	
		}
	}
	
	/**
	 * Marking tints the unit red; unmarking restores the original look.
	 */
	public void setMarkForDemolishing(boolean markForDemolishing) {
		markedForDemolishing = markForDemolishing;
		if (markForDemolishing) {
			makeRed();
		} else {
			restoreOriginal();
		}
	}
	
	public boolean isMarkedForDemolishing() {
		return markedForDemolishing;
	}
	
	/**
	 * The icon is tested first, with a 5 pixel margin: for an icon at x=100 and 40 wide, scene x
	 * from 106 to 154 hits. After that the unit's bounding box is tested, and then its alpha
	 * pixel.
	 */
	public boolean checkClick(int scene_x, int scene_y) {
		if (icon!=null && icon.isVisible()) {
			int margin = 5;
			int icon_x = scene_x - icon.getX() - margin;
			int icon_y = scene_y - icon.getY() - margin;
			if (icon_x>0 && icon_x<icon.getWidth()+(margin*2) && icon_y>0 && icon_y<icon.getHeight()+(margin*2)) {
				return click();
			}
		}
		
		//Object click
		int x = scene_x - getX();
		int y = scene_y - getY();
		if (x>0 && x<getWidth() && y>0 && y<getHeight()) {
			Bitmap bmp = getAlphaBitmap();
			if (bmp!=null && !bmp.isRecycled()) {
				if (x<bmp.getWidth() && y<bmp.getHeight()) {
					// A nonzero pixel means the point is not fully transparent, so the click lands
					// on the drawn shape rather than the empty corners of the image.
					if (bmp.getPixel(x, y) != 0) {
						bmp.recycle();
						return click();
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Returns false here, so a click on a plain unit has no effect.
	 */
	public boolean click() {
		return false;
	}
	
	public boolean clickIsRun() {
		return false;
	}
	
	/**
	 * Before a timer exists this reports the full duration; units without a construction time
	 * report 0.
	 */
	public long getConstructionTimeLeftSeconds() {
		long seconds = 0;
		if (getConstructionTime()>0) {
			if (constructionTimer==null)
				seconds = getConstructionTime();
			else
				seconds = constructionTimer.getTimeLeftSeconds();
		}
		return seconds;
	}
	
	public long getDemolishTime() {
		// Demolition is instant (0) during the early tutorial up to level 3, or at VIP state 2 and
		// above. Otherwise it takes a quarter of the construction time at VIP 1 and half at other
		// states. The division is on longs, so 601 seconds gives 300.
		return ((GameActivity.game.isTutorialFinished() || GameActivity.game.getUserLevel()>3) && GameActivity.game.getVipState()<2 ? (GameActivity.game.getVipState()==1 ? (int) Math.ceil(getConstructionTime()/4) : (int) Math.ceil(getConstructionTime()/2)) : 0);
	}
	
	public long getDemolishTimeLeftSeconds() {
		long seconds = 0;
		if (getDemolishTime()>0) {
			if (demolishTimer==null)
				seconds = getDemolishTime();
			else
				seconds = demolishTimer.getTimeLeftSeconds();
		}
		return seconds;
	}
	
	public Alert getDemolishTimer() {
		return this.demolishTimer;
	}
	
	public void setDemolishTimer(Alert timer) {
		this.demolishTimer = timer;
	}
	
	@Override
	public void setFrame(int index) {
		// The image is reloaded only when the frame actually changes.
		if (frameIndex!=index) {
			frameIndex = index;
			updateImage();
		}
	}
	
	public void setImageIndex(int index) {
		// A new image index empties the file name cache before the image is reloaded.
		if (imageIndex!=index) {
			imageIndex = index;
			clearCache();
			updateImage();
		}
	}
	
	public String getImageFileName(Integer upgradeLevel, Integer imgIndex, Integer frame, boolean preview) {
		return getImageFileName(upgradeLevel, imgIndex, frame, preview, false);
	}
	
	public String getImageFileName(Integer upgradeLevel, Integer imgIndex, Integer frame) {
		return getImageFileName(upgradeLevel, imgIndex, frame, false, false);
	}
	
	/**
	 * A preview uses the small/ folder and drops the index and frame. A null level drops _lvl,
	 * while level 0 still adds _lvl0; index 0 or null drops _i. For example, level 1 preview of
	 * key shop gives images/small/shop_lvl1.png.
	 */
	public String getImageFileName(Integer upgradeLevel, Integer imgIndex, Integer frame, boolean preview, boolean gray) {
		String prefix = (preview ? "small/" : "/");
		if (preview) {
			imgIndex = null;
			frame = null;
		}
		return F.toString(
			"images/",
			prefix,
			key,
			(upgradeLevel==null ? "" : F.toString("_lvl", String.valueOf(upgradeLevel))), 
			((imgIndex!=null && imgIndex!=0) ? F.toString("_i", String.valueOf(imgIndex)) : ""),
			(frame==null ? "" : F.toString("_f", String.valueOf(frame))),
			(gray ? "_gray" : ""),
			".png");
	}

	/**
	 * File indexes are 1-based. Level 2 with 3 images at index 1 and 4 frames at frame 3 gives the
	 * key 20000+200+4 = 20204, named with _i2_f4. The sprite is then taken from the image cache
	 * and repositioned.
	 */
	@SuppressLint("UseSparseArrays")
	@SuppressWarnings("boxing")
	protected void updateImage() {
		if (imageFileNames==null)
			imageFileNames = new HashMap<Integer,String>();
		int cacheKey = currentUpgradeLevel*10000;
		cacheKey+=(imageCount>1 ? (imageIndex+1)*100 : 0);
		cacheKey+=(frameCount>1 ? (frameIndex+1) : 0);
		if (!imageFileNames.containsKey(cacheKey))
			imageFileNames.put(cacheKey, getImageFileName(currentUpgradeLevel, (imageCount>1 ? (imageIndex+1) : null), (frameCount>1 ? frameIndex+1 : null)));
		this.setSprite(Image.fromCache(imageFileNames.get(cacheKey)));
		checkLocation();
	}
	
	public int getCurrentUpgradeLevel() {
		return currentUpgradeLevel;
	}
	
	public void setCurrentUpgradeLevel(int upgradeLevel) {
		// The level is capped at getUpgradeMaxLevel, and frames are reread only when the level
		// changes. The cache is always cleared, so the image is rebuilt even at the same level.
		int oldLevel = currentUpgradeLevel;
		currentUpgradeLevel = Math.min(upgradeLevel, getUpgradeMaxLevel());
		if (currentUpgradeLevel!=oldLevel) {
			frameCount = (isRoad || isRiver ? 1 : F.toInt(GameActivity.game.getObjectProperty(this.getKeyWithLevel(currentUpgradeLevel), "frames"), 1));
		}
		clearCache();
		updateImage();
	}

	@Override
	public void clearCache() {
		super.clearCache();
		if (imageFileNames!=null)
			imageFileNames.clear();
	}
	
	public long getUpgradeCostCash() {
		// The base is the construction cash, or gold*1500 when cash is at most 1. For example, 4
		// gold and no cash gives 6000, and at level 1 the result is 6000*50/100 = 3000.
		long originalAmount = (constructionCash>1 ? constructionCash : constructionGold*1500);
		
		//default
		//level request		0	1	2	3	4
		//% of original	    25	50	75	100 125
		if (getCurrentUpgradeLevel()==0)
			return Math.round(originalAmount * 25 / 100);
		else if (getCurrentUpgradeLevel()==1)
			return Math.round(originalAmount * 50 / 100);
		else if (getCurrentUpgradeLevel()==2)
			return Math.round(originalAmount * 75 / 100);
		else if (getCurrentUpgradeLevel()==3)
			return Math.round(originalAmount * 100 / 100);
		else 
			return Math.round(originalAmount * 125 / 100);
	}

	public long getUpgradeCostGold() {
		return 0;
	}

	public long getUpgradeCostDiamonds() {
		return 0;
	}
	
	public long getUpgradeXP() {
		// The division is on longs: 20 XP gives 3.
		return Math.max(0,Math.round(getConstructionXP()/6));
	}
	
	public long getUpgradeTime() {
		// During the early tutorial up to level 3, every upgrade takes 5 seconds.
		if (!GameActivity.game.isTutorialFinished() && GameActivity.game.getUserLevel()<=3)
			return 5;
		
		//default:
		//level request		0	1	2	3	4
		//% of original construction time:	
		//					75	95	125	155	200

		if (getCurrentUpgradeLevel()==0)
			return Math.max(300,Math.round(getConstructionTime() * 75 / 100));
		else if (getCurrentUpgradeLevel()==1)
			return Math.max(300,Math.round(getConstructionTime() * 95 / 100));
		else if (getCurrentUpgradeLevel()==2)
			return Math.max(300,Math.round(getConstructionTime() * 125 / 100));
		else if (getCurrentUpgradeLevel()==3)
			return Math.max(300,Math.round(getConstructionTime() * 155 / 100));
		else 
			return Math.max(300,Math.round(getConstructionTime() * 200 / 100));
	}
	
	public long getUpgradeTimeLeftSeconds() {
		long seconds = 0;
		if (getUpgradeTime()>0) {
			if (upgradeTimer==null)
				seconds = getUpgradeTime();
			else
				seconds = upgradeTimer.getTimeLeftSeconds();
		}
		return seconds;
	}

	public Alert getUpgradeTimer() {
		return this.upgradeTimer;
	}

	public void setUpgradeTimer(Alert timer) {
		this.upgradeTimer = timer;
	}

	public int getUpgradeMaxLevel() {
		return 6;
	}
	
	public int getState() {
		return this.state;
	}
	
	@Override
	public void makeRed() {
		super.makeRed();
	}
	
	@Override
	public void makeGray() {
		super.makeGray();
	}
	
	@Override
	public void makeGreen() {
		// Green is shown as semi-transparency rather than a colour tint.
		super.makeSemiTransparent();
	}
	
	/**
	 * On entering dragging, this tells the game the dragged surface type, switches to DRAGGING
	 * mode, hides the icon and tints the unit. Every other state restores the original look. The
	 * unit then re-snaps so that its position and z-index follow the new state. It is saved only
	 * on a change, and a change to active queues a road check.
	 */
	public void setState(int state) {
		boolean changed = (state!=this.state);
		boolean wasDragging = (this.state==STATE_DRAGGING);
		this.state = state;			
		if (state==STATE_DRAGGING) { 
			GameActivity.game.setTileTypeOfDraggedBuilding(this.tileType);
			IsometricGame.setMode(IsometricGame.Mode.DRAGGING);
			if (this.icon!=null)
				this.icon.setImagePath("images/icon_transparent.png");
			// A fresh switch tints green without testing; the snapToTile call below then re-tints
			// by validity for units that are not roads or rivers.
			if (changed || isValidLocation()) 
				makeGreen();
			else
				makeRed();
		} else {
			// only the dragged unit ends the dragging mode, not another one finishing meanwhile
			if (wasDragging && IsometricGame.getMode()==IsometricGame.Mode.DRAGGING)
				IsometricGame.setMode(IsometricGame.Mode.DEFAULT);
			restoreOriginal();
		}
		// Exceptions are logged, not thrown, so the save and road check still run.
		try {
			if (getGridX()!=null && getGridY()!=null)
				snapToTile(GameActivity.game.getGrid().getTile(getGridX(), getGridY()));
		} catch (Exception e) {
			F.debug(e);
		}
		if (changed)
			this.saveToDb();

		if (changed && state==STATE_ACTIVE)
			performRoadCheck();
	}
	
	public Tile getOldLocation() {
		return oldLocation;
	}
	
	/**
	 * Only active units can move. The unit remembers its tile and mirroring for putBack, frees
	 * every footprint tile, enters dragging above everything else and swaps the HUD to confirm
	 * icons. Any other state returns false with no change.
	 */
	public boolean relocate() {
		if (state==STATE_ACTIVE) {
			Grid grid = GameActivity.game.getGrid();
			oldLocation = grid.getTile(gridX, gridY);
			oldMirrored = isMirrored();
			for (int x = gridX; x<gridX+getBlocksSizeX(); x++) {
				for (int y = gridY; y<gridY+getBlocksSizeY(); y++) {
					if (grid.getTile(x, y)!=null)
						grid.getTile(x, y).removeObject();
				}
			}
			setState(STATE_DRAGGING);
			setZindex(MAX_ZINDEX);
			GameActivity.hud.hideActionIcons();
			GameActivity.hud.showConfirmIcons(true);
			return true;
		}
		return false;
	}
	
	public void snapToGrid(int x, int y) {
		// inside returns the tile containing the scene point; a point outside every tile leaves
		// the unit where it is.
		Tile tile = GameActivity.game.getGrid().inside(new Point(x, y));
		if (tile!=null) {
			snapToTile(tile);
		}
	}
	
	/**
	 * The grid coordinates are stored even when the footprint overhangs the grid, but only a
	 * fitting footprint is repositioned and tinted. For example, a 3-wide unit at x=8 on a 10-tile
	 * grid keeps gridX 8 without moving, since 8+3 > 10.
	 */
	public void snapToTile(Tile tile) {
		if (tile!=null) {
			try {
				Point coordinates = tile.getCoordinates();
				gridX = coordinates.x;
				gridY = coordinates.y;
				if (gridX + getBlocksSizeX() <= GameActivity.game.getGrid().getTileCountX() && gridY + getBlocksSizeY() <= GameActivity.game.getGrid().getTileCountY()) {
					checkLocation();
					if (state==STATE_DRAGGING && !isRoad && !isRiver) {
						if (isValidLocation()) 
							makeGreen();
						else 
							makeRed();
					}
				}
			} catch (Exception e) {
				F.debug(e);
			}
		}
	}
	
	/**
	 * Converts the anchor tile to scene coordinates: start at the tile's top corner, shift left by
	 * 50 per Y block, put the sprite's bottom there, then lower it by (blocksX+blocksY)*25.
	 * Mirroring does not change that sum, so the unmirrored sizes serve. setZindex then ranks the
	 * unit.
	 */
	public void checkLocation() {
		if (gridX>=0 && gridY>=0) {
			Tile tile = GameActivity.game.getGrid().getTile(gridX, gridY);
			if (tile!=null) {
				int x = tile.getX() + (50); //top corner
				int y = tile.getY(); //top corner
				x-=(getBlocksSizeY()*50); //left corner
				y-=getHeight(); //left bottom corner
				y+=((blocksX+blocksY)*50)/2; //left center
				setLocation(x, y);
				setZindex();
			}
		}
	}
	
	@Override
	public void setSprite(Sprite sprite) {
		if (sprite!=null) {
			boolean visible = isVisible();
			super.setVisible(false);
			super.setSprite(sprite);
			checkLocation(); //to take into accound a different size
			super.setVisible(visible && sprite!=null);
		}
	}
	
	/**
	 * Sums 1 through n with n = gridY + gridX + blockSizeX, so the value rises with x+y. For
	 * example, gridX 2, gridY 3 and width 2 give n = 7 and 28.
	 */
	public static int getZindex(int gridX, int gridY, int blockSizeX, int blockSizeY) {
		int count = 0;
		int inc = 1;
		int i;
		for (i=0; i<gridY; i++) {
			count+=inc;
			inc++;
		}
		for (i=0; i<gridX+blockSizeX; i++) {
			count+=inc;
			inc++;
		}
		return count;
	}
	
	public void setZindex() {
		// Outside dragging the unit must be placed: for gridX -1, getGridX returns null and
		// unboxing it throws a NullPointerException.
		setZindex((getState()==STATE_DRAGGING ? MAX_ZINDEX : getZindex(getGridX(), getGridY(), getBlocksSizeX(), getBlocksSizeY())));
	}
	
	@Override
	public void setZindex(int zIndex) {
		super.setZindex(Math.min(zIndex, MAX_ZINDEX));
	}
	
	public void setCoordinates(int x, int y) {
		// Takes grid coordinates, not scene pixels; an unknown tile leaves the unit where it is.
		Tile tile = GameActivity.game.getGrid().getTile(x, y);
		snapToTile(tile);
	}
	
	/**
	 * Only registers the unit with the game; build is where payment happens.
	 */
	public void buy() {
		GameActivity.game.addUnit(this);
	}

	/**
	 * Any drag mode is ended first, then the unit is removed from storage and from the game before
	 * its graphics are cleared.
	 */
	public void demolish() { //demolish object and remove from activity
		if (state == STATE_DRAGGING) {
			if (IsometricGame.getMode()==IsometricGame.Mode.DRAGGING)
				IsometricGame.setMode(IsometricGame.Mode.DEFAULT);
		}
		
		removeFromDb();
		GameActivity.game.removeUnit(this);
		clear();
	}

	public void clear() { //clears all the sprites and images of this object
		if (state == STATE_DRAGGING)
			if (IsometricGame.getMode()==IsometricGame.Mode.DRAGGING)
				IsometricGame.setMode(IsometricGame.Mode.DEFAULT);
		clearProfitLabels();
		setVisible(false);
		if (icon!=null)
			icon.remove();
		setSprite(null);
		// Once frameCount is 0, the animation branch in onSceneUpdate no longer runs.
		frameCount = 0;
	}
	
	public boolean mayBuildOnLockedExpansion() {
		return false;
	}
	
	public boolean isValidLocation() {
		return isValidLocation(gridX, gridY);
	}
	
	/**
	 * Every footprint tile must be within bounds (locked expansions allowed per
	 * mayBuildOnLockedExpansion), free and available. Tiles of the unit's own type count as
	 * matches, and LAND units also accept CITY and AIRPORT tiles. Other units need every tile to
	 * match. A SHORE unit needs at least max(2, longer side minus 2) matches and no beach or land
	 * tile: 4x3 needs 2 and 6x2 needs 4.
	 */
	public boolean isValidLocation(int xCoordOnGrid, int yCoordOnGrid) {
		Grid grid = GameActivity.game.getGrid();
		
		// The bounds test runs before getTile(x,y).getType in the loop, so a missing tile returns
		// false instead of failing.
		if (grid.getTile(xCoordOnGrid, yCoordOnGrid)!=null) {
			int count = 0, countLand = 0;
			for (int x = xCoordOnGrid; x<xCoordOnGrid+this.getBlocksSizeX(); x++) {
				for (int y = yCoordOnGrid; y<yCoordOnGrid+this.getBlocksSizeY(); y++) {
					if (!grid.isWithinBounds(x, y, mayBuildOnLockedExpansion()) || grid.isOccupied(x, y) || grid.isUnavailable(x, y))
						return false;
					if (grid.getTile(x, y).getType() == this.tileType)
						count++;
					else if (this.tileType==Tile.Type.LAND && 
							(grid.getTile(x, y).getType() == Tile.Type.CITY || grid.getTile(x, y).getType() == Tile.Type.AIRPORT))
						count++;
					if (grid.getTile(x, y).getType() == Tile.Type.BEACH || grid.getTile(x, y).getType() == Tile.Type.LAND)
						countLand++;
				}
			}
			if (this.tileType==Tile.Type.SHORE) {
				if (count<Math.max(2, Math.max(this.getBlocksSizeX(), this.getBlocksSizeY())-2) || countLand!=0)
					return false;
			} else {
				if (count!=this.getBlocksSizeX() * this.getBlocksSizeY())
					return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Re-arms the scan and hands hasRoad to game.addTask rather than scanning inline.
	 */
	public void performRoadCheck() {
	    performRoadCheck = true;
	    GameActivity.game.addTask(new Runnable() {
			@Override
			public void run() {
				hasRoad();
			}
		});
	}

	/**
	 * Units that need no road always report true. Otherwise it scans one tile beyond the footprint
	 * on each side, skipping the four diagonal corners, and reports true on the first Road,
	 * Walkway or River. Before loading finishes, or while no recheck is pending, the cached result
	 * is returned.
	 */
	public boolean hasRoad() {
	    if (!checkForRoad()) {
	    	hasRoad = true;
	    } else if (performRoadCheck && GameActivity.isLoadingCompleted()) {
	        performRoadCheck = false;
	        Grid grid = GameActivity.game.getGrid();
	        int bx = getBlocksSizeX();
	        int by = getBlocksSizeY();
	        // The loop also visits the footprint tiles, which hold this unit itself. For a 2x2
	        // unit at (5,5) it visits x and y from 4 to 7.
	        for (int x = gridX - 1; x <= gridX + bx; x++) {
	            for (int y = gridY - 1; y <= gridY + by; y++) {
	                if ((x == gridX - 1 && y == gridY - 1) || (x == gridX - 1 && y == gridY + by) || (x == gridX + bx && y == gridY - 1) || (x == gridX + bx && y == gridY + by)) {
	                    continue; //skip corners
	                }
	                Tile tile = grid.getTile(x, y);
	                if (tile != null) {
	                    StaticUnit object = tile.getObject();
	                    if (object != null) {
	                        if (object instanceof Road || object instanceof Walkway || object instanceof River) {
	                        	hasRoad = true;
	                        	return hasRoad;
	                        }
	                    }
	                }
	            }
	        }
	        hasRoad = false;
	    }
	    return hasRoad;
	}
	
	public boolean iCanAffordToBuildThis()
	{
		// A direct-unlock build checks only the UnLockNum diamonds against the balance.
		if (isUnLockBuild) return (UnLockNum <= GameActivity.game.getAmountDiamonds());
		
		// Each currency is compared only when its price is positive; the cash and gold getters
		// already apply the facility-limit pricing.
		return (!(getConstructionDiamonds() > 0 && getConstructionDiamonds() > GameActivity.game.getAmountDiamonds() || 
				(getConstructionCash() > 0 && getConstructionCash() > GameActivity.game.getAmountCash()) ||
				(getConstructionGold() > 0 && getConstructionGold() > GameActivity.game.getAmountGold())));
	}
	
	/**
	 * Puts the unit back, as it was turned, on every footprint tile plus the remembered tile, then
	 * reactivates it.
	 */
	public void putBack() {
		if (oldLocation!=null && GameActivity.game!=null) {
			Grid grid = GameActivity.game.getGrid();
			// Mirroring is restored before snapping, so the footprint sizes used below match the
			// original orientation.
			if (isMirrored() != oldMirrored)
				mirror();
			snapToTile(oldLocation);
			for (int x = gridX; x<gridX+getBlocksSizeX(); x++) {
				for (int y = gridY; y<gridY+getBlocksSizeY(); y++) {
					if (grid.getTile(x, y)!=null)
						grid.getTile(x, y).placeObject(this);
				}
			}
			oldLocation.placeObject(this);
			setState(STATE_ACTIVE);
		}
	}
	
	/**
	 * A new, unfinished unit must be on a valid spot, unlocked and affordable. It pays (diamonds
	 * only for a direct unlock), gains XP, logs the first positive price in the order gold, cash,
	 * diamonds, takes its tiles, then starts building or becomes active and is saved. A moved unit
	 * only needs a valid spot and is not charged. Any failed check returns false with nothing
	 * spent.
	 */
	public boolean build() {
		Grid grid = GameActivity.game.getGrid();
		if (oldLocation == null && !constructionComplete) {
			if (isValidLocation()) {
				
				if (!isLocked() && iCanAffordToBuildThis()) {
				
					if (getConstructionXP()>0) {
						ArrayList<ProfitLabel> pairs = new ArrayList<ProfitLabel>();
						pairs.add(new ProfitLabel(Image.fromCache("images/icon_xp.png"), getConstructionXP(), 1));
						createLabels(pairs);
						animateProfitLabels();
					}				
					
					if( isUnLockBuild) 
						GameActivity.game.substractDiamonds(UnLockNum); 
					else {
						GameActivity.game.substractCash(getConstructionCash());
						GameActivity.game.substractGold(getConstructionGold());
						GameActivity.game.substractDiamonds(getConstructionDiamonds());
					}
						
					GameActivity.game.addXP(getConstructionXP());
					
					icon.setImagePath("images/icon_transparent.png");
	
					if (this.getConstructionGold() > 0)
						GameActivity.trackGoldEvent(this.getKey(), this.getConstructionGold());				
					else if (this.getConstructionCash() > 0)
						GameActivity.trackCashEvent(this.getKey(), this.getConstructionCash());
					else if (this.getConstructionDiamonds() > 0)
						GameActivity.trackDiamondsEvent(this.getKey(), this.getConstructionDiamonds());
	
					for (int x = gridX; x<gridX+getBlocksSizeX(); x++) {
						for (int y = gridY; y<gridY+getBlocksSizeY(); y++) {
							// No null check is needed, because isValidLocation has already
							// confirmed every footprint tile exists.
							grid.getTile(x, y).placeObject(this);
						}
					}
					
					// The timer is started before setState, because the save inside setState
					// writes the construction timestamp only when the timer is set and the state
					// is building.
					if (getConstructionTime()>0) {
						SoundManager.playSfx("build");
						startConstruction();
						setState(STATE_BUILDING); 
					} else { //construction is ready (because it takes no time)
						setState(STATE_ACTIVE);
					}
					// This runs after the state change; while dragging, setZindex would give
					// MAX_ZINDEX.
					setZindex();
					saveToDb(); 
					return true;
				}
			}
		} else { //finished object was dragged.
			if (isValidLocation()) {
				setState(STATE_ACTIVE);
				for (int x = gridX; x<gridX+getBlocksSizeX(); x++) {
					for (int y = gridY; y<gridY+getBlocksSizeY(); y++) {
						if (grid.getTile(x, y)!=null)
							grid.getTile(x, y).placeObject(this);
					}
				}
				setZindex();
				return true;
			}
		}
		return false;
	}

	/**
	 * Skips validity, cost and lock checks. The unit becomes active and registered, fills only
	 * tiles that are empty and is saved; every footprint tile must exist.
	 */
	public boolean forceBuild() {
		setState(STATE_ACTIVE);
		GameActivity.game.addUnit(this);
		Grid grid = GameActivity.game.getGrid();
		for (int x = gridX; x<gridX+getBlocksSizeX(); x++) {
			for (int y = gridY; y<gridY+getBlocksSizeY(); y++) {
				if (grid.getTile(x, y).getObject() == null)
					grid.getTile(x, y).placeObject(this);
			}
		}
		saveToDb();
		return true;
	}
	
	public void update() {
		update(false);
	}
	
	public void update(boolean force) {
		// Nothing happens during loading unless forced; the upgrades view also leaves active units
		// untouched.
		if (!GameActivity.isLoadingCompleted() && !force)
			return;
		
		if (IsometricGame.getViewType()==IsometricGame.ViewType.UPGRADES && state==STATE_ACTIVE)
			return;
		
		if (state==STATE_BUILDING && !constructionComplete && getConstructionTime()>0) {
			if (icon!=null)
				activateConstructionIcon();
			// A phase with no timer, for example one loaded without a timestamp, gets a fresh
			// timer for the full duration before the check runs.
			if (constructionTimer==null)
				constructionTimer = Alert.setRelativeExpirationSeconds(getConstructionTime());
			checkConstruction();
		} else if (state==STATE_UPGRADING) {
			if (icon!=null)
				activateUpdateIcon();
			if (upgradeTimer==null)
				upgradeTimer = Alert.setRelativeExpirationSeconds(getUpgradeTime());
			checkUpgrade();
		} else if (state==STATE_DEMOLISHING) {
			if (icon!=null)
				activateDemolishIcon();
			if (demolishTimer==null)
				demolishTimer = Alert.setRelativeExpirationSeconds(getDemolishTime());
			checkDemolish();			
		} else if (state!=STATE_DRAGGING && checkForRoad() && !isRoad && !isRiver) {
			if (icon!=null) {
				if (!hasRoad()) {
					activateNoRoadIcon();
				} else if (hasRoad() && icon.getImagePath()!=null && icon.getImagePath().equalsIgnoreCase("images/icon_noroad.png")) {
					icon.setImagePath("images/icon_transparent.png");
				}
			}
		}
	}
	
	public String getSummary() {
		return "";
	}
	
	/**
	 * Returns true whenever a running timer was shortened. Demolition is not saved here, because
	 * checkDemolish may already have removed the unit.
	 */
	public boolean speedUp(long seconds) {
		if (state==STATE_BUILDING && constructionTimer!=null && constructionTimer.getTimeLeftSeconds() > 0) {
			constructionTimer.speedUpSeconds(seconds);
			checkConstruction();
			saveToDb();
			return true;
		} else if (state==STATE_UPGRADING && upgradeTimer!=null && upgradeTimer.getTimeLeftSeconds() > 0) {
			upgradeTimer.speedUpSeconds(seconds);
			checkUpgrade();
			saveToDb();
			return true;
		} else if (state==STATE_DEMOLISHING && demolishTimer!=null && demolishTimer.getTimeLeftSeconds() > 0) {
			demolishTimer.speedUpSeconds(seconds);
			checkDemolish();
			return true;
		}
		return false;
	}
	
	public long getSpeedUpSeconds() {
		long speedUpSeconds = 0;
		if (state==STATE_BUILDING && constructionTimer!=null && constructionTimer.getTimeLeftSeconds() > 0) 
			speedUpSeconds = constructionTimer.getTimeLeftSeconds()+1;
		else if (state==STATE_UPGRADING && upgradeTimer!=null && upgradeTimer.getTimeLeftSeconds() > 0) 
			speedUpSeconds = upgradeTimer.getTimeLeftSeconds()+1;
		else if (state==STATE_DEMOLISHING && demolishTimer!=null && demolishTimer.getTimeLeftSeconds() > 0) 
			speedUpSeconds = demolishTimer.getTimeLeftSeconds()+1;
		return speedUpSeconds;
	}
	
	/**
	 * The remaining share is rounded down to tens, because percentage/10 is integer division. For
	 * example, 469 of 1000 seconds left gives 470*100/1000 = 47, which becomes 40. With no cash
	 * price the cost is max(1,gold)*15000*pct/100, so 3 gold at 40% gives 18000. Otherwise it is
	 * max(1500, cash*pct/100).
	 */
	public long getSpeedUpCostCash() {
		long percentage = 100;
		long cash = 0, gold = 0;
		if (state==STATE_BUILDING && constructionTimer!=null && constructionTimer.getTimeLeftSeconds() > 0) {
			percentage = (constructionTimer.getTimeLeftSeconds()+1)*100/getConstructionTime();
		} else if (state==STATE_UPGRADING && upgradeTimer!=null && upgradeTimer.getTimeLeftSeconds() > 0) {
			percentage = (upgradeTimer.getTimeLeftSeconds()+1)*100/getUpgradeTime();
		} else if (state==STATE_DEMOLISHING && demolishTimer!=null && demolishTimer.getTimeLeftSeconds() > 0) {
			percentage = (demolishTimer.getTimeLeftSeconds()+1)*100/Math.max(1, getDemolishTime()); // 0 once a VIP makes demolitions instant
		}
		percentage = (int)Math.ceil(percentage/10)*10;
		percentage =  Math.min(100, percentage);
		
		if (state==STATE_BUILDING && constructionTimer!=null) {
			if (constructionTimer.getTimeLeftSeconds() <= 0)
				return 0;
			cash = constructionCash;
			gold = constructionGold;
		} else if (state==STATE_UPGRADING && upgradeTimer!=null) {
			if (upgradeTimer.getTimeLeftSeconds() <= 0)
				return 0;
			// Upgrades are priced in cash only, so gold stays 0 and the cash formula applies.
			cash = getUpgradeCostCash();
		} else if (state==STATE_DEMOLISHING && demolishTimer!=null) {
			if (demolishTimer.getTimeLeftSeconds() <= 0)
				return 0;
			cash = constructionCash;
			gold = constructionGold;
		}
		
		return ((cash==0 ? Math.max(1, gold)*15000 * percentage / 100 : Math.max(1500, cash * percentage / 100)));
	}
	
	/**
	 * Whole hours of the full duration, at least 1, are multiplied by 1.65 and rounded up, then
	 * scaled by the remaining percentage, with a floor of cash cost/200000 (at least 1). For
	 * example, 7200 seconds at 50% gives ceil(3.3) = 4, and 4*50/100 = 2.
	 */
	public long getSpeedUpCostGold() {
		long percentage = 100;
		long cashMinimum;
		long seconds = 0;
		if (state==STATE_BUILDING && constructionTimer!=null && constructionTimer.getTimeLeftSeconds() > 0) {
			percentage = (constructionTimer.getTimeLeftSeconds()+1)*100/getConstructionTime();
		} else if (state==STATE_UPGRADING && upgradeTimer!=null && upgradeTimer.getTimeLeftSeconds() > 0) {
			percentage = (upgradeTimer.getTimeLeftSeconds()+1)*100/getUpgradeTime();
		} else if (state==STATE_DEMOLISHING && demolishTimer!=null && demolishTimer.getTimeLeftSeconds() > 0) {
			percentage = (demolishTimer.getTimeLeftSeconds()+1)*100/Math.max(1, getDemolishTime());
		}
		percentage = (int)Math.ceil(percentage/10)*10;
		percentage = Math.min(100, percentage);
   
		cashMinimum = Math.max(1, getSpeedUpCostCash()/200000);
		
		if (state==STATE_BUILDING && constructionTimer!=null && constructionTimer.getTimeLeftSeconds() > 0)
			seconds = getConstructionTime();
		else if (state==STATE_UPGRADING && upgradeTimer!=null && upgradeTimer.getTimeLeftSeconds() > 0)
			seconds = getUpgradeTime();
		else if (state==STATE_DEMOLISHING && demolishTimer!=null && demolishTimer.getTimeLeftSeconds() > 0)
			seconds = getDemolishTime();
		
		// A phase without a running timer costs nothing.
		return (seconds<=0 ? 0 : Math.max(cashMinimum, ((int)Math.ceil(1.65*(Math.max(1,seconds/60/60)))) * percentage / 100));
	}
	
	/**
	 * Speeding up earns a third of the construction XP or half of the upgrade XP; demolition earns
	 * nothing.
	 */
	public long getSpeedUpProfitXP() {
		long xp = 0;
		if (state==STATE_BUILDING && constructionTimer!=null && constructionTimer.getTimeLeftSeconds() > 0) {
			xp = getConstructionXP()/3;
		} else if (state==STATE_UPGRADING && upgradeTimer!=null && upgradeTimer.getTimeLeftSeconds() > 0) {
			xp = getUpgradeXP()/2;
		} else if (state==STATE_DEMOLISHING && demolishTimer!=null && demolishTimer.getTimeLeftSeconds() > 0) {
			xp = 0;
		}
		return Math.max(0, xp);
	}
	
	/**
	 * Timestamps are reported only in the matching state, so getObjectProperties drops timers left
	 * over from an earlier phase.
	 */
	public Long getConstructionExpirationTimeStamp() {
		return (constructionTimer!=null && getState()==StaticUnit.STATE_BUILDING ? constructionTimer.getExpirationTimeStamp() : null);
	}
	
	public Long getUpgradeExpirationTimeStamp() {
		return (upgradeTimer!=null && getState()==StaticUnit.STATE_UPGRADING ? upgradeTimer.getExpirationTimeStamp() : null);
	}
	
	public Long getDemolishExpirationTimeStamp() {
		return (demolishTimer!=null && getState()==StaticUnit.STATE_DEMOLISHING ? demolishTimer.getExpirationTimeStamp() : null);
	}
	
	public void startConstruction() {
		// Once construction is complete, this does nothing.
		if (!constructionComplete) {
			constructionTimer = Alert.setRelativeExpirationSeconds(getConstructionTime());
			activateConstructionIcon();
		}
	}

	public boolean isConstructionCompleted() {
		return constructionComplete;
	}
	
	public void forceConstruction() {
		constructionComplete = true;
		setState(STATE_ACTIVE); //will set grid locations and call setZindex
		constructionTimer = null;
	}
	
	/**
	 * On expiry the unit is marked complete and made active, which saves it and queues a road
	 * check; the icon is then cleared and the image reloaded. The timer is discarded whenever
	 * construction is complete, and the result reports completion.
	 */
	public boolean checkConstruction() {
		if (constructionTimer!=null && constructionTimer.getTimeLeftSeconds()<=0) {
			constructionComplete = true;
			setState(STATE_ACTIVE);
			if (icon!=null)
				icon.setImagePath("images/icon_transparent.png");
			updateImage();
			performRoadCheck();
		}
		if (constructionComplete)
			constructionTimer = null;
		return constructionComplete;
	}
	
	public boolean mayDemolish() {
		return true;
	}
	
	public boolean mayRelocate() {
		return true;
	}

	public boolean allowUpgrades() {
		return state==STATE_ACTIVE;
	}
	
	public boolean mayUpgrade() {
		// The cost check uses the current level's price, which is the one startUpgrade charges.
		return allowUpgrades() && state==STATE_ACTIVE && currentUpgradeLevel<getUpgradeMaxLevel() && getUpgradeCostCash()<=GameActivity.game.getAmountCash();
	}
	
	/**
	 * The timer is created before setState, so the save inside it records the upgrade timestamp.
	 * The cash is charged at the current level's price, because the level only rises when
	 * checkUpgrade sees the timer expire.
	 */
	public boolean startUpgrade() {
		if (state==STATE_ACTIVE) {
			upgradeTimer = Alert.setRelativeExpirationSeconds(getUpgradeTime());
			setState(STATE_UPGRADING);

			if (getUpgradeXP()>0) {
				ArrayList<ProfitLabel> pairs = new ArrayList<ProfitLabel>();
				pairs.add(new ProfitLabel(Image.fromCache("images/icon_xp.png"), getUpgradeXP(), 1));
				createLabels(pairs);
				animateProfitLabels();
			}
				
			GameActivity.game.substractCash(getUpgradeCostCash());
			GameActivity.game.addXP(getUpgradeXP());			
			if (icon!=null)
				activateUpdateIcon();
			SoundManager.playSfx("upgrade");

			return true;
		}
		return false;
	}
	
	public void forceUpgrade() {
		// Raises the level by one directly, then reloads the image and saves without an upgrade
		// timestamp.
		setState(STATE_ACTIVE);
		currentUpgradeLevel++;
		upgradeTimer = null;
		updateImage();
		saveToDb();
	}
	
	public boolean checkUpgrade() {
		if (upgradeTimer!=null && upgradeTimer.getTimeLeftSeconds()<=0) {
			// The level is raised before setState, so the save that setState makes on the state
			// change records the new level; the unit is saved again once the timer is cleared.
			setCurrentUpgradeLevel(currentUpgradeLevel+1);
			setState(STATE_ACTIVE); 
			if (icon!=null)
			icon.setImagePath("images/icon_transparent.png");
			upgradeTimer = null;
			updateImage();
			saveToDb();
			return true;
		}
		return false;
	}
	
	public boolean startDemolishQuiet() {
		return startDemolish(false);
	}
	
	public boolean startDemolish() {
		return startDemolish(true);
	}

	/**
	 * Only active units that mayDemolish allows qualify. With a demolition time of zero the unit
	 * is removed at once. Both paths return true.
	 */
	private boolean startDemolish(boolean playSound) {
		if (state==STATE_ACTIVE && mayDemolish()) {
			if (playSound)
				SoundManager.playSfx("demolish");
			if (getDemolishTime()>0) {
				markedForDemolishing = false;
				demolishTimer = Alert.setRelativeExpirationSeconds(getDemolishTime());
				setState(STATE_DEMOLISHING);
				if (icon!=null)
					activateDemolishIcon();
			} else {
				demolish();
			}
			return true;
		}
		return false;
	}
	
	public void forceDemolish() {
		demolish();
		demolishTimer = null;
	}
	
	public void checkDemolish() {
		// On expiry the unit is removed and the timer dropped; before expiry nothing changes.
		if (demolishTimer!=null && demolishTimer.getTimeLeftSeconds()<=0) {
			demolish();
			demolishTimer = null;
			return;
		}
	}
	
	public void setDemolishTimeStamp(Long yyyymmddhhmmss) {
		// A null timestamp leaves the current timer in place; the timestamp setters below work the
		// same way.
		if (yyyymmddhhmmss!=null) {
			demolishTimer = new Alert(yyyymmddhhmmss);
		}
	}
	
	public void setUpgradeTimeStamp(Long yyyymmddhhmmss) {
		if (yyyymmddhhmmss!=null) {
			upgradeTimer = new Alert(yyyymmddhhmmss); 
		}
	}
	
	public void setConstructionTimeStamp(Long yyyymmddhhmmss) {
		if (yyyymmddhhmmss!=null) {
			constructionTimer = new Alert(yyyymmddhhmmss); 
		}
	}
	
	/**
	 * State, level and mirroring are always written; the id, key, grid position and each timestamp
	 * only when present. All values are strings.
	 */
	public HashMap<String,String> getObjectProperties() {
		HashMap<String,String> props = new HashMap<String, String>();
		props.put("state", String.valueOf(getState()));
		props.put("currentLevel", String.valueOf(currentUpgradeLevel));
		props.put("mirrored", (this.isMirrored() ? "1" : "0"));
		if (getId()!=null)
			props.put("id", ""+getId());
		if (getKey()!=null)
			props.put("key", getKey());
		if (getConstructionExpirationTimeStamp()!=null)
			props.put("constructionTimeStamp", ""+getConstructionExpirationTimeStamp());
		if (getUpgradeExpirationTimeStamp()!=null)
			props.put("upgradeTimeStamp", ""+getUpgradeExpirationTimeStamp());
		if (getDemolishExpirationTimeStamp()!=null)
			props.put("demolishTimeStamp", ""+getDemolishExpirationTimeStamp());
		if (getGridX()!=null)
			props.put("gridX", ""+getGridX());
		if (getGridY()!=null)
			props.put("gridY", ""+getGridY());
		return props;
	} 
	
	public void saveToDb() {
		// An id of null or 0 gets a new id from storage before saving, so the first save assigns
		// it.
		if (this.id==null || this.id==0)
			this.id = GameActivity.dcm.getNewIdForNewObject();
		GameActivity.dcm.saveObject(this, getObjectProperties());
	}
	
	public void removeFromDb() {
		GameActivity.dcm.removeObject(this);
		// Only units that are not roads or rivers notify the game that the island changed.
		if (!isRoad && !isRiver)
			GameActivity.game.islandChanged();
	}
	
	public boolean existsInDatabase() {
		return (id==null ? false : GameActivity.dcm.objectWithIdExists(this.id));
	}
	
	/**
	 * Only active, unmarked units animate. The frame is elapsed milliseconds divided by 250 (200
	 * for the fountain key), modulo frameCount; for example, 4 frames at 1300 ms gives frame 5 mod
	 * 4 = 1. The timer starts at the first animated update.
	 */
	@Override
	public void onSceneUpdate() {
		//animate some objects
		if (state==STATE_ACTIVE && !isMarkedForDemolishing()) {
			if (state==STATE_DRAGGING) {
				this.setFrame(0);
			} else if (this.frameCount>1) {
				if (animationTimer==null) animationTimer = new Timer();
				this.setFrame((int)((this.animationTimer.getProgressMillis()/(key.equals("fountain") ? 200 : 250)) % this.frameCount));
			}
		}
	}
	
	@Override
	public void onRemoveFromScene() {
		// The icon's sprite and the unit's own sprite are released before the parent's removal
		// handling runs.
		if (icon!=null)
			icon.setSprite(null);
		this.setSprite(null);
		super.onRemoveFromScene();
	}
	
	@Override
	public String toString() {
		// Shows the key and id ahead of the parent's text, to tell units apart in logs.
		return getKey() + " (id="+getId() + ") " + super.toString();
	}
}
