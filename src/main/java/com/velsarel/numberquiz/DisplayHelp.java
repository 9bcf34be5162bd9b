/*
 * Help screen that shows fixed HTML text and lets the user update their name and bdate. update
 * opens UserInfo for result with request code 1. When it comes back with RESULT_OK,
 * onActivityResult writes the returned name and bdate through dbManager, opening and closing it
 * around the update. Each onCreate also makes the crash reporter the process-wide default handler.
 */
package com.velsarel.numberquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;

public class DisplayHelp extends Activity {

	dbManager db;
	Button btn_exit;	
	Activity activity;
	Intent userInfo;
	TextView msg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.info_dialog_help);	
		// The default handler catches uncaught exceptions on every thread, and its constructor
		// steps past an earlier reporter, so repeat creates do not stack reports.
		Thread.UncaughtExceptionHandler myHandler = new CustomizedExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(myHandler);		
		userInfo= new Intent(this, UserInfo.class);
		db=new dbManager(this);
		
		
		// Html.fromHtml turns the font tags into colored text and each <br /> into a line break.
		String msgText="<font color='#8AAE19'>1. How to get Alphabets list :</font> <br /><br />" +
				"Just touch the fish to get Numbers list. <br /><br />" +
				"<font color='#8AAE19'>2. User of the day contest :</font> <br /><br /> Register with us by your name & birth date. A randomly selected User of the day is displayed within the app worldwide !<br /><br />" +
				"<font color='#8AAE19'>3. Why Birth Date ?</font> <br /><br /> App keeps your birth date so that we can celebrate it.";
		
		msg=findViewById(R.id.label_idh_msg);
		msg.setText(Html.fromHtml(msgText));
		btn_exit=findViewById(R.id.btn_idh_done);
		activity=this;		
	}	
	public void exit(View v){
		finish();
	}
	public void update(View v){
		userInfo.putExtra("src", 2);		
		this.startActivityForResult(userInfo, 1);

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode 1 is the user info screen
		if (resultCode==RESULT_OK && requestCode==1) {

			// Retrieve data in the intent
			Bundle b=data.getExtras();		
			// Needs a RESULT_OK reply whose extras hold name and bdate; the database stays open
			// only for this one update.
			db.open();
			db.updateUser(b.getString("name"), b.getString("bdate"));
			db.close();
		}
	}	
}
