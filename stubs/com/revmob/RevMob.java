/*
 * Stand-in for the RevMob ad SDK, which no registry serves: it starts no ad session and loads no
 * ads, so that the game runs without an ad service. Only the members that the game calls are here.
 */
package com.revmob;

import android.app.Activity;

import com.revmob.ads.fullscreen.RevMobFullscreen;

public class RevMob {

	public static RevMob start(Activity activity) {
		return new RevMob();
	}

	public RevMobFullscreen createFullscreen(Activity activity, Object listener) {
		return new RevMobFullscreen();
	}
}
