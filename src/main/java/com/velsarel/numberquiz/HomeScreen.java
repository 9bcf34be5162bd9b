/*
 * Home menu screen: it loads a banner ad, opens the level, match, learn and options screens, plays
 * click sounds, shares a promo image and sometimes asks the user to rate the app. While the screen
 * is being created, a background thread posts the device ID, app ID and version code to a server
 * URL and parses the XML reply. It keeps the first link element's button name and URL, then
 * messages the main-thread handler uph, which may relabel the link button. The "snd" preference
 * controls sounds, and "rate" with "rate_counter" controls the rating prompt. The music player
 * shared through LaunchActivity.mp is stopped and released before another screen is opened.
 */
package com.velsarel.numberquiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.Internet;
import com.velsarel.common.XMLParser;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HomeScreen extends Activity implements
		MediaPlayer.OnCompletionListener, View.OnClickListener {
	Button btn_start, btn_puzzle, btn_more, btn, btn_next, btn_app_link,
			btn_learn;
	Intent Level, englishactivity, fillcolor, drawing, puzzle, Options, Learn,
			NoNetIntent;
	SharedPreferences preferences, preferencesnew;
	XMLParser parser;
	Document doc;
	int SELF_APP_ID, SELF_APP_VCODE;
	/**
	 * Filled from a string resource in onCreate and static, so other classes read the value set by
	 * the most recent HomeScreen creation.
	 */
	public static String interstitialID = "";
	Resources r;
	String imei_no, URL_USER_DAY;
	/**
	 * The raw server reply, written by the background thread in onCreate and read by the uph
	 * handler after that thread sends its message.
	 */
	String res;
	/**
	 * Both stay null unless the server reply holds non-empty values, and uph relabels the button
	 * only when both are set.
	 */
	String btn_name = null;
	String btn_url = null;
	ArrayList<NameValuePair> nameValuePairs1;
	SharedPreferences.Editor editor, editornew;
	PhoneStateListener callStateListener;
	TelephonyManager tMgr;
	Activity activity;
	boolean vibrate, sound;
	LinearLayout winnerLayout;
	private AdView mAdView;
	private InterstitialAd interstitial;
	// Google Rate us
	Button btnLater, btnRate;
	Dialog dialog;

	Animation zoomin, zoomout;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		Log.d("In onCreatecreated", "*********");

		mAdView = findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());

		btn_start = findViewById(R.id.start);
		btn_learn = findViewById(R.id.btn_learn);
		btn_more = findViewById(R.id.btn_color);
		// Replaces the default handler for uncaught exceptions on every thread of the process, not
		// just this activity.
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		activity = this;
		r = getResources();
		interstitialID = r.getString(R.string.interstitial);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Both default to true when the user has never saved these options.
		vibrate = preferences.getBoolean("vbr", true);
		sound = preferences.getBoolean("snd", true);

		englishactivity = new Intent(this, EnglishActivity.class);
		Level = new Intent(activity, level.class);
		Options = new Intent(this, OptionActivity.class);
		Learn = new Intent(this, LearnNumber.class);
		NoNetIntent = new Intent(this, NoNet.class);
		tMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		imei_no = tMgr.getDeviceId();
		SELF_APP_ID = r.getInteger(R.integer.self_app_id);
		SELF_APP_VCODE = r.getInteger(R.integer.self_vcode);
		nameValuePairs1 = new ArrayList<NameValuePair>(3);
		nameValuePairs1.add(new BasicNameValuePair("imei_no", imei_no));
		nameValuePairs1.add(new BasicNameValuePair("app_id", String.valueOf(SELF_APP_ID)));
		nameValuePairs1.add(new BasicNameValuePair("app_vcode", String.valueOf(SELF_APP_VCODE)));
		URL_USER_DAY = r.getString(R.string.url_user_day);
		btn_app_link = findViewById(R.id.btn_app_link);
		// The network call runs off the main thread. The thread always ends by messaging uph, even
		// when the reply could not be parsed, so uph must repeat its own checks before touching
		// the view.
		new Thread() {
			public void run() {
				res = Internet.serverRequest(URL_USER_DAY, nameValuePairs1);
				parser = new XMLParser();
				doc = parser.getDomElement(res);
				// doc is null when the reply cannot be parsed, and btn_link_status is skipped
				// because it reads doc directly.
				if (doc != null) {
					btn_link_status();
				}
				uph.sendEmptyMessage(0);
			}
		}.start();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		editor = preferences.edit();
		// Counting stops for good once "rate" is false. The counter defaults to 0 and rises by one
		// on each creation; the creation that reads 15 resets it to 1 and shows the prompt. So the
		// first prompt comes on the 16th creation, and after that one comes every 15 creations.
		if (preferences.getBoolean("rate", true)) {
			int rateus_counter = preferences.getInt("rate_counter", 0);
			if (rateus_counter == 15) {
				editor.putInt("rate_counter", 1);
				editor.commit();
				Log.e("editor.commit();", "*********");
				showCustomDialog();
			} else {
				rateus_counter = rateus_counter + 1;
				editor.putInt("rate_counter", rateus_counter);
				editor.commit();
			}
		}

	}

	/**
	 * A full-screen translucent dialog built from ratedialog. Both of its buttons route to this
	 * activity's onClick, and because it is cancelable, back closes it without changing any
	 * preference.
	 */
	protected void showCustomDialog() {
		Log.e("In showCustomDialog", "*********");

		dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.ratedialog);
		Log.e("In showCustomDialog dialog created", "*********");

		btnLater = dialog.findViewById(R.id.btnlater);

		btnRate = dialog.findViewById(R.id.btnrate);
		Log.e("In showCustomDialog button created", "*********");

		try {

			btnLater.setOnClickListener(this);
			btnRate.setOnClickListener(this);
		} catch (Exception e) {
			Log.e("Exception=" + e.getMessage().toString(), "*********");
		}
		dialog.show();

	}

	/**
	 * This handles both rate-dialog buttons.
	 */
	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse(getResources().getString(R.string.url_self_market));
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		switch (v.getId()) {
		case R.id.btnlater:
			dialog.dismiss();
			break;
		case R.id.btnrate:
			// Storing false here stops onCreate from counting or prompting again. Later only
			// closes the dialog, so the prompt returns after another 15 creations.
			editor.putBoolean("rate", false);
			editor.commit();
			startActivity(goToMarket);
			dialog.dismiss();
			break;

		}
	}

	public void more(View v) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://search?q=pub:Example Apps Studio")));
	}

	public void btn_start_click(View v) {
		// Releasing the shared player and setting it to null before any menu action lets other
		// screens see that the background music is gone.
		if (LaunchActivity.mp != null) {

			LaunchActivity.mp.stop();
			LaunchActivity.mp.release();
			LaunchActivity.mp = null;
		}
		switch (v.getId()) {

		case R.id.start:
			PlaySound("nextbutton");
			startActivity(Level);
			break;

		case R.id.btn_color:
			Log.d("*****************match button click******", "***********");
			PlaySound("nextbutton");
			startActivity(englishactivity);
			break;

		case R.id.btn_learn:
			try {
				PlaySound("nextbutton");
				// Learn and Options finish this screen before starting theirs, so it is no longer
				// on the back stack; Start and the color button keep it there.
				finish();
				startActivity(Learn);
			} catch (Exception e) {
				Log.d("******" + e.toString(), "*");
			}
			break;

		case R.id.btn_options:
			PlaySound("nextbutton");
			finish();
			startActivity(Options);

			break;
		case R.id.sharebtn:

			PlaySound("nextbutton");
			// The image is decoded, written as a JPEG at quality 100 into a new MediaStore image
			// row, and that row's URI is attached to the share. If writing fails, the error is
			// only printed and the URI is still attached.
			Bitmap icon = BitmapFactory.decodeResource(getResources(),
					R.drawable.feature_image);

			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/jpeg");

			share.putExtra(Intent.EXTRA_SUBJECT, "KIDS LEARN NUMBERS");
			share.putExtra(
					Intent.EXTRA_TEXT,
					"\nKIDS LEARN NUMBERS\n\nI Found this App at \nhttp://play.google.com/store/apps/details?id=com.velsarel.numberquiz\n\n Check it out, I am sure you also download it");

			// No metadata is supplied for the inserted image row.
			ContentValues values = new ContentValues();

			Uri uri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

			try {
				OutputStream outstream;
				outstream = getContentResolver().openOutputStream(uri);
				icon.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
				outstream.close();
			} catch (Exception e) {
				System.err.println(e.toString());
			}

			share.putExtra(Intent.EXTRA_STREAM, uri);

			startActivity(Intent.createChooser(share, "Share Image"));
			break;

		}

	}

	/**
	 * Returns the "uname" value of the first "uday" element, or null when there is no such element
	 * or the value is empty. Call it only after the background thread has set doc to a non-null
	 * document.
	 */
	public String userToday() {

		String user = null;
		NodeList nl = doc.getElementsByTagName("uday");
		int len = nl.getLength();
		if (len > 0) {
			Element e = (Element) nl.item(0);
			String s = parser.getValue(e, "uname");
			if (!s.equals("")) {
				user = s;
			}

		}

		return user;
	}

	/**
	 * Runs on the background thread before uph is messaged, so the handler sees the values it
	 * sets. Only the first "link" element is read, and each field is overwritten only by a
	 * non-empty value, so either field can stay null.
	 */
	protected void btn_link_status() {

		NodeList nl = doc.getElementsByTagName("link");
		int len = nl.getLength();
		if (len > 0) {
			Element e = (Element) nl.item(0);
			String s = parser.getValue(e, "btn_name");
			String s2 = parser.getValue(e, "btn_url");
			if (!s.equals("")) {
				btn_name = s;
			}
			if (!s2.equals("")) {
				btn_url = s2;
			}

		}

	}

	/**
	 * Same lookup as userToday, using the first "bdays" element and its "list" value; it returns
	 * null when the element is missing or empty.
	 */
	public String bdayToday() {

		String bday = null;
		NodeList nl = doc.getElementsByTagName("bdays");
		int len = nl.getLength();
		if (len > 0) {
			Element e = (Element) nl.item(0);
			String s = parser.getValue(e, "list");
			if (!s.equals("")) {
				bday = s;
			}

		}

		return bday;
	}

	/**
	 * Parses the XML again with a local parser and document that shadow the fields, so the fields
	 * are left untouched. It returns 0 when the text cannot be parsed; for example, a reply
	 * holding two link elements gives 2.
	 */
	public int countElements(String xml, String tag) {
		int i = 0;
		XMLParser parser = new XMLParser();
		Document doc = parser.getDomElement(xml);
		if (doc != null) {
			NodeList nl = doc.getElementsByTagName(tag);
			i = nl.getLength();
		}
		return i;
	}

	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage runs
	 * there and may change views. The label changes only when the reply is not "F", holds at least
	 * one link element, and both link fields are set.
	 */
	private Handler uph = new Handler() {

		public void handleMessage(Message msg) {
			if (!res.equals("F") && countElements(res, "link") > 0
					&& btn_name != null && btn_url != null) {
				btn_app_link.setText(btn_name);
			}

		}

	};

	@Override
	public void onBackPressed() {
		android.os.Process.killProcess(android.os.Process.myPid());
		if (LaunchActivity.mp != null) {
			LaunchActivity.mp.stop();
			LaunchActivity.mp.release();
			LaunchActivity.mp = null;

		}
		super.onBackPressed();
	}

	/**
	 * Replacing the stored intent makes later getIntent calls return the newest one.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

	}

	public void fbLike(View v) {
		PlaySound("nextbutton");
		startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("https://www.facebook.com/pages/Example-Apps-Studio/100000000000000")));
	}

	/**
	 * Same share flow as the share branch of btn_start_click: the decoded drawable is saved as a
	 * JPEG in a new MediaStore row, and the chooser receives that row's URI.
	 */
	public void share(View v) {
		PlaySound("nextbutton");
		Bitmap icon = BitmapFactory.decodeResource(getResources(),
				R.drawable.feature_image);

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");

		share.putExtra(Intent.EXTRA_SUBJECT, "KIDS LEARN NUMBERS");
		share.putExtra(
				Intent.EXTRA_TEXT,
				"\nKIDS LEARN NUMBERS\n\nI Found this App at \nhttp://play.google.com/store/apps/details?id=com.velsarel.numberquiz\n\n Check it out, I am sure you also download it");

		ContentValues values = new ContentValues();

		Uri uri = getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		try {
			OutputStream outstream;
			outstream = getContentResolver().openOutputStream(uri);
			icon.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
			outstream.close();
		} catch (Exception e) {
			System.err.println(e.toString());
		}

		share.putExtra(Intent.EXTRA_STREAM, uri);

		startActivity(Intent.createChooser(share, "Share Image"));
	}

	/**
	 * Each matching key creates a new player on the application context, with this activity as its
	 * completion listener, so every player is released once it finishes. Nothing plays when the
	 * sound preference is off or the key does not match; matching is case-sensitive, so "next"
	 * plays nothing while "Next" plays music_next.
	 */
	public void PlaySound(String result) {
		if (sound) {
			if ("Comp".equals(result)) {

				MediaPlayer mp = MediaPlayer.create(this.getApplicationContext(),
						R.raw.music_guitar);
				mp.setOnCompletionListener(this);
				mp.start();
			}

			if ("Fail".equals(result)) {
				MediaPlayer mp = MediaPlayer.create(this.getApplicationContext(),
						R.raw.music_crash);
				mp.setOnCompletionListener(this);
				mp.start();

			}

			if ("Next".equals(result)) {

				MediaPlayer mp = MediaPlayer.create(this.getApplicationContext(),
						R.raw.music_next);
				mp.setOnCompletionListener(this);
				mp.start();
			}

			if ("goodjob".equals(result)) {
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.good_job);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("Tryagain".equals(result)) {
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.try_again);
				mp.setOnCompletionListener(this);
				mp.start();
			}

			if ("welldone".equals(result)) {
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.welldone);
				mp.setOnCompletionListener(this);
				mp.start();
			}

			if ("nextbutton".equals(result)) {
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.button_sound);
				mp.setOnCompletionListener(this);
				mp.start();
			}

		}

	}

	/**
	 * Serves every player created by PlaySound and frees each one's resources once its clip ends.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {

		if (mp != null) {
			mp.release();

		}

	}

}
