/*
 * Opens the high-score screen with a string rank extra, as the game opens it, then checks the ten
 * rows, when the rating button appears, the share chooser, the store link with its toast, the
 * options menu, and when leaving the screen shows an ad. Preferences come from the shared
 * application context, so a test seeds them before opening a screen and reads them afterwards. An
 * ad showing is counted by log lines under the "RevMob" tag, since each show() writes one,
 * together with the lastTimeShowedAd time stamp.
 */
package com.dalledex.simon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5-9 on the high-score screen, opened as the game opens it. */
@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {
	/**
	 * Rank n is read from ROWS[n − 1].
	 */
	static final int[] ROWS = {R.id.highScore1, R.id.highScore2, R.id.highScore3, R.id.highScore4,
			R.id.highScore5, R.id.highScore6, R.id.highScore7, R.id.highScore8, R.id.highScore9,
			R.id.highScore10};

	SharedPreferences scores() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(HighScoreActivity.GAME_PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * setup() runs the activity through create, start and resume, so the rows are filled before
	 * the controller is returned.
	 */
	ActivityController<HighScoreActivity> open(String rank) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HighScoreActivity.class);
		intent.putExtra("barkingSimonRank", rank);
		return Robolectric.buildActivity(HighScoreActivity.class, intent).setup();
	}

	String row(HighScoreActivity screen, int rank) {
		return ((TextView) screen.findViewById(ROWS[rank - 1])).getText().toString();
	}

	@Test
	public void tableShowsSavedScoresMarksTheNewRankAndHidesRatingUntilFourShowings() {
		HighScoreActivity screen = open("3").get();
		for (int rank = 1; rank <= 10; rank++) {
			// Unseeded rows read from 10 down to 1, and only the passed rank is marked; rank 3,
			// for example, reads "8 Barks (New Score)".
			assertEquals((11 - rank) + (rank == 3 ? " Barks (New Score)" : " Barks"), row(screen, rank));
		}
		// The showing count is unset here, and the rating button stays hidden.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.rating).getVisibility());

		// Only rows 1 and 10 are changed; a showing count of 4 makes the rating button visible.
		scores().edit().putInt("highScore1", 42).putInt("highScore10", 7).putInt("highScoreShownTimes", 4).commit();
		screen = open("10").get();
		assertEquals("42 Barks", row(screen, 1));
		assertEquals("7 Barks (New Score)", row(screen, 10));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rating).getVisibility());
	}

	@Test
	public void shareOffersTheRowsAndLinkAsPlainText() {
		HighScoreActivity screen = open("1").get();
		screen.findViewById(R.id.mainShare).performClick();

		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(screen.getString(R.string.shareSubject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		// Each row is preceded by a newline, rank 1 carries the new-score mark, and the share link
		// follows the last row with no separator.
		assertEquals("\n10 Barks (New Score)\n9 Barks\n8 Barks\n7 Barks\n6 Barks\n5 Barks\n4 Barks\n3 Barks\n2 Barks\n1 Barks"
				+ screen.getString(R.string.shareLink), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void rateOpensTheStorePageAndThanksThePlayer() {
		scores().edit().putInt("highScoreShownTimes", 4).commit();
		HighScoreActivity screen = open("2").get();
		screen.findViewById(R.id.rating).performClick();

		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(screen.getString(R.string.ratingLink), view.getDataString());
		assertEquals(screen.getString(R.string.ratingMsg), ShadowToast.getTextOfLatestToast());
		assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
	}

	@Test
	public void optionsMenuHoldsSettings() {
		HighScoreActivity screen = open("1").get();
		RoboMenu menu = new RoboMenu(screen);
		assertTrue(screen.onCreateOptionsMenu(menu));
		assertEquals(1, menu.size());
		assertEquals(screen.getString(R.string.action_settings), menu.findItem(R.id.action_settings).getTitle().toString());
	}

	@Test
	public void leavingShowsAnAdAtMostEveryFiveMinutesAndNotAfterShareOrRate() {
		long before = System.currentTimeMillis();
		// One activity is paused, resumed and paused again, and only the first pause shows an ad
		// because the second falls inside the five-minute window.
		open("1").pause().resume().pause();
		assertEquals(1, ShadowLog.getLogsForTag("RevMob").size());
		long shownAt = scores().getLong("lastTimeShowedAd", 0);
		// The time stamp comes from the wall clock at the moment of showing, so it falls between
		// the two readings.
		assertTrue(shownAt >= before && shownAt <= System.currentTimeMillis());

		// A new screen left within the window shows no ad and leaves the time stamp unchanged.
		open("1").pause();
		assertEquals(1, ShadowLog.getLogsForTag("RevMob").size());
		assertEquals(shownAt, scores().getLong("lastTimeShowedAd", 0));

		// Sets the stamp back 300000 ms (five minutes), so time alone would allow an ad, yet the
		// share tap still blocks it.
		scores().edit().putLong("lastTimeShowedAd", before - 300000L).commit();
		ActivityController<HighScoreActivity> shared = open("1");
		shared.get().findViewById(R.id.mainShare).performClick();
		shared.pause();
		assertEquals(1, ShadowLog.getLogsForTag("RevMob").size());
		assertEquals(before - 300000L, scores().getLong("lastTimeShowedAd", 0));
	}
}
