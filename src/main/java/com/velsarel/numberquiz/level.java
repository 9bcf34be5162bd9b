package com.velsarel.numberquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Level choice: each button's tag is the level that ImageQuiz gets.
 */
public class level extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level);
	}

	public void level_click(View v) {
		Intent quiz = new Intent(this, ImageQuiz.class);
		quiz.putExtra("level", v.getTag().toString());
		startActivity(quiz);
	}
}
