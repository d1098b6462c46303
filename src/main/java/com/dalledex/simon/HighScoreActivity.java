package com.dalledex.simon;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.revmob.RevMob;
import com.revmob.ads.fullscreen.RevMobFullscreen;

/**
 * Shows the ten saved high scores and tags the row whose rank came in the barkingSimonRank extra.
 * It also offers sharing and rating, and shows a fullscreen ad on pause at most once per five
 * minutes.
 */
public class HighScoreActivity extends Activity {
	// The file name that the Barking Simon High Scores are saved in
	public static final String GAME_PREFERENCES = "BarkingSimonHighScores";
	private RevMob revmob;
    private RevMobFullscreen fullscreen;
    boolean onPauseShowAd = true;
    long fiveMins = 300000L; // If it is more than 5 mins, then show an ad
    // The TextViews that show the high scores
	TextView textView1 = null, textView2 = null, textView3 = null, textView4 = null, textView5 = null, textView6 = null, textView7 = null, textView8 = null, textView9 = null, textView10 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Make sure the layout reflects the activity_high_score.xml file
		setContentView(R.layout.activity_high_score);
		// Start the revmob object and load an ad
		revmob = RevMob.start(this);
    	fullscreen = revmob.createFullscreen(this, null);
    	// Get the intent that created this activity
		Intent intent = getIntent();
		// Make the String strRank be the barkingSimonRank passed from the last activity
		String strRank = intent.getStringExtra("barkingSimonRank");
		// Now get the Scores from the saved preferences
	    SharedPreferences settings = getSharedPreferences(GAME_PREFERENCES, MODE_PRIVATE);
	    // The defaults run from 10 down to 1, so an empty preferences file still shows a full,
	    // descending table of ten scores.
	    int highScore1 = settings.getInt("highScore1", 10);
	    int highScore2 = settings.getInt("highScore2", 9);
	    int highScore3 = settings.getInt("highScore3", 8);
	    int highScore4 = settings.getInt("highScore4", 7);
	    int highScore5 = settings.getInt("highScore5", 6);
	    int highScore6 = settings.getInt("highScore6", 5);
	    int highScore7 = settings.getInt("highScore7", 4);
	    int highScore8 = settings.getInt("highScore8", 3);
	    int highScore9 = settings.getInt("highScore9", 2);
	    int highScore10 = settings.getInt("highScore10", 1);
	    // Get the number of times the high score screen was shown
	    int highScoreShownTimes = settings.getInt("highScoreShownTimes", 0);
	    // Get the last time an ad was shown
	    long lastTimeShowedAd = settings.getLong("lastTimeShowedAd", System.currentTimeMillis() - fiveMins);
	    // Get the current system time in ms
	    long currTime = System.currentTimeMillis();
	    // Get the difference in ms
	    long timeDiff = currTime - lastTimeShowedAd;
	    // If it is more than 5 mins, then show an ad
	    if (timeDiff >= fiveMins) {
	    	onPauseShowAd = true;
	    } else {
	    	onPauseShowAd = false;
	    }
		// Now link the TextView variables to the layout
		textView1 = findViewById(R.id.highScore1);
		textView2 = findViewById(R.id.highScore2);
		textView3 = findViewById(R.id.highScore3);
		textView4 = findViewById(R.id.highScore4);
		textView5 = findViewById(R.id.highScore5);
		textView6 = findViewById(R.id.highScore6);
		textView7 = findViewById(R.id.highScore7);
		textView8 = findViewById(R.id.highScore8);
		textView9 = findViewById(R.id.highScore9);
		textView10 = findViewById(R.id.highScore10);
		// Set the TextViews to contain the Scores saved in the preferences
		if (strRank.equals("1")) {
			textView1.setText(highScore1 + " Barks (New Score)");
		} else {
			textView1.setText(highScore1 + " Barks");
		}
		if (strRank.equals("2")) {
			textView2.setText(highScore2 + " Barks (New Score)");
		} else {
			textView2.setText(highScore2 + " Barks");	
		}
		if (strRank.equals("3")) {
			textView3.setText(highScore3 + " Barks (New Score)");
		} else {
			textView3.setText(highScore3 + " Barks");
		}
		if (strRank.equals("4")) {
			textView4.setText(highScore4 + " Barks (New Score)");
		} else {
			textView4.setText(highScore4 + " Barks");
		}
		if (strRank.equals("5")) {
			textView5.setText(highScore5 + " Barks (New Score)");
		} else {
			textView5.setText(highScore5 + " Barks");
		}
		if (strRank.equals("6")) {
			textView6.setText(highScore6 + " Barks (New Score)");
		} else {
			textView6.setText(highScore6 + " Barks");
		}
		if (strRank.equals("7")) {
			textView7.setText(highScore7 + " Barks (New Score)");
		} else {
			textView7.setText(highScore7 + " Barks");	
		}
		if (strRank.equals("8")) {
			textView8.setText(highScore8 + " Barks (New Score)");
		} else {
			textView8.setText(highScore8 + " Barks");
		}
		if (strRank.equals("9")) {
			textView9.setText(highScore9 + " Barks (New Score)");
		} else {
			textView9.setText(highScore9 + " Barks");
		}
		if (strRank.equals("10")) {
			textView10.setText(highScore10 + " Barks (New Score)");
		} else {
			textView10.setText(highScore10 + " Barks");
		}
		// Get the share button
		ImageButton shareButton = findViewById(R.id.mainShare);
		// Onclick of the share button
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Stop the onPause() Ad from working when the user clicks the share button
				onPauseShowAd = false;
				// Now create an Implicit Intent to let the user choose which app to use
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				// Set the type of Implicit Intend
				shareIntent.setType("text/plain");
				// Add subject to the Implicit Intent for the apps that like subjects
				shareIntent.putExtra(Intent.EXTRA_SUBJECT,getApplicationContext().getString(R.string.shareSubject));
				// The message we want to send with the intent
				String shareBody = "\n" + textView1.getText();
				shareBody += "\n" + textView2.getText();
				shareBody += "\n" + textView3.getText();
				shareBody += "\n" + textView4.getText();
				shareBody += "\n" + textView5.getText();
				shareBody += "\n" + textView6.getText();
				shareBody += "\n" + textView7.getText();
				shareBody += "\n" + textView8.getText();
				shareBody += "\n" + textView9.getText();
				shareBody += "\n" + textView10.getText();
				shareBody += getApplicationContext().getString(R.string.shareLink);
				// Now put the actual data onto the intent as an extra
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				// Now revel the hidden content of the Implicit Intent to choose app dialog
				startActivity(Intent.createChooser(shareIntent, "Share via"));
			}
		});
		// Get the rating button
		Button rating = findViewById(R.id.rating);
		// Onclick of the rating button
		rating.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Stop the onPause() Ad from working when the user clicks the rating button
				onPauseShowAd = false;
				// Tell the platform store to rate the app
				Intent intentRating = new Intent(Intent.ACTION_VIEW);
				intentRating.setData(Uri.parse(getApplicationContext().getString(R.string.ratingLink)));
				startActivity(intentRating);
				// Show the rating message in the center of the screen
				Toast toast = Toast.makeText(
						getApplicationContext(),
						getApplicationContext().getString(R.string.ratingMsg),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
		// If the high score screen has been shown fewer than 4 times
		if (highScoreShownTimes < 4) {
			// Hide the rating button as to not spam the user too much
			rating.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.high_score, menu);
		return true;
	}
	
	// Upon leaving this screen show an ad if 5 mins have passed since the last one
	@Override
	protected void onPause() {
    	super.onPause();
    	// The flag is cleared once the ad is shown, so a later pause of this screen shows none.
    	// Because the timestamp is written here, the next onCreate within five minutes turns ads off.
    	if (onPauseShowAd == true) {
    		// Show the RevMob ad if there is one
    		fullscreen.show();
    		onPauseShowAd = false;
    		// Update the last time an ad was shown
    		SharedPreferences settings = getSharedPreferences(HighScoreActivity.GAME_PREFERENCES, MODE_PRIVATE);
    		SharedPreferences.Editor editor = settings.edit();
   			// The time saved is the moment show() was called, whether or not an ad was loaded to
   			// display.
   			editor.putLong("lastTimeShowedAd", System.currentTimeMillis());
   			// commit() writes synchronously, so the timestamp is stored before the activity goes
   			// on pausing.
   			editor.commit();
    	}
	}
}
