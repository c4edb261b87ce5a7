package definitions;

import java.util.HashMap;
import java.util.LinkedHashMap;

import common.F;

/**
 * A player level from assets/definitions/levels.txt: "[level]" then xp (the total XP at which the
 * level starts), cash and diamonds (the reward for reaching it). Levels run 1..MAX without gaps.
 */
public class LevelDefinition {

	private static LinkedHashMap<String, HashMap<String, String>> levels;

	private final HashMap<String, String> values;

	/** A level past the last one has no values (0 XP, no rewards). */
	public LevelDefinition(int level) {
		HashMap<String, String> found = levels().get(String.valueOf(level));
		// A missing level gets an empty map, so every getter falls back to 0.
		values = (found == null ? new HashMap<String, String>() : found);
	}

	/** The highest level whose XP threshold is reached; below the first threshold, level 1. */
	public static int getLevelByXP(long xp) {
		int level = 1;
		// This assumes the keys run 1..size() and stops at the first level not reached. For
		// example, thresholds 0, 100 and 250 with xp 120 give level 2.
		for (int next = 2; next <= levels().size() && new LevelDefinition(next).getXP() <= xp; next++)
			level = next;
		return level;
	}

	/** The XP at which the last level starts; XP is capped there. */
	public static long getMaxXP() {
		// size() is the last level's number only because the levels run from 1 without gaps.
		return new LevelDefinition(levels().size()).getXP();
	}

	public long getXP() {
		return F.toLong(values.get("xp"), 0);
	}

	public long getCash() {
		return F.toLong(values.get("cash"), 0);
	}

	public long getDiamonds() {
		return F.toLong(values.get("diamonds"), 0);
	}

	private static synchronized LinkedHashMap<String, HashMap<String, String>> levels() {
		// The file is read on first use and kept. The method is synchronized so that two threads
		// do not both read it.
		if (levels == null) levels = ObjectDefinition.read("definitions/levels.txt");
		return levels;
	}
}
