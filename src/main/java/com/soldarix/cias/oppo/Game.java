/*
 * Sets the Asia variant flag and passes this app's alarm receiver, package, platform, version and
 * other settings to the shared game setup, before the base activity's onCreate runs.
 */
package com.soldarix.cias.oppo;

import android.os.Bundle;

import engine.GameActivity;

public class Game extends game.Game{
	
	/**
	 * Static, so Alarm.onReceive can run the same setup without an activity.
	 */
	protected static void init() {
		
		init(
			new Alarm(),
			Game.class.getPackage().getName(),
			GameActivity.Platform.GOOGLE_PLAY,
			"6.0.8",
			false,
			false,
			"sty-jd3w-oppo",
			"com.soldarix.cias.oppo",
			true

		);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		ASIA_VARIANT = true;
		init();
		super.onCreate(savedInstanceState);
	}

}
