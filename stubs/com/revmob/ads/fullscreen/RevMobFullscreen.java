/*
 * Stand-in for the RevMob fullscreen ad: there is no ad service behind it, so show() only logs
 * that there is no ad to show.
 */
package com.revmob.ads.fullscreen;

import android.util.Log;

public class RevMobFullscreen {

	public void show() {
		Log.i("RevMob", "stand-in: no fullscreen ad to show");
	}
}
