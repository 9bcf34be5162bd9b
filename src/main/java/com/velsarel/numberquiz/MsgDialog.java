/*
 * Shows the text from the "msg" extra as a small dialog-style screen and records the "msg_id"
 * message as seen in dbManager. Both the button and the back key finish with RESULT_CANCELED.
 */
package com.velsarel.numberquiz;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;

public class MsgDialog extends Activity {
	TextView msg;
	Button btn_exit;
	Bundle b;
	Activity activity;
	dbManager db;
	int msg_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);

		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		btn_exit=findViewById(R.id.btn_exit);
		btn_exit.setText(" O K A Y  "); 
		msg = findViewById(R.id.label_netmsg);
		b=getIntent().getExtras();
		msg.setText(b.getString("msg"));
		msg_id=b.getInt("msg_id");
		activity=this;
		db = new dbManager(this);
		db.open();
		// Checking first means an already-seen message is not marked a second time; msg_id is 0
		// when the extra is absent.
		if(!db.isSeenMsg(msg_id)){
			db.markAsSeenMsg(msg_id);
		}
		db.close();
		
	}
	
	public void exit(View v){
		setResult(RESULT_CANCELED);
		finish();
	}
	public boolean onKeyDown(int keyCode,KeyEvent event){
		
		// Back sets the cancelled result before finishing, and the key is still passed to the
		// superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	

}
