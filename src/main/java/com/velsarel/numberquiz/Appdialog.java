/*
 * Screen that lists apps handed over in the starting intent's extras and opens a chosen one's
 * market link. The names and img arrays feed a NewAppAdapter, and a row tap starts an ACTION_VIEW
 * intent for the market entry at that row's position, so those three arrays share indexes. Leaving
 * through exit starts HomeScreen before finishing. Every finish clears the adapter's image cache,
 * and onDestroy detaches the adapter from the list.
 */
package com.velsarel.numberquiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velsarel.common.NewAppAdapter;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class Appdialog extends Activity  {
	// Database variables
	dbManager db;
	Activity activity;
	TextView msg,list_title;
	ListView list;
	ArrayList<NameValuePair> nameValuePairs1;
	Intent homeIntent;
	String res;	
	TelephonyManager tMgr;
	NewAppAdapter lazyAdaptor;
	LinearLayout updatePanel;
	Resources r;
	int SELF_APP_ID;
	String URL_BLIST;
	int app_ids[];
	int vcodes[];
	String app_names[],market_links[],image_urls[],imei_no;
	Bundle b;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("In appdialog onCreate", "*************");
		setContentView(R.layout.app_dialog);
		homeIntent= new Intent(this, HomeScreen.class);
		
		activity=this;
		db = new dbManager(this);
		r=getResources();
		SELF_APP_ID=r.getInteger(R.integer.self_app_id);
		list_title=findViewById(R.id.label_app);
		list=findViewById(R.id.list_simple_one);
		msg=findViewById(R.id.label_updatemsg);
		tMgr =(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		imei_no = tMgr.getDeviceId();
		// getExtras is null when the intent carries no extras, and each lookup below needs it.
		b=getIntent().getExtras();
		app_ids=b.getIntArray("ids");
		vcodes=b.getIntArray("vc");
		app_names=b.getStringArray("names");
		image_urls=b.getStringArray("img");
		market_links=b.getStringArray("market");
		
		lazyAdaptor=new NewAppAdapter(activity, app_names, image_urls, R.drawable.stub);
		list.setAdapter(lazyAdaptor);
		msg.setText(r.getString(R.string.text_app_new));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View v,int position, long id) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// A market array shorter than the names array throws here for the rows past
					// its end.
					intent.setData(Uri.parse(market_links[position]));
					startActivity(intent);
				}
			});
	}
	/**
	 * Goes back to HomeScreen by starting it first and then closing this screen.
	 */
	public void exit(View v){		
		startActivity(homeIntent);
		finish();
	}
	@Override
	public void onDestroy()
	{
	// Guarded by the adapter because the adapter is set only once onCreate gets that far.
	if(lazyAdaptor!=null)
	list.setAdapter(null);
	super.onDestroy();
	}
	@Override
	public void finish()
	{
	super.finish();
	if(lazyAdaptor!=null)
	lazyAdaptor.imageLoader.clearCache();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			// A caller that used startActivityForResult gets RESULT_CANCELED back.
			setResult(RESULT_CANCELED);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
