package com.velsarel.numberquiz;

import android.app.Activity;
import android.os.Bundle;

/**
 * Says that there is no internet connection.
 */
public class NoNet extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_net);
	}
}
