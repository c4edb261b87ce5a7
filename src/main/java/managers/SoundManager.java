/*
 * Plays short sounds from one SoundPool, built on the first play with four streams at game usage.
 * The first call for a resource only starts the load, and the load listener plays the sound once
 * it succeeds. Later calls play the sound straight away.
 */
package managers;

import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

import engine.GameActivity;

import java.util.HashSet;

/** Plays the short res/raw sounds; a sound is loaded on its first play and kept. */
public class SoundManager {

	private static SoundPool pool;
	/** Raw resource id -> SoundPool sound id. */
	private static final SparseIntArray sounds = new SparseIntArray();
	private static final HashSet<Integer> loaded = new HashSet<Integer>();

	public static void playSfx(int resId) {
		// Id 0 is what getIdentifier returns for an unknown name.
		if (GameActivity.instance == null || resId == 0)
			return;
		if (pool == null) {
			pool = new SoundPool.Builder().setMaxStreams(4)
					.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();
			pool.setOnLoadCompleteListener((soundPool, soundId, status) -> {
				// Status 0 is a successful load; a failed load never enters loaded.
				if (status == 0) {
					loaded.add(soundId);
					soundPool.play(soundId, 1, 1, 1, 0, 1);
				}
			});
		}
		// SparseIntArray.get gives 0 for a missing key, so 0 means the sound was never requested.
		// While a load is still running, further calls play nothing.
		int soundId = sounds.get(resId);
		if (soundId == 0)
			sounds.put(resId, pool.load(GameActivity.instance, resId, 1));
		else if (loaded.contains(soundId))
			pool.play(soundId, 1, 1, 1, 0, 1);
	}

	/** Plays res/raw/name. */
	public static void playSfx(String name) {
		if (GameActivity.instance != null)
			playSfx(GameActivity.instance.getResources().getIdentifier(name, "raw", GameActivity.instance.getPackageName()));
	}
}
