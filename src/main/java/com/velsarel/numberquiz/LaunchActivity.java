package com.velsarel.numberquiz;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * The launcher: starts the looping launch music when sound is on, then opens the home screen. The
 * other screens stop and release mp.
 */
public class LaunchActivity extends Activity {
	public static MediaPlayer mp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("snd", true)) {
			mp = MediaPlayer.create(getApplicationContext(), R.raw.music_guitar);
			mp.setLooping(true);
			mp.start();
		}
		startActivity(new Intent(this, HomeScreen.class));
		finish();
	}
}
