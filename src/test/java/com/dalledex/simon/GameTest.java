/*
 * Drives the game screen under Robolectric by tapping the start and game buttons and advancing the
 * paused main looper a set number of milliseconds at a time, then checks the dog and cat sounds,
 * animations, enabled buttons, level text and saved high scores. Time moves only inside idle(), so
 * each timing assertion depends on exact millisecond counts. launch() builds a fresh activity
 * before every test. The last test seeds the score table in preferences and calls checkHighScores
 * directly to check where a score lands.
 */
package com.dalledex.simon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 2-4 on the game screen, and the high-score table rule that a miss rests on. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Built anew for each test by launch(), and rebuilt inside the table test once the seeded
	 * scores are committed.
	 */
	MainActivity game;

	@Before
	public void launch() {
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Slot 0 is null, so pattern values 1 to 4 index the array directly; gameButton(3), for
	 * example, returns game.button3.
	 */
	Button gameButton(int number) {
		return new Button[] {null, game.button1, game.button2, game.button3, game.button4}[number];
	}

	/**
	 * Builds the raw resource name from the button's sound number; if buttonSounds[2] were 5, it
	 * would look up "dog5".
	 */
	int dogResource(int button) {
		return game.getResources().getIdentifier("dog" + game.buttonSounds[button], "raw", game.getPackageName());
	}

	/**
	 * The main looper is paused, so posted tasks run only when idleFor reaches their due time.
	 */
	void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	void assertGameButtonsEnabled(boolean enabled) {
		for (int b = 1; b < 5; b++) {
			assertEquals(enabled, gameButton(b).isEnabled());
		}
	}

	/** Taps the pattern back and lets the next, longer one play. */
	void repeatPattern() {
		// Iterates over a copy because the last correct tap appends a step to game.pattern, and a
		// growing live list would break the loop.
		for (int step : new ArrayList<Integer>(game.pattern)) {
			gameButton(step).performClick();
		}
		// The wait grows with the new pattern length: after a two-step pattern is repeated it has
		// three steps, giving 200 + 3 × 750 = 2450 ms.
		idle(200 + 750 * game.pattern.size());
	}

	SharedPreferences scores() {
		return game.getSharedPreferences(MainActivity.GAME_PREFERENCES, Context.MODE_PRIVATE);
	}

	@Test
	public void startPlaysOneStepThenOpensTheButtons() {
		game.startButton.performClick();
		assertEquals("Level 1", game.startButton.getText().toString());
		assertEquals(1, game.pattern.size());
		assertFalse(game.startButton.isEnabled());
		assertGameButtonsEnabled(false);

		// One millisecond before the first step plays at 950 ms, so no sound has played yet and
		// the buttons stay closed.
		idle(949);
		int step = game.pattern.get(0);
		assertFalse(shadowOf(game.soundPoolDog).wasResourcePlayed(dogResource(step)));
		assertGameButtonsEnabled(false);

		idle(1);
		assertTrue(shadowOf(game.soundPoolDog).wasResourcePlayed(dogResource(step)));
		assertTrue(shadowOf(gameButton(step)).getAnimations().contains(game.animPattern));
		assertGameButtonsEnabled(true);
		assertFalse(game.startButton.isEnabled());
	}

	@Test
	public void repeatingThePatternGrowsItByOneStep() {
		game.startButton.performClick();
		idle(950);
		int step = game.pattern.get(0);
		// Clears the sound recorded during playback, so the next check sees only the sound from
		// the tap.
		shadowOf(game.soundPoolDog).clearPlayed();

		gameButton(step).performClick();
		assertTrue(shadowOf(game.soundPoolDog).wasResourcePlayed(dogResource(step)));
		assertTrue(shadowOf(gameButton(step)).getAnimations().contains(game.animClick));
		assertEquals("Level 2", game.startButton.getText().toString());
		assertEquals(2, game.pattern.size());
		// The existing step is kept at index 0, and the new step is appended after it.
		assertEquals(step, game.pattern.get(0).intValue());
		assertGameButtonsEnabled(false);

		// 1700 ms is long enough for the two-step level 2 pattern to play before the buttons open
		// again.
		idle(1700);
		assertGameButtonsEnabled(true);
		repeatPattern();
		assertEquals("Level 3", game.startButton.getText().toString());
		assertEquals(3, game.pattern.size());
		assertGameButtonsEnabled(true);
	}

	@Test
	public void missPlaysTheCatSoundSavesTheScoreAndOpensTheTable() {
		game.startButton.performClick();
		idle(950);
		int due = game.pattern.get(0);
		int catResource = game.getResources().getIdentifier("cat" + game.failureSound, "raw", game.getPackageName());

		// due % 4 + 1 maps 1→2, 2→3, 3→4 and 4→1, so the tapped button always differs from the one
		// due.
		gameButton(due % 4 + 1).performClick();
		assertTrue(shadowOf(game.soundPoolCat).wasResourcePlayed(catResource));
		// The wrong animation runs on the button that was due, not on the one tapped.
		assertTrue(shadowOf(gameButton(due)).getAnimations().contains(game.animWrong));

		Intent opened = shadowOf(game).getNextStartedActivity();
		assertEquals(HighScoreActivity.class.getName(), opened.getComponent().getClassName());
		// On an unseeded table the score of 1 lands at rank 10, highScore1 reads 10, and the
		// showing count starts at 1.
		assertEquals("10", opened.getStringExtra("barkingSimonRank"));
		assertEquals(1, scores().getInt("highScore10", 0));
		assertEquals(10, scores().getInt("highScore1", 0));
		assertEquals(1, scores().getInt("highScoreShownTimes", 0));

		assertTrue(game.startButton.isEnabled());
		assertEquals("Start", game.startButton.getText().toString());
		assertGameButtonsEnabled(false);
	}

	@Test
	public void tableRankTakesTiesShiftsDownAndIgnoresScoresBelowTheTenth() {
		// Seeds scores of 22 − 2 × rank, which gives 20 at rank 1 down to 2 at rank 10.
		SharedPreferences.Editor editor = scores().edit();
		for (int rank = 1; rank <= 10; rank++) {
			editor.putInt("highScore" + rank, 22 - 2 * rank);
		}
		editor.putInt("highScoreShownTimes", 3).commit();
		game = Robolectric.buildActivity(MainActivity.class).setup().get();

		// A score of 14 ties rank 4: it takes rank 4, the old 14 moves to rank 5, every lower
		// score shifts down one, and the old 2 drops off the table.
		game.pattern = patternOfLength(14);
		assertTrue(game.checkHighScores());
		assertEquals("4", shadowOf(game).getNextStartedActivity().getStringExtra("barkingSimonRank"));
		int[] expected = {20, 18, 16, 14, 14, 12, 10, 8, 6, 4};
		for (int rank = 1; rank <= 10; rank++) {
			assertEquals(expected[rank - 1], scores().getInt("highScore" + rank, 0));
		}
		assertEquals(4, scores().getInt("highScoreShownTimes", 0));

		// A score of 3 is below the tenth score of 4, so nothing is opened and the table stays
		// unchanged.
		game.pattern = patternOfLength(3);
		assertFalse(game.checkHighScores());
		assertNull(shadowOf(game).getNextStartedActivity());
		for (int rank = 1; rank <= 10; rank++) {
			assertEquals(expected[rank - 1], scores().getInt("highScore" + rank, 0));
		}
	}

	/**
	 * Only the length counts as the score, so every step is button 1.
	 */
	static List<Integer> patternOfLength(int length) {
		List<Integer> pattern = new ArrayList<Integer>();
		for (int x = 0; x < length; x++) {
			pattern.add(1);
		}
		return pattern;
	}
}
