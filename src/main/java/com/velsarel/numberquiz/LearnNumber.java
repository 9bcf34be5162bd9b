/*
 * Builds one TextView row per number in learn_list from dbManager's WORDS and IMAGES. The back
 * button opens the home screen instead of returning to the previous screen.
 */
package com.velsarel.numberquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The numbers one to ten, each with its digit image.
 */
public class LearnNumber extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_number);
		LinearLayout list = findViewById(R.id.learn_list);
		for (int i = 0; i < 10; i++) {
			TextView number = new TextView(this);
			// Row i shows i + 1 and its word, e.g. i = 0 gives "1  one"; the digit image is drawn
			// to the left.
			number.setText((i + 1) + "  " + dbManager.WORDS[i]);
			number.setCompoundDrawablesWithIntrinsicBounds(dbManager.IMAGES[i], 0, 0, 0);
			list.addView(number);
		}
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, HomeScreen.class));
		finish();
	}
}
