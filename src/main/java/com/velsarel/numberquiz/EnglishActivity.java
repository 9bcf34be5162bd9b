/*
 * Number-tracing screen: a drawing surface over the mtile area, where save steps forward and clear
 * steps back through the ten number images. onCreate, save and clear share one sequence: inflate
 * the layout, load a banner ad, hide the drawing view and buttons, capture mtile into a bitmap
 * handed to the DrawingView, show them again, then add a centered view whose background is the
 * current number image. currentImage carries the position between calls. The info button opens a
 * popup, and PlaySound plays short effects when the "snd" preference allows, with each player
 * released on completion.
 */
package com.velsarel.numberquiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class EnglishActivity extends Activity implements MediaPlayer.OnCompletionListener, View.OnClickListener {

	public Bitmap mybitmap;
	/**
	 * 1-based number, 1 to 10, whose image is on mtile; save and clear move it one step with
	 * wrap-around.
	 */
	private int currentImage = 1;
	public  Bitmap bmp;
	private Button changeImageOnClick,changePreviousImageOnClick;
	public String practice_letter;
	private ImageView changeImageView;
	Button btn;
	Button btnSearch;
	Button btnCancel;
	TextView flower_name;
	ImageView rvtrans;
	TextView dialogtext;

	public Bitmap bitmap;
	public Bitmap newbmp;
	ImageView exitdialog,imageview1;
	ImageView imgbtn;
	RelativeLayout mtile;
	DrawingView dv ;
	private Paint mPaint;

	SharedPreferences preferences;
	boolean sound;
	boolean vibrate;

	Dialog dialog;
	Resources res;
	private Bitmap b1;
	Gallery gallery;
	public int img_postion = 0;

	private LinearLayout root;
	private AdView mAdView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("In onCreatecreated", "*********");
		setContentView(R.layout.activity_main_new );
		Log.d("In onCreatecreated", "*********");
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// Volume keys on this screen change the music stream that the sound effects play on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		preferences=PreferenceManager.getDefaultSharedPreferences(this);
		// Sound is on unless the "snd" preference is false, and it is read only here, so a change
		// shows only after the screen is created again.
		sound=preferences.getBoolean("snd", true);
		Log.d("In after preferences onCreatecreated", "*********");

		int images[]={R.drawable.one,R.drawable.two,R.drawable.three,R.drawable.four,R.drawable.five,R.drawable.six,R.drawable.seven,R.drawable.eight,R.drawable.nine,R.drawable.ten};



		DrawingView dv = findViewById(R.id.drawing);
		dv.setVisibility(View.INVISIBLE);
		Button btn_nxt = findViewById(R.id.btn_next);
		btn_nxt.setVisibility(View.INVISIBLE);
		Button btn_prev = findViewById(R.id.btn_prev);
		btn_prev.setVisibility(View.INVISIBLE);

		// Taken before the number view is added, so the capture holds mtile without the number
		// image.
		b1 = takeScreenshot(this, R.id.mtile);
		dv.setbitmap(b1);	    

		dv.setVisibility(View.VISIBLE);
		btn_nxt.setVisibility(View.VISIBLE);
		btn_prev.setVisibility(View.VISIBLE);

		mtile=findViewById(R.id.mtile);
		RelativeLayout rvtrans = new RelativeLayout(EnglishActivity.this);
		// The first number shown is always one, matching currentImage = 1.
		rvtrans.setBackgroundResource(R.drawable.one);
		mtile.addView(rvtrans);

		// addView gave rvtrans RelativeLayout.LayoutParams because mtile is a RelativeLayout, so
		// this cast holds; the rule centers the number in mtile.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rvtrans.getLayoutParams();
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		rvtrans.setLayoutParams(layoutParams) ;
	}


	/**
	 * Steps back one number: from 5 it shows four and leaves currentImage at 4, and from 1 it
	 * wraps to 11, then shows ten at index 9.
	 */
	public void clear(View v)
	{
		PlaySound("nextbutton");
		int images[]={R.drawable.one,R.drawable.two,R.drawable.three,R.drawable.four,R.drawable.five,R.drawable.six,R.drawable.seven,R.drawable.eight,R.drawable.nine,R.drawable.ten};
		DrawingView dv;
		// Inflating the layout again discards the drawn strokes and the old number view, so every
		// view is looked up anew.
		setContentView(R.layout.activity_main_new);
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		dv = findViewById(R.id.drawing);
		dv.setVisibility(View.INVISIBLE);

		Button btn_nxt = findViewById(R.id.btn_next);
		btn_nxt.setVisibility(View.INVISIBLE);
		Button btn_prev = findViewById(R.id.btn_prev);
		btn_prev.setVisibility(View.INVISIBLE);

		b1 = takeScreenshot(this, R.id.mtile);

		dv.setbitmap(b1);	    

		dv.setVisibility(View.VISIBLE);
		btn_nxt.setVisibility(View.VISIBLE);
		btn_prev.setVisibility(View.VISIBLE);

		mtile=findViewById(R.id.mtile);
		if(currentImage < 2)
		{
			currentImage = 11;
		}
		RelativeLayout rvtrans = new RelativeLayout(this);
		if(currentImage > 1)
		{
			rvtrans.setBackgroundResource(images[(--currentImage)-1]);
		}


		mtile.addView(rvtrans);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rvtrans.getLayoutParams();
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		rvtrans.setLayoutParams(layoutParams) ;

	}
	public Bitmap takeScreenshot(Activity activity, int ResourceID) {

		View v1 = findViewById(ResourceID);
		// UNSPECIFIED specs let mtile take its own wanted size, and laying it out at 0,0 with that
		// size prepares it for drawing.
		v1.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v1.layout(0, 0, v1.getMeasuredWidth(), v1.getMeasuredHeight());
		v1.setDrawingCacheEnabled(true);

		// createBitmap copies the cache, so the result survives the cache being turned off next.
		Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
		v1.setDrawingCacheEnabled(false);
		return bitmap;
	}


	/**
	 * Steps forward one number: from 1 it shows images[1], the two, and leaves currentImage at 2.
	 */
	public void save(View v)
	{
		PlaySound("nextbutton");
		int images[]={R.drawable.one,R.drawable.two,R.drawable.three,R.drawable.four,R.drawable.five,R.drawable.six,R.drawable.seven,R.drawable.eight,R.drawable.nine,R.drawable.ten};
		DrawingView dv;
		setContentView(R.layout.activity_main_new);
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		dv = findViewById(R.id.drawing);
		dv.setVisibility(View.INVISIBLE);

		Button btn_nxt = findViewById(R.id.btn_next);
		btn_nxt.setVisibility(View.INVISIBLE);
		Button btn_prev = findViewById(R.id.btn_prev);
		btn_prev.setVisibility(View.INVISIBLE);

		b1 = takeScreenshot(this,  R.id.mtile);

		dv.setbitmap(b1);	    

		dv.setVisibility(View.VISIBLE);
		btn_nxt.setVisibility(View.VISIBLE);
		btn_prev.setVisibility(View.VISIBLE);

		mtile=findViewById(R.id.mtile);
		// Past ten it restarts at index 0, so after ten comes one with currentImage at 1.
		if(currentImage > 9){ currentImage = 0;}
		RelativeLayout rvtrans = new RelativeLayout(this);
		if(currentImage <= 9){rvtrans.setBackgroundResource(images[currentImage++]);}
		else{currentImage = 1;rvtrans.setBackgroundResource(images[currentImage]);}

		mtile.addView(rvtrans);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rvtrans.getLayoutParams();
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		rvtrans.setLayoutParams(layoutParams) ;
	}

	public void btn_infoclick(View v)
	{
		PlaySound("nextbutton");
		showCustomDialog();
	}

	// Shows the information popup
	protected void showCustomDialog()
	{		Log.e("In showCustomDialog", "*********");
	// A full-screen translucent theme lets the screen show behind the popup, and setCancelable
	// lets Back dismiss it.
	dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setCancelable(true);
	dialog.setContentView(R.layout.popup_layout);
	Log.e("In showCustomDialog dialog created", "*********");
	dialogtext = dialog.findViewById(R.id.dialogtext);
	exitdialog=dialog.findViewById(R.id.imageView_close);

	dialogtext.setText("Click on the Next / Back buttons \n to parctice to Draw 1234.");
	Log.e("In showCustomDialog button created", "*********");
	// The close image routes to onClick, which dismisses the dialog.
	try{
		// used to catch dialog exit click
		exitdialog.setOnClickListener(this);
	}
	catch(Exception e)
	{Log.e("Exception="+e.getMessage().toString(), "*********");}

	dialog.show();

	}

	/** Called when a view has been clicked. */
	public void onClick(View v) {

		// Only the popup's close image is handled; other clicks do nothing.
		switch (v.getId()) {
		case R.id.imageView_close:
			PlaySound("nextbutton");
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	// Plays the sound effect for the given key when sound is enabled.
	public void PlaySound(String result){

		if(sound){
			MediaPlayer mp;
			// Keys match case-sensitively, so Next and nextbutton are separate sounds, and an
			// unknown key plays nothing. Each call makes a new player.
			if("Comp".equals(result)){
				mp = MediaPlayer.create(getApplicationContext(), R.raw.music_guitar);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if("Fail".equals(result)){
				mp = MediaPlayer.create(getApplicationContext(), R.raw.music_crash);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if("Next".equals(result)){
				mp = MediaPlayer.create(getApplicationContext(), R.raw.music_next);
				mp.setOnCompletionListener(this);
				mp.start();
			}

			if("goodjob".equals(result)){
				mp = MediaPlayer.create(getApplicationContext(), R.raw.good_job);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if("Tryagain".equals(result)){
				mp = MediaPlayer.create(getApplicationContext(), R.raw.try_again);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if("welldone".equals(result)){
				mp = MediaPlayer.create(getApplicationContext(), R.raw.welldone);
				mp.setOnCompletionListener(this);
				mp.start();
			}if("nextbutton".equals(result)){
				mp = MediaPlayer.create(getApplicationContext(), R.raw.button_sound);
				mp.setOnCompletionListener(this);
				mp.start();
			}
		}
	}
	@Override
	public void onCompletion(MediaPlayer mp) {

		// Each player frees its resources once done, so repeated clicks do not pile up players.
		if (mp != null)  mp.release();
	}
}
