/*
 * Runs a four-button memory game. A start tap seeds a random sequence of values 1 to 4, and
 * showThePatternAndStartResponse replays it with delayed sounds and animations. Each button tap
 * goes through checkResponse, which either grows the sequence by one and replays it or ends the
 * round. The sequence, the taps so far and a ten-slot score table are fields shared by these
 * methods. The table is read from shared preferences in onCreate and written back whenever a
 * finished round reaches it, while the mode methods decide which buttons are enabled.
 */
package com.dalledex.simon;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.revmob.RevMob;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends Activity {
	/**
	 * Preferences file name used both to read the score table in getHighScores and to write it in
	 * updateHighScores.
	 */
	public static final String GAME_PREFERENCES = "BarkingSimonHighScores";

	/**
	 * Sequence the player must repeat, values 1 to 4; its size is the current level and is the
	 * score recorded when a round ends.
	 */
	List<Integer> pattern = new ArrayList<Integer>();
	/**
	 * Taps made since the pattern was last shown; tap i is compared with pattern value i.
	 */
	List<Integer> responsePattern = new ArrayList<Integer>();
	int responseNum = 0;
	
	Animation animTranslate = null;
	Animation animClick = null;
	Animation animPattern = null;
	Animation animScale = null;
	Animation animWrong = null;
		
	Button button1 = null;
	Button button2 = null;
	Button button3 = null;
	Button button4 = null;
	Button startButton = null;
	
	SoundPool soundPoolDog = null;
	SoundPool soundPoolCat = null;
	
	/**
	 * Slots 1 to 19 hold the ids returned by loading the dog samples and slot 0 is never filled;
	 * catSounds likewise uses slots 1 to 6.
	 */
	int[] dogSounds = new int[20];
	int[] catSounds = new int[7];
	/**
	 * Slots 1 to 4 hold, per button, a distinct number from 1 to 19 drawn in
	 * setButtonAndFailureSounds and passed straight to soundPoolDog.play; slot 0 is unused.
	 */
	int[] buttonSounds = new int[5];
	/**
	 * Number from 1 to 6 drawn in setButtonAndFailureSounds and passed to soundPoolCat.play on a
	 * wrong tap.
	 */
	int failureSound = 0;
	
	/**
	 * Score table with highScore1 the best and highScore10 the lowest; it stays descending because
	 * the defaults are descending and updateHighScores inserts by shifting lower entries down.
	 */
	int highScore1 = 0;
	int highScore2 = 0;
	int highScore3 = 0;
	int highScore4 = 0;
	int highScore5 = 0;
	int highScore6 = 0;
	int highScore7 = 0;
	int highScore8 = 0;
	int highScore9 = 0;
	int highScore10 = 0;
	/**
	 * Count of table saves, incremented and stored by updateHighScores.
	 */
	int highScoreShownTimes = 0;
	
	@Override	
	protected void onResume() {
		super.onResume();
		RevMob.start(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Free the loaded dog and cat samples, as each new instance loads its own.
		soundPoolDog.release();
		soundPoolCat.release();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
				
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		RevMob.start(this);
		
		// Lets the hardware volume keys control the music stream that both sound pools play on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		animTranslate = AnimationUtils.loadAnimation(this, R.anim.anim_translate);
		animClick = AnimationUtils.loadAnimation(this, R.anim.anim_click);
		animPattern = AnimationUtils.loadAnimation(this, R.anim.anim_pattern);
		animScale = AnimationUtils.loadAnimation(this, R.anim.anim_scale);
		animWrong = AnimationUtils.loadAnimation(this, R.anim.anim_wrong);
		
		button1 = findViewById(R.id.button1);
		button2 = findViewById(R.id.button2);
		button3 = findViewById(R.id.button3);
		button4 = findViewById(R.id.button4);
		startButton = findViewById(R.id.buttonStart);	
		
		//simon dog sounds
		soundPoolDog = new SoundPool(19, AudioManager.STREAM_MUSIC, 100);
		// Fills slots 1 to 19 with dog1 to dog19; the loop starts at 1 so slot 0 stays zero.
		for(int x=1; x < dogSounds.length; x++)
		{
			if(x==1)
				dogSounds[x] = soundPoolDog.load(getApplicationContext(), R.raw.dog1, 1);
			if(x==2)
				dogSounds[x] = soundPoolDog.load(getApplicationContext(), R.raw.dog2, 1);
			if(x==3)
				dogSounds[x] = soundPoolDog.load(getApplicationContext(), R.raw.dog3, 1);
			if(x==4)
				dogSounds[x] = soundPoolDog.load(getApplicationContext(), R.raw.dog4, 1);
			if(x==5)
				dogSounds[x] = soundPoolDog.load(getApplicationContext(), R.raw.dog5, 1);
			if(x==6)
				dogSounds[x] = soundPoolDog.load(getApplicationContext(), R.raw.dog6, 1);
			if(x==7)
				dogSounds[x] = soundPoolDog.load(getApplicationContext(), R.raw.dog7, 1);
			if(x==8)
				dogSounds[x] = soundPoolDog.load(getApplicationContext(), R.raw.dog8, 1);
			if(x==9)
				dogSounds[x] = soundPoolDog.load(getApplicationContext(), R.raw.dog9, 1);
			if(x==10)
				dogSounds[x] = soundPoolDog.load(getApplicationContext(), R.raw.dog10, 1);
			if(x==11)
				dogSounds[x] = soundPoolDog.load(getApplicationContext(), R.raw.dog11, 1);
			if(x==12)
				dogSounds[x] = soundPoolDog.load(getApplicationContext(), R.raw.dog12, 1);
			if(x==13)
				dogSounds[x] = soundPoolDog.load(getApplicationContext(), R.raw.dog13, 1);
			if(x==14)
				dogSounds[x] = soundPoolDog.load(getApplicationContext(), R.raw.dog14, 1);
			if(x==15)
				dogSounds[x] = soundPoolDog.load(getApplicationContext(), R.raw.dog15, 1);
			if(x==16)
				dogSounds[x] = soundPoolDog.load(getApplicationContext(), R.raw.dog16, 1);
			if(x==17)
				dogSounds[x] = soundPoolDog.load(getApplicationContext(), R.raw.dog17, 1);
			if(x==18)
				dogSounds[x] = soundPoolDog.load(getApplicationContext(), R.raw.dog18, 1);
			if(x==19)
				dogSounds[x] = soundPoolDog.load(getApplicationContext(), R.raw.dog19, 1);
		}
		
		//simon cat sounds
		soundPoolCat = new SoundPool(6, AudioManager.STREAM_MUSIC, 100);
		for(int x=1; x < catSounds.length; x++)
		{
			if(x==1)
				catSounds[x] = soundPoolCat.load(getApplicationContext(), R.raw.cat1, 1);
			if(x==2)
				catSounds[x] = soundPoolCat.load(getApplicationContext(), R.raw.cat2, 1);
			if(x==3)
				catSounds[x] = soundPoolCat.load(getApplicationContext(), R.raw.cat3, 1);
			if(x==4)
				catSounds[x] = soundPoolCat.load(getApplicationContext(), R.raw.cat4, 1);
			if(x==5)
				catSounds[x] = soundPoolCat.load(getApplicationContext(), R.raw.cat5, 1);
			if(x==6)
				catSounds[x] = soundPoolCat.load(getApplicationContext(), R.raw.cat6, 1);
		}
		
		// Loads the table before any round can end, so checkHighScores compares against stored
		// values or the defaults.
		getHighScores();
		
		// -------------------------- BUTTON BOXES -------------------------- //
	    // 1
	    button1.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	  button1Click();
	          }
	    });
	    
	    // 2
	    button2.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	  button2Click();
	          }
	    });
	    
	    // 3
	    button3.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	  button3Click();
	          }
	    });

	    // 4
	    button4.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	  button4Click();
	          }
	    });
	    
	    // 5
	    startButton.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	  startButtonClick();
	          }
	    });
	    
	    // Leaves only the start button enabled and makes the first sound assignment before any
	    // round.
	    setButtonsStartMode();
	}

	public void button1Click(){
		//play button 1 and animate
		checkResponse(1);
	}
	
	public void button2Click(){
		//play button 2 and animate
		checkResponse(2);
		 
	}
	
	public void button3Click(){
		//play button 3 and animate
		checkResponse(3);
	}
	
	public void button4Click(){
		//play button 4 and animate
		checkResponse(4);
	}
	
	public void startButtonClick(){
		setButtonsResponseMode();
		//start the randomization of the pattern
		pattern = new ArrayList<Integer>();
		pattern.add(getAnotherNumber());
		showThePatternAndStartResponse();
	}
	
	/**
	 * Called when a round is lost; the score is the pattern length, which includes the value just
	 * missed. If it at least ties the lowest entry, the table is updated and the high score screen
	 * is opened with the rank as a string extra. Example: with the default table 10 down to 1,
	 * losing at level 1 gives 1 >= 1 and rank "10".
	 */
	public boolean checkHighScores(){
		boolean newHighScore = false;
		if(pattern.size()>=highScore10){
			newHighScore = true;
			String highScoreRank = updateHighScores();
			Intent intent = new Intent(this, HighScoreActivity.class);
			intent.putExtra("barkingSimonRank", highScoreRank);
			startActivity(intent);
		}
		return newHighScore;
	}
	
	/**
	 * Finds the first slot, best to lowest, that the score equals or beats, shifts that slot and
	 * every one below it down a place (dropping the old tenth entry) and writes the score there,
	 * so ties rank above equal scores. Example: table 10,9,8,7,6,5,4,3,2,1 and score 5 match slot
	 * 6, giving rank "6" and table 10,9,8,7,6,5,5,4,3,2. Returns "0" only if no slot matches,
	 * which checkHighScores' guard excludes while the table is descending.
	 */
	public String updateHighScores(){
		String newHighScoreRank = "0";
		if(pattern.size()>=highScore1){
			newHighScoreRank = "1";
			highScore10 = highScore9;
			highScore9 = highScore8;
			highScore8 = highScore7;
			highScore7 = highScore6;
			highScore6 = highScore5;
			highScore5 = highScore4;
			highScore4 = highScore3;
			highScore3 = highScore2;
			highScore2 = highScore1;
			highScore1 = pattern.size();
		}
		else if(pattern.size()>=highScore2){
			newHighScoreRank = "2";
			highScore10 = highScore9;
			highScore9 = highScore8;
			highScore8 = highScore7;
			highScore7 = highScore6;
			highScore6 = highScore5;
			highScore5 = highScore4;
			highScore4 = highScore3;
			highScore3 = highScore2;
			highScore2 = pattern.size();
		}
		else if(pattern.size()>=highScore3){
			newHighScoreRank = "3";
			highScore10 = highScore9;
			highScore9 = highScore8;
			highScore8 = highScore7;
			highScore7 = highScore6;
			highScore6 = highScore5;
			highScore5 = highScore4;
			highScore4 = highScore3;
			highScore3 = pattern.size();
		}
		else if(pattern.size()>=highScore4){
			newHighScoreRank = "4";
			highScore10 = highScore9;
			highScore9 = highScore8;
			highScore8 = highScore7;
			highScore7 = highScore6;
			highScore6 = highScore5;
			highScore5 = highScore4;
			highScore4 = pattern.size();
		}
		else if(pattern.size()>=highScore5){
			newHighScoreRank = "5";
			highScore10 = highScore9;
			highScore9 = highScore8;
			highScore8 = highScore7;
			highScore7 = highScore6;
			highScore6 = highScore5;
			highScore5 = pattern.size();
		}
		else if(pattern.size()>=highScore6){
			newHighScoreRank = "6";
			highScore10 = highScore9;
			highScore9 = highScore8;
			highScore8 = highScore7;
			highScore7 = highScore6;
			highScore6 = pattern.size();
		}
		else if(pattern.size()>=highScore7){
			newHighScoreRank = "7";
			highScore10 = highScore9;
			highScore9 = highScore8;
			highScore8 = highScore7;
			highScore7 = pattern.size();
		}
		else if(pattern.size()>=highScore8){
			newHighScoreRank = "8";
			highScore10 = highScore9;
			highScore9 = highScore8;
			highScore8 = pattern.size();
		}
		else if(pattern.size()>=highScore9){
			newHighScoreRank = "9";
			highScore10 = highScore9;
			highScore9 = pattern.size();
		}
		else if(pattern.size()>=highScore10){
			newHighScoreRank = "10";
			highScore10 = pattern.size();
		}
		
		//save the data
	    SharedPreferences settings = getSharedPreferences(GAME_PREFERENCES, MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putInt("highScore1", highScore1);
	    editor.putInt("highScore2", highScore2);
	    editor.putInt("highScore3", highScore3);
	    editor.putInt("highScore4", highScore4);
	    editor.putInt("highScore5", highScore5);
	    editor.putInt("highScore6", highScore6);
	    editor.putInt("highScore7", highScore7);
	    editor.putInt("highScore8", highScore8);
	    editor.putInt("highScore9", highScore9);
	    editor.putInt("highScore10", highScore10);
	    // Pre-increment stores the new count and keeps the field in step with it.
	    editor.putInt("highScoreShownTimes", ++highScoreShownTimes);
	    editor.commit();
	    
		return newHighScoreRank;
	}
	
	/**
	 * Missing keys default to 10 down to 1, so a first run starts with a full descending table
	 * that even a level-1 loss can enter.
	 */
	public void getHighScores(){
		SharedPreferences settings = getSharedPreferences(GAME_PREFERENCES, MODE_PRIVATE);
		highScore1 = settings.getInt("highScore1", 10);
		highScore2 = settings.getInt("highScore2", 9);
		highScore3 = settings.getInt("highScore3", 8);
		highScore4 = settings.getInt("highScore4", 7);
		highScore5 = settings.getInt("highScore5", 6);
		highScore6 = settings.getInt("highScore6", 5);
		highScore7 = settings.getInt("highScore7", 4);
		highScore8 = settings.getInt("highScore8", 3);
		highScore9 = settings.getInt("highScore9", 2);
		highScore10 = settings.getInt("highScore10", 1);
		highScoreShownTimes = settings.getInt("highScoreShownTimes", 0);
	}
	
	/**
	 * Handles one tap: it is appended, then compared with the pattern value at the same position.
	 * A match plays the button, and if that completes the pattern one random value is added and
	 * the longer pattern is replayed, which also clears the taps. A mismatch plays the failure
	 * sound, flashes the button that was expected, records the score and returns to start mode.
	 * Example: pattern [2,4] with taps 2 then 3 compares 4 with 3 and ends the round at level 2.
	 */
	public void checkResponse(int _resp){
		//Checks the response and then if correct, play and animate
		responseNum++;
		responsePattern.add(new Integer(_resp));
		//only check if the response pattern size is less than or equal to the pattern
		//otherwise don't bother checking
		if(responsePattern.size()<=pattern.size()){
			int tmpP = pattern.get(responsePattern.size()-1).intValue();
			if(tmpP==_resp){
				//play the button
				playCorrectButtonResp(_resp);
				//check to see if it's complete
				if(responsePattern.size()>=pattern.size()){
					//now expand the pattern
					pattern.add(getAnotherNumber());
					showThePatternAndStartResponse();
				}
			}
			else{
				//Wrong!
				soundPoolCat.play(failureSound, 1, 1, 0, 0, 1);
				
				// Animate the correct button that you should have hit
				if(tmpP==1)
					button1.startAnimation(animWrong);
				if(tmpP==2)
					button2.startAnimation(animWrong);
				if(tmpP==3)
					button3.startAnimation(animWrong);
				if(tmpP==4)
					button4.startAnimation(animWrong);	
				
				checkHighScores();				
				
				//allow the user to click to try again
				setButtonsStartMode();
			}
		}
	}
	
	/**
	 * Plays the dog sample number assigned to the tapped button and runs the click animation on
	 * it; a value outside 1 to 4 does nothing.
	 */
	public void playCorrectButtonResp(int _resp){
		//Play the sound and button animation
		if(_resp==1){
			soundPoolDog.play(buttonSounds[_resp], 1, 1, 0, 0, 1);
			button1.startAnimation(animClick);
		}
		if(_resp==2){
			soundPoolDog.play(buttonSounds[_resp], 1, 1, 0, 0, 1);
			button2.startAnimation(animClick);
		}
		if(_resp==3){
			soundPoolDog.play(buttonSounds[_resp], 1, 1, 0, 0, 1);
			button3.startAnimation(animClick);
		}
		if(_resp==4){
			soundPoolDog.play(buttonSounds[_resp], 1, 1, 0, 0, 1);
			button4.startAnimation(animClick);
		}	
	}
	
	/**
	 * Schedules the replay on a Handler: pattern value x fires at 200 + 750*(x+1) ms, so three
	 * values play at 950, 1700 and 2450 ms. The buttons stay disabled until a final task
	 * re-enables them. Each task reads buttonSounds when it runs, not when it is posted.
	 */
	public void showThePatternAndStartResponse(){
		setButtonsPatternMode();
		//change button title
		startButton.setText("Level "+pattern.size());
		
		// Add in some delays
		int delay = 200;
		for(int x=0; x < pattern.size(); x++){
			int tmpP = pattern.get(x).intValue();
			delay += 750;
			if(tmpP==1){
				new Handler().postDelayed(new Runnable(){
				public void run() {
					// The following code is executed after the current time is up
					soundPoolDog.play(buttonSounds[1], 1, 1, 0, 0, 1);
					button1.startAnimation(animPattern);
					} 
				}, delay);
			}
			if(tmpP==2){
				new Handler().postDelayed(new Runnable(){
				public void run() {
					// The following code is executed after the current time is up
					soundPoolDog.play(buttonSounds[2], 1, 1, 0, 0, 1);
					button2.startAnimation(animPattern);
					} 
				}, delay);
			}
			if(tmpP==3){
				new Handler().postDelayed(new Runnable(){
				public void run() {
					// The following code is executed after the current time is up
					soundPoolDog.play(buttonSounds[3], 1, 1, 0, 0, 1);
					button3.startAnimation(animPattern);
					} 
				}, delay);
			}
			if(tmpP==4){
				new Handler().postDelayed(new Runnable(){
				public void run() {
					// The following code is executed after the current time is up
					soundPoolDog.play(buttonSounds[4], 1, 1, 0, 0, 1);
					button4.startAnimation(animPattern);
					} 
				}, delay);
			}
			
		}			
		
		// delay is not increased after the loop, so input is enabled at the same moment the last
		// value plays.
		new Handler().postDelayed(new Runnable(){
		public void run() {
			// The following code is executed after the current time is up
			setButtonsResponseMode();
			} 
		}, delay);
		
		// Double check that the responsePattern is ready for a new response
		responsePattern = new ArrayList<Integer>();
		responseNum = 0;
	}
	

	/**
	 * Returns a uniformly random value from 1 to 4, one per button.
	 */
	public Integer getAnotherNumber(){
		Random rn = new Random();
		
		int answer = rn.nextInt(4) + 1;

		return new Integer(answer);
	}
	
	/**
	 * Disables all five buttons while the pattern plays and greys the start button's text.
	 */
	public void setButtonsPatternMode(){
		// Put the buttons in a non response mode while displaying the pattern to user
		startButton.setEnabled(false);
		startButton.setTypeface(startButton.getTypeface(), Typeface.ITALIC);
		startButton.setTextColor(Color.GRAY);
		button1.setEnabled(false);
		button2.setEnabled(false);
		button3.setEnabled(false);
		button4.setEnabled(false);
	}
	
	/**
	 * Enables the four pad buttons only; the start button stays disabled until the round ends.
	 */
	public void setButtonsResponseMode(){
		// Put the buttons in a response mode so user can interact
		startButton.setEnabled(false);
		startButton.setTypeface(startButton.getTypeface(), Typeface.ITALIC);
		startButton.setTextColor(Color.GRAY);
		button1.setEnabled(true);
		button2.setEnabled(true);
		button3.setEnabled(true);
		button4.setEnabled(true);
	}
	
	/**
	 * Re-enables only the start button and resets its label, so a new round can begin only from
	 * here; it runs at launch and after each loss.
	 */
	public void setButtonsStartMode(){
		// Put the buttons in a state to start the pattern for the user
		startButton.setEnabled(true);
		startButton.setTypeface(startButton.getTypeface(), Typeface.BOLD);
		startButton.setTextColor(Color.WHITE);
		startButton.setText("Start");
		button1.setEnabled(false);
		button2.setEnabled(false);
		button3.setEnabled(false);
		button4.setEnabled(false);		
		// Pick new random button and failure sounds
		setButtonAndFailureSounds();
	}
	
	/**
	 * Uses 999 as an unassigned marker, then for each button draws numbers from 1 to 19 until one
	 * is not held by another button, giving four distinct values. Example: if button 1 holds 7, a
	 * draw of 7 for button 2 is rejected and redrawn. The failure sound is drawn from 1 to 6 with
	 * no such check.
	 */
	public void setButtonAndFailureSounds(){
		for(int x=1; x < 5; x++)
			buttonSounds[x] = 999;
		
		for(int x=1; x < 5; x++){
			while(buttonSounds[x] == 999){
				Random rn = new Random();
				// dogSounds.length-1 is 19, so nextInt gives 0 to 18 and the +1 shifts it to 1 to
				// 19, the filled slots.
				int radDogSound = rn.nextInt(dogSounds.length-1)+1;
				boolean alreadyTaken = false;
				//Search to see if it's already been taken
				for(int y=1; y < 5; y++){
					if(buttonSounds[y] == radDogSound)
						alreadyTaken = true;
				}
				if(!alreadyTaken)
					buttonSounds[x] = radDogSound;
			}
		}
		
		Random rnCat = new Random();
		failureSound = rnCat.nextInt(catSounds.length-1)+1;
	}
}
