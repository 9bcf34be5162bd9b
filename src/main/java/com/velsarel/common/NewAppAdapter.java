/*
 * Same row building as LazyAdapter: one app_item row per app name, with the title from app_names
 * and the image from image_urls at the same index passed to its own ImageLoader with the stub id,
 * reusing convertView when given. image_urls must be at least as long as app_names, which sets the
 * count.
 */
package com.velsarel.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarel.numberquiz.R;

public class NewAppAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Shared by all instances; the latest constructor call sets it.
	 */
	private  static LayoutInflater inflater=null;
	public ImageLoader imageLoader; 
	String[] image_urls;
	private String[] app_names;
	int stub;
	public NewAppAdapter(Activity a,String app_n[],String[] imageu,int stub1) {
		activity = a;
		stub=stub1;
		app_names=app_n;
		image_urls=imageu;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity.getApplicationContext());
	}
	public int getCount() {
		return app_names.length;
	}
	public Object getItem(int position) {
		return position;
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		if(convertView==null)
			vi = inflater.inflate(R.layout.app_item, null);
		ImageView im_view = vi.findViewById(R.id.app_item_image); 
		TextView app = vi.findViewById(R.id.label_title);
		app.setText(app_names[position]);
		imageLoader.DisplayImage(image_urls[position], im_view,stub);
		return vi;
	}

}
