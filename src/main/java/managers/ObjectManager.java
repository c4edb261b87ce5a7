/*
 * Static helpers that sort object keys into categories using the GridObject key lists, and decide
 * whether an object can be bought, is locked or has hit its limit, from ObjectDefinition
 * properties and GameState counts. They also build asset file names with fallbacks, load bitmaps
 * for those names, and compose the construction info text shown for a key. Saved buildings flow
 * through loadFromDb, which checks exists and the anchor tile, then getObject to build and restore
 * the unit, then addToGame to register it and mark its tiles. getObjectProperties writes the same
 * record keys that getObject reads back. Apart from one constant, the class holds no state.
 */
package managers;

import android.graphics.Bitmap;

import com.soldarix.ciabasis.R;

import common.Alert;
import common.F;

import data.DataCollection;

import definitions.ObjectDefinition;

import engine.GameActivity;
import engine.Tile;

import game.Game;
import game.GameState;

import java.util.ArrayList;
import java.util.HashMap;

import objects.Accomodation;
import objects.Attraction;
import objects.CargoFacility;
import objects.Decoration;
import objects.DestinationForPassengers;
import objects.FuelDepot;
import objects.FuelPump;
import objects.FuelSilo;
import objects.GridObject;
import objects.Hangar;
import objects.House;
import objects.RepairFacility;
import objects.Road;
import objects.Runway;
import objects.StaticUnit;
import objects.Terminal;
import objects.TrafficTower;

public class ObjectManager {

	/**
	 * Width and height passed to ResourceManager.getBitmap by every scaled bitmap helper below.
	 */
	public static final int PREVIEW_SIZE = 150;
	
	/**
	 * 
	 * @param key
	 * @return whether the object may currently be bought
	 */
	public static boolean isAvailableForSale(String key) {
		
		boolean available = false;
		
		// Premium keys can be sold only to premium players, while other keys can be sold to
		// everyone, subject to the limit check below.
		if (GameActivity.isPremium() || !ObjectManager.isPremium(key)) {
			
			// A maxFacilities of 0 (also the default given to F.toInt) means no limit. For
			// example, with a strict limit of 2 and 2 already built, available stays false.
			int maxFacilities = F.toInt(ObjectDefinition.getProperty(key, "maxFacilities"), 0);
			
			if (maxFacilities == 0) {
				available = true;
			} else {
				// maxFacilities != 0, meaning the object has some kind of a limit
				String strictMax = ObjectDefinition.getPropertySafe(key, "strictMax");
				// A strictMax of "1" or "true" (any case, trimmed) makes the limit binding; any
				// other value, including an empty or missing one, lets the object be sold past
				// maxFacilities.
				if (!(strictMax.trim().equals("1") || strictMax.trim().equalsIgnoreCase("true")) ||
						(GameState.countFacilities(key) < maxFacilities)) {
					// a non-strict limit never blocks; a strict one only once it is reached
					available = true;
				}
			}
		}
		
		return available;
	}
	
	/**
	 * Linear, case-insensitive search of GridObject.PREMIUM. The other is* list checks below work
	 * the same way on their own lists.
	 */
	public static boolean isPremium(String key) {
		
		for (int i = 0; i < GridObject.PREMIUM.length; i++) {
			if (GridObject.PREMIUM[i].equalsIgnoreCase(key)) 
				return true;
		}
		
		return false;
	}
	
	public static boolean isAccomodation(String key) {

		for (int i = 0; i < GridObject.ACCOMODATION.length; i++) {
			if (GridObject.ACCOMODATION[i].equalsIgnoreCase(key)) 
				return true;
		}

		return false;
	}
	
	public static boolean isAirplane(String key) {
		for (int i = 0; i < GridObject.AIRPLANE.length; i++) {
			if (GridObject.AIRPLANE[i].equalsIgnoreCase(key)) 
				return true;
		}
		
		return false;
	}

	public static boolean isAirport(String key) {
		
		// These fixed keys and prefixes are tested before the AIRPORT list, so hangar and runway
		// variants count as airport objects even when they are not listed. The prefix tests are
		// case-sensitive, unlike the list comparison.
		if (
				"repairfacilitity".equalsIgnoreCase(key) ||
				"fueldepot".equalsIgnoreCase(key) ||
				key.startsWith("hangar") ||
				key.startsWith("runway") ||
				"terminal".equalsIgnoreCase(key) ||
				"traffictower".equalsIgnoreCase(key)) 
			return true;
		
		for (int i = 0; i < GridObject.AIRPORT.length; i++) {
			if (GridObject.AIRPORT[i].equalsIgnoreCase(key)) 
				return true;
		}

		return false;

	}
	
	public static boolean isAttraction(String key) {
		for (int i = 0; i < GridObject.ATTRACTION.length; i++) {
			if (GridObject.ATTRACTION[i].equalsIgnoreCase(key)) 
				return true;
		}
		
		return false;
	}

	public static boolean isDecoration(String key) {
		for (int i = 0; i < GridObject.DECORATION.length; i++) {
			if (GridObject.DECORATION[i].equalsIgnoreCase(key)) 
				return true;
		}
		
		return false;
	}
	
	public static boolean isDestination(String key) {

		// The list of names is fetched again on every call. The comparison is case-sensitive,
		// unlike the other category checks.
		ArrayList<String> flights = DestinationForPassengers.getListOfNames();
		
		for (String str : flights) {
			if (key.equals(str))
				return true;
		}

		return false;
		
	}
	
	public static boolean isHouse(String key) {
		for (int i = 0; i < GridObject.HOUSE.length; i++) {
			if (GridObject.HOUSE[i].equalsIgnoreCase(key)) 
				return true;
		}
		
		return false;
	}
	
	public static boolean isLandmark(String key) {
		for (int i = 0; i < GridObject.LANDMARK.length; i++) {
			if (GridObject.LANDMARK[i].equalsIgnoreCase(key)) 
				return true;
		}
		
		return false;
	}
	
	/**
	 * Concatenates the seven category lists in a fixed order, so a key listed in two arrays
	 * appears twice. "road", destinations and prefix-only airport keys are not included.
	 */
	public static ArrayList<String> getAllObjectKeys() {

		ArrayList<String> allObjects = new ArrayList<String>();

		for (int i = 0; i < GridObject.ACCOMODATION.length; i++) {
			allObjects.add(GridObject.ACCOMODATION[i]);
		}
		for (int i = 0; i < GridObject.AIRPLANE.length; i++) {
			allObjects.add(GridObject.AIRPLANE[i]);
		}
		for (int i = 0; i < GridObject.AIRPORT.length; i++) {
			allObjects.add(GridObject.AIRPORT[i]);
		}
		for (int i = 0; i < GridObject.ATTRACTION.length; i++) {
			allObjects.add(GridObject.ATTRACTION[i]);
		}
		for (int i = 0; i < GridObject.DECORATION.length; i++) {
			allObjects.add(GridObject.DECORATION[i]);
		}
		for (int i = 0; i < GridObject.HOUSE.length; i++) {
			allObjects.add(GridObject.HOUSE[i]);
		}
		for (int i = 0; i < GridObject.LANDMARK.length; i++) {
			allObjects.add(GridObject.LANDMARK[i]);
		}

		return allObjects;

	}
	
	public static int bronzeMedalsNeededToBuild(String key) {
		
		// Medals are charged only for the first landmark of a kind. Once countFacilities reports
		// one built, this returns 0, and a missing property also gives 0. The silver and gold
		// variants follow the same rule.
		if (isLandmark(key) && GameState.countFacilities(key) == 0) {
			return F.toInt(ObjectDefinition.getProperty(key, "bronzemedals"), 0);
		}
		
		return 0;

	}
	
	public static int silverMedalsNeededToBuild(String key) {
		
		if (isLandmark(key) && GameState.countFacilities(key) == 0) {
			return F.toInt(ObjectDefinition.getProperty(key, "silvermedals"), 0);
		}
		
		return 0;

	}

	public static int goldMedalsNeededToBuild(String key) {
			
		if (isLandmark(key) && GameState.countFacilities(key) == 0) {
			return F.toInt(ObjectDefinition.getProperty(key, "goldmedals"), 0);
		}
		
		return 0;
	}
	
	/**
	 * Both branches test the same categories, so the premium flag only decides whether premium
	 * keys are accepted. Airplanes and destinations are not accepted here, so loadFromDb skips
	 * records with those keys. "road" must match exactly, including case.
	 */
	public static boolean exists(String key) {

		if (GameActivity.isPremium()) {
			
			if (key.equals("road")) return true;
			if (isAccomodation(key)) return true;
			if (isAirport(key)) return true;
			if (isAttraction(key)) return true;
			if (isDecoration(key)) return true;
			if (isHouse(key)) return true;
			if (isLandmark(key)) return true;

		} else if (!isPremium(key)) {

			if (key.equals("road")) return true;
			if (isAccomodation(key)) return true;
			if (isAirport(key)) return true;
			if (isAttraction(key)) return true;
			if (isDecoration(key)) return true;
			if (isHouse(key)) return true;
			if (isLandmark(key)) return true;
			
		}
			
		return false;
		
	}
	
	public static String getName(String key) {
		return ObjectDefinition.getProperty(key, "name");
	}
	
	/**
	 * For these four keys getImageFileName leaves out the _lvl suffix, so every upgrade level
	 * shares one image.
	 */
	public static boolean useSameImageForAllUpgrades(String key) {
		return (
				key.equalsIgnoreCase("repairfacilitity") ||
				key.equalsIgnoreCase("fueldepot") ||
				key.equalsIgnoreCase("fuelpump") ||
				key.equalsIgnoreCase("fuelsilo"));
	}

	/**
	 * Builds "images/" + category folder (or a "small/preview_<category>_" prefix) + key +
	 * optional _lvl, _i, _f and _gray suffixes + ".png". If that asset is missing, it retries once
	 * without the level. Categories are tested in order, so a key in several lists takes the first
	 * folder. A key in no category gets an empty path.
	 */
	public static String getImageFileName(String key, Integer level, Integer image, Integer frame,
			boolean previewVersion, boolean grayscale) {

		String path = "";
		String img;

		if (isAccomodation(key)) {
			if (previewVersion) {
				path = "small/preview_accomodations_";
			} else {
				path = "accomodations/";
			}
		} else if (isAirport(key)) {
			if (previewVersion) {
				path = "small/preview_airport_";
			} else {
				path = "airport/";
			}
		} else if (isAirplane(key)) {
			if (previewVersion) {
				path = "small/preview_airplanes_";
			} else {
				path = "airplanes/";
			}
		} else if (isAttraction(key) || isLandmark(key)) {
			if (previewVersion) {
				path = "small/preview_attractions_";
			} else {
				path = "attractions/";
			}
		} else if (isDecoration(key)) {
			if (previewVersion) {
				path = "small/preview_decorations_";
			} else {
				path = "decorations/";
			}
		} else if (isHouse(key)) {
			if (previewVersion) {
				path = "small/preview_houses_";
			} else {
				path = "houses/";
			}
		} else if (isDestination(key)) {
			// Destination images are returned straight away, without the suffixes or the
			// asset-existence check used for the other categories.
			img = "images/destinations/" + key + ".png";
			// Asia variant modification
			if (Game.ASIA_VARIANT) {
				img = img.replace("asia_", ""); 
			}
			return img;
		}
		
		// Previews never carry image or frame suffixes; only the level and gray flags can still
		// change a preview name.
		if (previewVersion) {
			image = null;
			frame = null;
		}
		
		// An image index of 0 is treated like null and adds no suffix. For a non-preview, non-gray
		// key k in the airport folder with level 2, image 1 and frame 0, the name is
		// "images/airport/k_lvl2_i1_f0.png".
		img = F.toString(
			"images/",
			path,
			key,
			
			level == null || useSameImageForAllUpgrades(key) ? 
					"" : F.toString("_lvl", String.valueOf(level)),
			
			(image == null || image == 0) ?
					"" : F.toString("_i", String.valueOf(image)),
			
			(frame == null) ?
					"" : F.toString("_f", String.valueOf(frame)),
				
			grayscale ? "_gray" : "",
		
			".png"
		);

		// When the asset is missing and a level was given, the name is rebuilt with level null,
		// keeping the frame only if one was given. In the example above this tries
		// "images/airport/k_i1_f0.png". Because that call has no level, the recursion stops there
		// and its name is returned whether or not the asset exists.
		if (ResourceManager.assetExists(img)) {
			return img;
		}
		
		// image does not exist
		
		if (frame == null || level == null) {
			// without a frame, fall back to the version without level and frame;
			// otherwise the name is returned as it is
			if (level != null) {
				img = getImageFileName(key, null, image, null, previewVersion, grayscale);
			}
		} else {
			// tried the level version, try without level
			img = getImageFileName(key, null, image, frame, previewVersion, grayscale);
		}
		
		return img;
	}
	
	public static String getImageFileName(String key) {
		return getImageFileName(key, null, null, null, false, false);
	}

	public static String getImageFileName(String key, Integer image) {
		return getImageFileName(key, null, image, null, false, false);
	}
	
	public static String getImageFileName(String key, Integer image, Integer frame) {
		return getImageFileName(key, null, image, frame, false, false);
	}

	/**
	 * A level of 0 is mapped to null, so level 0 never produces a "_lvl0" suffix. The other
	 * int-level overloads do the same.
	 */
	public static String getImageFileName(String key, int level) {
		return getImageFileName(key, level == 0 ? null : level, null, null, false, false);
	}

	public static String getImageFileName(String key, int level, Integer image, Integer frame) {
		return getImageFileName(key, level == 0 ? null : level, image, frame, false, false);
	}

	public static String getGrayImageFileName(String key) {
		return getImageFileName(key, null, null, null, false, true);
	}	
	
	public static String getGrayImageFileName(String key, int level) {
		return getImageFileName(key, level == 0 ? null : level, null, null, false, true);
	}
	
	public static String getPreviewImageFileName(String key) {
		return getImageFileName(key, null, null, null, true, false);
	}
	
	public static String getPreviewImageFileName(String key, int level) {
		return getImageFileName(key, level == 0 ? null : level, null, null, true, false);
	}

	/**
	 * Picks image 1 and frame 1 only when the definition declares more than one image or frame.
	 * For frames "4" and images "1", the name gets "_f1" but no "_i" suffix. The bitmap is then
	 * loaded unscaled with alpha.
	 */
	public static Bitmap getAlphaBitmapUnscaled(String key, int level) {
		
		String frames = ObjectDefinition.getProperty(key, "frames");
		String images = ObjectDefinition.getProperty(key, "images");

		int amountFrames = (frames == null) ? 1 : F.toInt(frames, 1);
		int amountImages = (images == null) ? 1 : F.toInt(images, 1);

		String imageFileName = getImageFileName(key, level, amountImages > 1 ? 1 : null, amountFrames > 1 ? 1 : null);

		return ResourceManager.getAlphaBitmapUnscaled(imageFileName);

	}
	public static Bitmap getBitmapUnscaled(String key, int level) {
		
		String frames = ObjectDefinition.getProperty(key, "frames");
		String images = ObjectDefinition.getProperty(key, "images");

		int amountFrames = (frames == null) ? 1 : F.toInt(frames, 1);
		int amountImages = (images == null) ? 1 : F.toInt(images, 1);

		String imageFileName = getImageFileName(key, level, amountImages > 1 ? 1 : null, amountFrames > 1 ? 1 : null);

		return ResourceManager.getBitmapUnscaled(imageFileName);

	}
	
	/**
	 * Uses level 0, so the name has no level suffix, and the bitmap is loaded scaled to
	 * PREVIEW_SIZE in both directions.
	 */
	public static Bitmap getBitmapSkipCache(String key) {
		
		String frames = ObjectDefinition.getProperty(key, "frames");
		String images = ObjectDefinition.getProperty(key, "images");

		int amountFrames = (frames == null) ? 1 : F.toInt(frames, 1);
		int amountImages = (images == null) ? 1 : F.toInt(images, 1);

		String imageFileName = getImageFileName(key, 0, amountImages > 1 ? 1 : null, amountFrames > 1 ? 1 : null);

		return ResourceManager.getBitmap(imageFileName, PREVIEW_SIZE, PREVIEW_SIZE);

	}
	
	public static Bitmap getGrayBitmap(String key) {
		String imageFileName = getGrayImageFileName(key);
		return ResourceManager.getBitmap(imageFileName, PREVIEW_SIZE, PREVIEW_SIZE);
	}
	
	public static Bitmap getGrayBitmap(String key, int level) {
		String imageFileName = getGrayImageFileName(key, level);
		return ResourceManager.getBitmap(imageFileName, PREVIEW_SIZE, PREVIEW_SIZE);
	}
	
	public static Bitmap getPreviewBitmap(String key) {
		String imageFileName = getPreviewImageFileName(key);
		return ResourceManager.getBitmap(imageFileName, PREVIEW_SIZE, PREVIEW_SIZE);
	}
	
	public static Bitmap getPreviewBitmap(String key, int level) {
		String imageFileName = getPreviewImageFileName(key, level);
		return ResourceManager.getBitmap(imageFileName, PREVIEW_SIZE, PREVIEW_SIZE);
	}
	
	/**
	 * Loads the preview at PREVIEW_SIZE and converts it with F.toGrayscale, rather than looking up
	 * a separate "_gray" asset as getGrayBitmap does.
	 */
	public static Bitmap getGrayPreviewBitmap(String key) {
		
		String imageFileName = getPreviewImageFileName(key);
		Bitmap bmp = ResourceManager.getBitmap(imageFileName, PREVIEW_SIZE, PREVIEW_SIZE);

		return F.toGrayscale(bmp, 255);
		
	}
	
	public static Bitmap getGrayPreviewBitmap(String key, int level) {
		
		String imageFileName = getPreviewImageFileName(key, level);
		Bitmap bmp = ResourceManager.getBitmap(imageFileName, PREVIEW_SIZE, PREVIEW_SIZE);

		return F.toGrayscale(bmp, 255);
		
	}
	
	public static Tile.Type getTileType(String key) {
		
		// The surface property is compared case-insensitively. A missing or unrecognised value
		// yields LAND, so this method never returns AIRPORT or CITY.
		String ttype = ObjectDefinition.getProperty(key, "surface");
		Tile.Type tileType = Tile.Type.LAND;
		
		if (ttype != null) {
			if (ttype.equalsIgnoreCase("water")) {
				tileType = Tile.Type.WATER;
			} else if (ttype.equalsIgnoreCase("beach")) {
				tileType = Tile.Type.BEACH;
			} else if (ttype.equalsIgnoreCase("shore")) {
				tileType = Tile.Type.SHORE;
			}
		} 
			
		return tileType;
		
	}

	/**
	 * Each medal kind is checked only when that kind is required, and any shortfall locks the
	 * object. After that, an unlockLevel above the player's level locks it. For example,
	 * unlockLevel 5 at player level 4 returns true.
	 */
	public static boolean isLocked(String key) {
		
		if (bronzeMedalsNeededToBuild(key) > 0) {
			if (bronzeMedalsNeededToBuild(key) > GameState.getAmountBronzeMedals()) {
				return true;
			}
		}

		if (silverMedalsNeededToBuild(key) > 0) {
			if (silverMedalsNeededToBuild(key) > GameState.getAmountSilverMedals()) {
				return true;
			}
		}

		if (goldMedalsNeededToBuild(key) > 0) {
			if (goldMedalsNeededToBuild(key) > GameState.getAmountGoldMedals()) {
				return true;
			}
		}
		
		return F.toInt(ObjectDefinition.getProperty(key, "unlockLevel"), 0) > GameState.getLevel();
	}

	public static int getUnlockLevel(String key) {
		return F.toInt(ObjectDefinition.getProperty(key, "unlockLevel"), 0);
	}
	
	public static int getDiamondsCostWhenMaximumReached(String key) {
		
		// The unlock level is raised to at least 1, so unlockLevel 0 gives 35 + 1*4 = 39 diamonds,
		// and unlockLevel 10 gives 35 + 40 = 75.
		int level = F.toInt(ObjectDefinition.getProperty(key, "unlockLevel"), 0);
		
		level = Math.max(1, level);
		
		return 35 + level * 4;
		
	}

	/**
	 * A maxFacilities of 0 means unlimited and always returns false. With a limit of 3, this
	 * returns true once 3 or more are built.
	 */
	public static boolean maximumFacilitiesReached(String key) {
		
		int maxFacilities = F.toInt(ObjectDefinition.getProperty(key, "maxFacilities"), 0);
		
		if (maxFacilities != 0) {
			int builtAmount = GameState.countFacilities(key);
			return (builtAmount >= maxFacilities);
		}
		
		return false;
	}
	
	/**
	 * Builds the multi-line text for the build dialog from definition properties and localized
	 * resource strings: price, key-specific lines, profit, size, construction time, then unlock or
	 * limit and surface notes. It reads GameActivity.instance, so it needs a running activity.
	 */
	public static String getConstructionDetails(String key) {
		
		System.out.println("Key === " + key);

		long cc = F.toLong(ObjectDefinition.getProperty(key, "constructionCash"), 0);
		long cd = F.toLong(ObjectDefinition.getProperty(key, "constructionDiamonds"), 0);
		int ctime = F.toInt(ObjectDefinition.getProperty(key, "constructionTime"), 0);
		
		System.out.println("F.timeFormat(ctime) = " + F.timeFormat(ctime)  + ",  ctime = " + ctime);
		
		int maxFacilities = F.toInt(ObjectDefinition.getProperty(key, "maxFacilities"), 0);
		int blocksX = F.toInt(ObjectDefinition.getProperty(key, "blocksX"), 0);
		int blocksY = F.toInt(ObjectDefinition.getProperty(key, "blocksY"), 0);
		
		int level = F.toInt(ObjectDefinition.getProperty(key, "unlockLevel"), 0);
		
		int pp = F.toInt(ObjectDefinition.getProperty(key, "profitPoints"), 0);
		int pc = F.toInt(ObjectDefinition.getProperty(key, "profitCash"), 0);
		int ptime = F.toInt(ObjectDefinition.getProperty(key, "profitTime"), 0);

		int bronzeStars = bronzeMedalsNeededToBuild(key);
		int silverStars = silverMedalsNeededToBuild(key);
		int goldStars = goldMedalsNeededToBuild(key);
		
		// Once the limit is reached, the cash cost is dropped and a diamond cost from
		// getDiamondsCostWhenMaximumReached is shown instead.
		if (maximumFacilitiesReached(key)) {
			cc = 0;
			cd = getDiamondsCostWhenMaximumReached(key);
		}
		
		String profitDetails = "";
		String levelDetails = "";
		
		String priceTitle;

		String free = GameActivity.instance.getResources().getString(R.string.free);
		String diamonds = GameActivity.instance.getResources().getString(R.string.diamonds);
		String cash = GameActivity.instance.getResources().getString(R.string.cash);
		
		// The price title takes the first non-zero cost in this order: bronze, silver, gold
		// medals, then diamonds, then cash, and otherwise the "free" text.
		if (bronzeStars > 0) {
			
			String stars = GameActivity.instance.getResources().getString(R.string.bronze_stars);
			priceTitle = F.numberFormat(bronzeStars, false) + " " + stars;
			
		} else if (silverStars > 0) {
			
			String stars = GameActivity.instance.getResources().getString(R.string.silver_stars);
			priceTitle = F.numberFormat(silverStars, false) + " " + stars;
			
		} else if (goldStars > 0) {
			
			String stars = GameActivity.instance.getResources().getString(R.string.gold_stars);
			priceTitle = F.numberFormat(goldStars, false) + " " + stars;
			
		} else if (cd > 0) {

			priceTitle = F.numberFormat(cd, false) + " " + diamonds;

		} else if (cc > 0) {

			priceTitle = F.numberFormat(cc, false) + " " + cash;
			
		} else {
			
			priceTitle = GameActivity.instance.getResources().getString(R.string.free);

		}

		// Cash profit takes precedence. Point profit is labelled only for houses (passengers) and
		// for attractions or landmarks (tourist points), so other keys with only points get no
		// profit line.
		if (pc > 0) {
			profitDetails = F.numberFormat(pc, false) + " " + cash;
		} else if (pp > 0 && isHouse(key)) {
			profitDetails = F.numberFormat(pp, false) + " " + GameActivity.instance.getResources().getString(R.string.passengers);
		} else if (pp > 0 && isAttraction(key)) {
			profitDetails = F.numberFormat(pp, false) + " " + GameActivity.instance.getResources().getString(R.string.tourist_points);
		} else if (pp > 0 && isLandmark(key)) {	
			profitDetails = F.numberFormat(pp, false) + " " + GameActivity.instance.getResources().getString(R.string.tourist_points);
		}
		
		// The unlock level is shown only while the object is locked and has an unlock level.
		// Otherwise any facility limit is shown. The surface note is appended after either.
		if (isLocked(key) && level > 0) {
			levelDetails = "\n" + GameActivity.instance.getResources().getString(R.string.building_unlocked_at, level);
		} else if (maxFacilities > 0) {
			levelDetails = "\n" + GameActivity.instance.getResources().getString(R.string.building_max_facilities, maxFacilities);
		}
		
		if (ObjectManager.getTileType(key) == Tile.Type.BEACH) {
			levelDetails = levelDetails + "\n" + GameActivity.instance.getResources().getString(R.string.building_tile_type_beach);
		} else if (getTileType(key) == Tile.Type.SHORE) {
			levelDetails = levelDetails + "\n" + GameActivity.instance.getResources().getString(R.string.building_tile_type_shore);
		} else if (getTileType(key) == Tile.Type.WATER) {
			levelDetails = levelDetails + "\n" + GameActivity.instance.getResources().getString(R.string.building_tile_type_water);
		} else if (getTileType(key) == Tile.Type.AIRPORT) {
			levelDetails = levelDetails + "\n" + GameActivity.instance.getResources().getString(R.string.building_tile_type_airport);
		} else if (getTileType(key) == Tile.Type.CITY) {
			levelDetails = levelDetails + "\n" + GameActivity.instance.getResources().getString(R.string.building_tile_type_city);
		}
		
		String price = GameActivity.instance.getResources().getString(R.string.price) + ": " + priceTitle + "\n";
		
		// These keys add fixed explanatory lines after the price line, filled with constant
		// figures or values from RepairFacility and FuelSilo. The fueldepot line uses its own
		// profitPoints and profitTime.
		if (key.equalsIgnoreCase("cargofacility")) {
			price = price + GameActivity.instance.getResources().getString(R.string.cargofacility_description, 
							125,
							F.timeFormat(1200L),
							200) + "\n";
		} else if (key.equalsIgnoreCase("repairfacilitity")) {
			price = price + GameActivity.instance.getResources().getString(R.string.repairfacility_description, 
					"30%",
					RepairFacility.getMaxRepairDiscountPercentage()+"%") + "\n";
		} else if (key.equalsIgnoreCase("fueldepot")) {
			price = price + GameActivity.instance.getResources().getString(R.string.fuel_within, pp, F.timeFormat(ptime)) + "\n";
			price = price + GameActivity.instance.getResources().getString(R.string.fuel_storage_increase, 200) + "\n";
		} else if (key.equalsIgnoreCase("fuelpump")) {
			price = price + GameActivity.instance.getResources().getString(R.string.fuel_profit_details) + "\n";	
		} else if (key.equalsIgnoreCase("fuelsilo")) {
			price = price + GameActivity.instance.getResources().getString(R.string.fuel_storage_details, 800, 0) + "\n";
			price = price + GameActivity.instance.getResources().getString(R.string.fuel_storage_details, FuelSilo.getMaxStorage(), 8) + "\n";
		}
		
		// The profit line appears only when profitDetails is non-empty, and the construction-time
		// text only when ctime is positive. levelDetails already begins with its own line breaks.
		return price +
				( 
				profitDetails == null || profitDetails.equals("") ?
				"" :
				GameActivity.instance.getResources().getString(R.string.profit_within, profitDetails, F.timeFormat(ptime)) + "\n"
				) +
				GameActivity.instance.getResources().getString(R.string.size) + ": " + blocksX + "x" + blocksY + "\n" +
				(ctime > 0 ? 
				GameActivity.instance.getResources().getString(R.string.construction_time) + ": " +
				F.timeFormat(ctime) + "，成为至尊会员等级可大量缩短时间"
				: "") +
				levelDetails;
		
	}
	
	
	
	/**
	 * The anchor tile must exist and the location must be valid. In that case the unit is
	 * registered with GameState and placed on every tile of its footprint, skipping tiles off the
	 * grid. Otherwise its sprite is cleared and it is not added.
	 */
	public static void addToGame(StaticUnit building) {
	 
		if (!building.isValidLocation()) F.debug(building.getName() + ": !isValidLocation");
		
		if (Game.grid.getTile(building.getGridX(), building.getGridY()) != null && building.isValidLocation()) {
			
			GameState.addUnit(building);
			
			// A 2x2 building at (3,4) is placed on tiles (3,4), (3,5), (4,4) and (4,5).
			for (int x = (int) building.getGridX(); x < (int) building.getGridX() + building.getBlocksSizeX(); x++) {
				for (int y = (int) building.getGridY(); y < (int) building.getGridY() + building.getBlocksSizeY(); y++) {
					if (Game.grid.getTile(x, y) != null) Game.grid.getTile(x, y).placeObject(building);
				}
			}
			
		} else {

			building.setSprite(null);
			
		}
		
	}	
	
	
	/**
	 * Takes the id from the record's "id" value, not from record.getId() as getObject does.
	 * Missing coordinates default to 0.
	 */
	public static Road getRoad(DataCollection.Record record) {		
		
		Road road = new Road(F.toInt(record.getValue("id"), 0));
		road.setCoordinates(
				F.toInt(record.getValue("gridX"), 0), 
				F.toInt(record.getValue("gridY"), 0));
		
		return road;		
		
	}
	
	
	/**
	 * Builds the unit for a record and restores its position, level, mirroring and timers. A
	 * construction or upgrade whose time has run out becomes active. In that case the time passed
	 * since its stored time stamp is taken off the profit timer.
	 */
	public static StaticUnit getObject(int state, DataCollection.Record record) {
		
		int id = F.toInt(record.getId(), 0);
		String key = record.getValue("key");
		StaticUnit building = null;
		GridObject object = null;
		
		// Roads are matched by prefix and returned after getRoad, without state, timers or
		// mirroring.
		if (key.startsWith("road")) {
			
			building = getRoad(record);
			
		} else {
			
			System.out.println("选取一个建筑   key = " + key);
			
			// Specific keys are matched before the category lists, so, for example, "fuelpump"
			// gets FuelPump even if it is also in a list. Landmarks are built as Attraction.
			if (key.equalsIgnoreCase("cargofacility")) {

				building = new CargoFacility(id, key, state);
				object = (GridObject)building;
				
			} else if (key.equalsIgnoreCase("repairfacilitity")) {
				
				building = new RepairFacility(id, key, state);
				object = (GridObject)building;
				
			} else if (key.equalsIgnoreCase("fueldepot")) {
				
				building = new FuelDepot(id, key, state);
				object = (GridObject)building;
				
			} else if (key.equalsIgnoreCase("fuelpump")) {
				
				building = new FuelPump(id, key, state);
				object = (GridObject)building;
				
			} else if (key.equalsIgnoreCase("fuelsilo")) {
				
				building = new FuelSilo(id, key, state);
				object = (GridObject)building;
				
			} else if (key.startsWith("hangar")) {

				building = new Hangar(id, key, state);
				object = (GridObject)building;
				
			} else if (key.startsWith("runway")) {
					
				building = new Runway(id, key, state);
				object = (GridObject)building;
				
			} else if (key.equalsIgnoreCase("terminal")) {
				
				building = new Terminal(id, key, state);
				object = (GridObject)building;
				
			} else if (key.equalsIgnoreCase("traffictower")) {
				
				building = new TrafficTower(id, key, state);
				object = (GridObject)building;
				
			} else if (isAccomodation(key)) {
				
				building = new Accomodation(id, key, state);
				object = (GridObject)building;
				
			} else if (isAttraction(key) || isLandmark(key)) {
				
				building = new Attraction(id, key, state);
				object = (GridObject)building;
				
			} else if (isDecoration(key)) {
			
				building = new Decoration(id, key, state);
				object = (GridObject)building;
				
			} else if (isHouse(key)) {
	
				building = new House(id, key, state);
				object = (GridObject)building;
				
			}

			
			// Coordinates are set only when both are stored. Otherwise the object keeps whatever
			// the constructor set.
			if (record.getValue("gridX") != null && 
					record.getValue("gridY") != null) {
				object.setCoordinates(
						F.toInt(record.getValue("gridX"), 0), 
						F.toInt(record.getValue("gridY"), 0));
			}

			if (record.getValue("currentLevel") != null) {
				object.setCurrentUpgradeLevel(F.toInt(record.getValue("currentLevel"), 0));
			}
			
			if (building != null) {
				
				System.out.println("设置建筑属性！！！！！！！！！");
				object.setState(state);
				System.out.println("building.getState() = " + object.getState());

				// A unit is mirrored only when the stored "mirrored" value is exactly 1, matching
				// the "1"/"0" written by getObjectProperties.
				if (F.toInt(record.getValue("mirrored"), 0) == 1) {
					object.mirror();
				}
				
				// state 2: under construction, 4: upgrading, 5: being demolished
				if (object.getState() == StaticUnit.STATE_BUILDING) {
					// A stored positive time stamp restores the absolute end time. Without one,
					// the timer restarts with the full duration counted from now.
					long ts = F.toLong(record.getValue("constructionTimeStamp"), 0);
					if (ts > 0) {
						object.setConstructionTimer(new Alert(ts));
					} else {
						object.setConstructionTimer(Alert.setRelativeExpirationSeconds(object.getConstructionTime()));
					}
					
				} else if (object.getState() == StaticUnit.STATE_UPGRADING) {
					if (F.toLong(record.getValue("upgradeTimeStamp"), 0) > 0) {
						object.setUpgradeTimer(new Alert(F.toLong(record.getValue("upgradeTimeStamp"), 0)));
					} else {
						object.setUpgradeTimer(Alert.setRelativeExpirationSeconds(object.getUpgradeTime()));
					}
					
				} else if (object.getState() == StaticUnit.STATE_DEMOLISHING) {
					long ts = F.toLong(record.getValue("demolishTimeStamp"), 0);
					if (ts > 0) {
						object.setDemolishTimer(new Alert(ts));
					} else {
						object.setDemolishTimer(Alert.setRelativeExpirationSeconds(object.getDemolishTime()));
					}
				}
				
				
	
				// Stays 0 unless a construction or upgrade is found finished on load. In that case
				// it holds the seconds between its stored time stamp and now, which is later taken
				// off the profit timer.
				long reduceProfitTimeSeconds = 0;
				
				// state 3: active
				if (object.getState() == StaticUnit.STATE_BUILDING && object.checkConstruction()) {
					long ts = F.toLong(record.getValue("constructionTimeStamp"), 0);
					reduceProfitTimeSeconds = F.getSecondsDiff(ts, F.getYYYYMMDDHHSS());
					object.setState(StaticUnit.STATE_ACTIVE);
					
				}
				// Checked after the construction step, so only one of the two can apply to a given
				// load.
				if (object.getState() == StaticUnit.STATE_UPGRADING && object.checkUpgrade()) {
					long ts = F.toLong(record.getValue("upgradeTimeStamp"), 0);
					reduceProfitTimeSeconds = F.getSecondsDiff(ts, F.getYYYYMMDDHHSS());	
					object.setState(StaticUnit.STATE_ACTIVE);
				
				}
				
				// Profit timers are set only for keys with profit points or cash, or for the three
				// listed keys, and only once the unit is active.
				if (F.toInt(ObjectDefinition.getProperty(key, "profitPoints"), 0) > 0 ||
					F.toInt(ObjectDefinition.getProperty(key, "profitCash"), 0) > 0 ||
					key.equalsIgnoreCase("fueldepot") ||
					key.equalsIgnoreCase("fuelpump") ||
					key.equalsIgnoreCase("cargofacility")) {
							
					if (object.getState() == StaticUnit.STATE_ACTIVE) {
						long ts = F.toLong(record.getValue("profitTimeStamp"), 0);
						if (ts > 0) {
							// When nothing finished during this load, the stored profit time stamp
							// is used unchanged.
							if (reduceProfitTimeSeconds == 0) {
								object.setProfitTimer(new Alert(ts));
							} else {
								// With 600 seconds left on the stored profit alert and 200 seconds
								// counted since completion, the timer becomes 400. A result of 900
								// seconds since completion gives -300, clamped to 1, so the profit
								// is due right away.
								long diff = new Alert(F.toLong(record.getValue("profitTimeStamp"), 0)).getTimeLeftSeconds();
								diff = diff - reduceProfitTimeSeconds;
								object.setProfitTimer(Alert.setRelativeExpirationSeconds(Math.max(1, diff)));
							}
						} else {
							// Without a stored time stamp, the full profit time less the time
							// already passed is used, and this one is not clamped. It is stored,
							// so the next start goes on from it.
							object.setProfitTimer(Alert.setRelativeExpirationSeconds(object.getProfitTime()-reduceProfitTimeSeconds));
							object.saveToDb();
						}
					
					}
				}				
				
			}
			
		}
		
		return building;
		
	}

	
	/**
	 * Records without a key, with a key that exists rejects, or whose anchor tile is off the grid
	 * or already occupied are skipped. Only the anchor tile is checked before addToGame places the
	 * whole footprint.
	 */
	public static void loadFromDb(DataCollection.Record record) {
		
		if (record.getValue("key") != null) {
			if (exists(record.getValue("key"))) {
				Tile tile = Game.grid.getTile(F.toInt(record.getValue("gridX"), 0), F.toInt(record.getValue("gridY"), 0));
				if (tile != null && tile.getObject() == null) {
					// a stored dragging state is loaded as active
					int state = F.toInt(record.getValue("state"), StaticUnit.STATE_ACTIVE);
					if (state == StaticUnit.STATE_DRAGGING) state = StaticUnit.STATE_ACTIVE;
					StaticUnit object = getObject(state, record);
					ObjectManager.addToGame(object);
				}
			}
		}
		
	}
	
	
	/**
	 * Serialises a unit into the string map whose keys getObject reads back. blocksX and blocksY
	 * are written as well.
	 */
	public static HashMap<String, String> getObjectProperties(StaticUnit object) {
		
		HashMap<String,String> prop = new HashMap<String,String>();
		
		prop.put("state", object.getState()+"");
		prop.put("currentLevel", object.getCurrentUpgradeLevel()+"");
		prop.put("blocksX", object.getBlocksSizeX()+"");
		prop.put("blocksY", object.getBlocksSizeY()+"");
		prop.put("mirrored", object.isMirrored() ? "1" : "0");
		
		// An id of 0 or null is left out, so the record carries no id until the unit has a real
		// one.
		if (object.getId() != null && object.getId() != 0) {
			prop.put("id", "" + object.getId());
		}
		if (object.getKey() != null) {
			prop.put("key", object.getKey());
		}
		if (object.getConstructionExpirationTimeStamp() != null) {
			prop.put("constructionTimeStamp", "" + object.getConstructionExpirationTimeStamp());
		}
		if (object.getUpgradeExpirationTimeStamp() != null) {
			prop.put("upgradeTimeStamp", "" + object.getUpgradeExpirationTimeStamp());
		}
		if (object.getDemolishExpirationTimeStamp() != null) {
			prop.put("demolishTimeStamp", "" + object.getDemolishExpirationTimeStamp());
		}
		if (object.getGridX() != null) {
			prop.put("gridX", "" + object.getGridX());
		}
		if (object.getGridY() != null) {
			prop.put("gridY", "" + object.getGridY());
		}
		
		// profitTimeStamp is written only for these six types. A type that passes the profit check
		// in getObject but is not listed here gets a full profit timer at each load, which is then
		// saved.
		if (object instanceof Accomodation && ((Accomodation)object).getProfitExpirationTimeStamp() != null) {
			prop.put("profitTimeStamp", "" + ((Accomodation)object).getProfitExpirationTimeStamp());
		}
		if (object instanceof Attraction && ((Attraction)object).getProfitExpirationTimeStamp() != null) {
			prop.put("profitTimeStamp", "" + ((Attraction)object).getProfitExpirationTimeStamp());
		}
		if (object instanceof House && ((House)object).getProfitExpirationTimeStamp() != null) {
			prop.put("profitTimeStamp", "" + ((House)object).getProfitExpirationTimeStamp());
		}
		if (object instanceof FuelDepot && ((FuelDepot)object).getProfitExpirationTimeStamp() != null) {
			prop.put("profitTimeStamp", "" + ((FuelDepot)object).getProfitExpirationTimeStamp());
		}		
		if (object instanceof FuelPump && ((FuelPump)object).getProfitExpirationTimeStamp() != null) {
			prop.put("profitTimeStamp", "" + ((FuelPump)object).getProfitExpirationTimeStamp());
		}
		if (object instanceof CargoFacility && ((CargoFacility)object).getProfitExpirationTimeStamp() != null) {
			prop.put("profitTimeStamp", "" + ((CargoFacility)object).getProfitExpirationTimeStamp());
		}		
		
		return prop;
		
	}
	
	
}
