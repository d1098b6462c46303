/*
 * Resolves the package's launcher intent, builds whichever activity it names, and checks that it
 * is the game screen in start mode: the start button is enabled and reads "Start", the four game
 * buttons are disabled, and buttons 1 to 4 have four different sound numbers, none of them 999.
 */
package com.dalledex.simon;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** Job 1: the launcher opens the game screen in start mode. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherOpensGameScreenInStartMode() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class is taken from the launch intent rather than named directly, so the cast on the
		// next line fails if the launcher points anywhere else.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		MainActivity game = (MainActivity) activity;

		Button start = game.findViewById(R.id.buttonStart);
		assertTrue(start.isEnabled());
		assertEquals("Start", start.getText().toString());
		for (int id : new int[] {R.id.button1, R.id.button2, R.id.button3, R.id.button4}) {
			assertFalse(game.findViewById(id).isEnabled());
		}
		// A set keeps only distinct values, so a size of 4 means no two buttons share a sound.
		Set<Integer> sounds = new HashSet<Integer>();
		for (int x = 1; x < 5; x++) {
			sounds.add(game.buttonSounds[x]);
		}
		assertEquals(4, sounds.size());
		assertFalse(sounds.contains(999));
	}
}
