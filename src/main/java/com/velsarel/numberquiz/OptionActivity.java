/*
 * Loads both checkboxes from the default shared preferences, which the quiz screen reads later. A
 * missing key counts as on.
 */
package com.velsarel.numberquiz;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

/**
 * Turns sound ("snd") and vibration ("vbr") on and off; both are on by default.
 */
public class OptionActivity extends Activity {
	SharedPreferences preferences;
	CheckBox chk_sound, chk_vibrate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		chk_sound = findViewById(R.id.chk_sound);
		chk_vibrate = findViewById(R.id.chk_vibrate);
		chk_sound.setChecked(preferences.getBoolean("snd", true));
		chk_vibrate.setChecked(preferences.getBoolean("vbr", true));
	}

	/**
	 * Writes the state of both boxes on every call, so it gives the same result whichever box
	 * called it. commit stores the values before it returns.
	 */
	public void toggle(View v) {
		preferences.edit().putBoolean("snd", chk_sound.isChecked())
				.putBoolean("vbr", chk_vibrate.isChecked()).commit();
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, HomeScreen.class));
		finish();
	}
}
