package com.velsarel.numberquiz;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows how a round of ImageQuiz ended: "Comp" or "Fail", the score and the level.
 */
public class Result extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result);
		Bundle b = getIntent().getExtras();
		((TextView) findViewById(R.id.label_result)).setText(b.getString("status") + "\nScore: "
				+ b.getInt("score") + "\nLevel: " + b.getInt("level"));
	}
}
