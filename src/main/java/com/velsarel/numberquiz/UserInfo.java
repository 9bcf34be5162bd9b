package com.velsarel.numberquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Registration form: save returns the name and birth date as the extras "name" and "bdate".
 */
public class UserInfo extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
	}

	public void save(View v) {
		Intent data = new Intent();
		data.putExtra("name", ((EditText) findViewById(R.id.user_name)).getText().toString());
		data.putExtra("bdate", ((EditText) findViewById(R.id.user_bdate)).getText().toString());
		setResult(RESULT_OK, data);
		finish();
	}
}
