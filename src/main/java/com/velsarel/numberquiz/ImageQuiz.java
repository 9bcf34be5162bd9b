/*
 * Runs one quiz round for a level. It reads the level number from the "level" string extra and
 * loads that level's block of question rows through dbManager into the cursor questionSet. Each
 * row is shown as four text options and an image. A tapped option's tag is compared with the row's
 * correct answer: a match adds to score and moves to the next row, a miss ends the round with
 * "Fail", and running out of rows ends it with "Comp". ShowResult hands status, score and level to
 * Result, and onDestroy closes the cursor.
 */
package com.velsarel.numberquiz;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarel.common.CustomizedExceptionHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

public class ImageQuiz extends Activity implements
		android.media.MediaPlayer.OnCompletionListener, View.OnClickListener {
	TextView btn_option_A, btn_option_B, btn_option_C, btn_option_D, btn_next,
			level_number, flower_name, fruitLabel, dialogtext;
	TextView ques;
	TextView textview1, textview2, textview3, textview4;
	ImageView optImg1, optImg2, optImg3, optImg4, imageView, imgbtn,
			exitdialog;
	/**
	 * The option number read from column 1 of the current row. It stays 0 if no row was loaded.
	 */
	int correctAnswer;
	/**
	 * Must hold an integer string, because onCreate, LoadQues and ShowResult all parse it.
	 */
	String level="";
	private int score = 0;
	boolean btn_click = false;
	boolean img_click = true;
	ArrayList<Integer> ansarray = new ArrayList<Integer>();
	Activity activity;
	dbManager db;
	public int num1, num2;
	Intent result_intent, NoNetIntent;
	public static int Number_of_Quat = 10;
	boolean vibrate, sound;
	Random rand;
	Vibrator mVibrator;
	int requestCode1 = 1;
	Dialog dialog;
	public int tform, tto;
	ProgressDialog waitScreen;
	String num3;
	SharedPreferences preferences;
	PhoneStateListener callStateListener;
	TelephonyManager tMgr;
	Cursor questionSet;
	Resources res;

	private AdView mAdView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("at line no. 83", "*********");
		setContentView(R.layout.image_quiz);

		Log.d("at line no. 85", "*********");

		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());

		NoNetIntent = new Intent(this, NoNet.class);
		level = getIntent().getStringExtra("level");
		// The result is discarded, but a missing or non-numeric extra throws NumberFormatException
		// here, during creation.
		Integer.parseInt(level);
		rand = new Random();

		mAdView = findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());

		level_number = findViewById(R.id.level_no);
		level_number.setText("Level:" + level);
		Log.d("at line no. 123", "*********");

		Log.d("at line no. 128", "*********");

		btn_option_A = findViewById(R.id.btn_option_A);
		btn_option_B = findViewById(R.id.btn_option_B);
		btn_option_C = findViewById(R.id.btn_option_C);
		btn_option_D = findViewById(R.id.btn_option_D);
		imageView = findViewById(R.id.imageView1);

		Log.d("at line no. 134", "*********");

		Log.d("at line no. 133", "*********");

		ques = findViewById(R.id.ques);

		Log.d("at line no. 135", "*********");

		activity = this;
		db = new dbManager(this);
		Log.d("at line no. 138", "*********");
		tMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		vibrate = preferences.getBoolean("vbr", true);
		sound = preferences.getBoolean("snd", true);
		result_intent = new Intent(ImageQuiz.this, Result.class);
		Log.d("at line no. 144", "*********");
		// The vibrator is fetched only when vibration is on, and getNextQuestion checks the same
		// flag before using it.
		if (vibrate) {
			mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		}
		Log.d("at line no. 147", "*********");

		// Must run after the option views, image view and db are set, since LoadQues fills them
		// from the first row.
		LoadQues();
		Log.d("at line no. 139", "*********");

		// Cancelling this dialog finishes the activity. showCustomDialog later replaces the field
		// with a new dialog that has no such listener.
		dialog = new Dialog(ImageQuiz.this);

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Log.d("at line no. 159", "*********");

	}

	/**
	 * The level is parsed to an int for the extra, and score is copied into the intent before it
	 * is reset. Finishing after the start means back from Result does not return to this round.
	 */
	public void ShowResult(String status) {

		Log.d("In showResult status=" + status + "**" + "score=" + score
				+ "**level=" + level + " ", "**");
		int level_id = Integer.parseInt(level);

		Log.d("problem at 178", "***");
		result_intent.putExtra("status", status);
		result_intent.putExtra("score", score);
		result_intent.putExtra("level", level_id);
		Log.d("problem at 165", "***");
		score = 0;
		startActivity(result_intent);
		Log.d("problem at 167", "***");
		finish();
		Log.d("problem at 178", "***");
	}

	public void onclick_option(View v) {
		// Every option view's tag must be a numeric string; for example, tag "3" scores when
		// correctAnswer is 3.
		int buttonSelected = Integer.parseInt(v.getTag().toString());
		if (buttonSelected == correctAnswer) {
			score++;
			getNextQuestion();
		} else
			ShowResult("Fail");

	}

	public void LoadQues() {

		Log.d("Line at 180", "***");
		score = 0;
		db.open();
		int level_no = Integer.parseInt(level);
		// The two arguments are level*25 and (level-1)*25+1, so level 1 passes 25 and 1 and level
		// 2 passes 50 and 26. Each level therefore gets its own block of 25 numbers.
		questionSet = db.getQuestionSet(level_no * 25, ((level_no - 1) * 25) + 1);

		// Column 1 holds the correct option number as text, columns 2 to 5 hold the option labels,
		// and column 6 holds an image resource ID. An empty result shows a toast and leaves the
		// views and correctAnswer unchanged.
		if (questionSet.moveToFirst()) {

			btn_option_A.setText(questionSet.getString(2));
			btn_option_B.setText(questionSet.getString(3));
			btn_option_C.setText(questionSet.getString(4));
			btn_option_D.setText(questionSet.getString(5));
			imageView.setImageResource(questionSet.getInt(6));

			correctAnswer = Integer.parseInt(questionSet.getString(1));

		} else {

			Toast.makeText(activity, "Error in fetching questions", Toast.LENGTH_SHORT).show();

		}
		db.close();
	}

	private void getNextQuestion() {
		Log.d(" At line 190 ", "***");
		// Every correct answer reaches this point. With 25 rows and no mistakes, the last call
		// finds no next row and reports "Comp" with a score of 25; a miss on the third question
		// reports "Fail" with a score of 2.
		if (questionSet.moveToNext()) {
			Log.d("In getNextquestion vibrate=" + vibrate + "** ", "**");
			if (vibrate) {

				mVibrator.vibrate(300);
			}
			Log.d(" At line 192 ", "***");
			PlaySound("Next");
			Log.d(" At line 193 ", "***");
			btn_option_A.setText(questionSet.getString(2));
			btn_option_B.setText(questionSet.getString(3));
			btn_option_C.setText(questionSet.getString(4));
			btn_option_D.setText(questionSet.getString(5));
			imageView.setImageResource(questionSet.getInt(6));
			correctAnswer = Integer.parseInt(questionSet.getString(1));
			Log.d(" At line 195 ", "***");
		} else {

			ShowResult("Comp");
		}
	}

	public void btn_infoclick(View v) {
		showCustomDialog();
	}

	/**
	 * An info popup built from popup_layout. Its close image routes to onClick, and because it is
	 * cancelable, back also closes it.
	 */
	protected void showCustomDialog() {
		Log.e("In showCustomDialog", "*********");
		dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.popup_layout);
		Log.e("In showCustomDialog dialog created", "*********");

		dialogtext = dialog.findViewById(R.id.dialogtext);
		exitdialog = dialog.findViewById(R.id.imageView_close);

		dialogtext
				.setText("Click on the Options to answer the question.");
		Log.e("In showCustomDialog button created", "*********");

		try {

			exitdialog.setOnClickListener(this);

		} catch (Exception e) {
			Log.e("Exception=" + e.getMessage().toString(), "*********");
		}
		dialog.show();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imageView_close:
			PlaySound("nextbutton");
			dialog.dismiss();
			break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp != null) {
			mp.release();
		}

	}

	/**
	 * Only "Comp", "Fail" and "Next" play anything, and here "Next" plays the welldone clip. Each
	 * player is released in onCompletion.
	 */
	public void PlaySound(String result) {
		if (sound) {
			if ("Comp".equals(result)) {
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.music_guitar);
				mp.setOnCompletionListener(this);
				mp.start();
			}

			if ("Fail".equals(result)) {
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.music_crash);
				mp.setOnCompletionListener(this);
				mp.start();
			}

			if ("Next".equals(result)) {
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.welldone);
				mp.setOnCompletionListener(this);
				mp.start();
			}

		}
	}

	private void loadingDialog(String msg) {

		waitScreen = ProgressDialog.show(this, getResources().getString(
				R.string.app_name), msg, true);

	}

	public void btn_click(View v) {
		if (btn_click) {
			btn_click = false;
			img_click = true;
			getNextQuestion();
		}

	}

	/**
	 * Stops the shared music, then leaves this round and opens HomeScreen again as a new screen.
	 */
	@Override
	public void onBackPressed() {
		if (LaunchActivity.mp != null) {

			LaunchActivity.mp.stop();
			LaunchActivity.mp.release();
			LaunchActivity.mp = null;

		}
		super.onBackPressed();
		finish();
		startActivity(new Intent(this,HomeScreen.class));
	}

	@Override
	protected void onDestroy() {
		// Closes the cursor that LoadQues opened and that getNextQuestion kept moving.
		questionSet.close();
		super.onDestroy();
	}

}
