/*
 * Menu list built from a fixed MainMenuInfo array, with two kinds of row. Enabled entries use
 * main_menu_item and show an icon and title. Disabled entries use main_menu_titletem and show only
 * the title, acting as section headings. isEnabled reports the same flag, so the list only lets
 * enabled entries be clicked.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.info.MainMenuInfo;

public class MainMenuAdapter extends BaseAdapter {

	private  MainMenuInfo [] data = new MainMenuInfo[0];
	LayoutInflater inflater;
	
	/**
	 * Stores the caller's array as given. getCount and getItem then read it directly.
	 */
	public MainMenuAdapter(Context context, MainMenuInfo[] infos) {
		data = infos;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public MainMenuInfo getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		MainMenuInfo info = getItem(position);
		return info.isenable();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MainMenuInfo info = getItem(position);
		// A new view is inflated on every call and convertView is ignored. A recycled view could
		// therefore come from the other layout.
		View view;
		if(info.isenable()){
			view =  inflater.inflate(R.layout.main_menu_item, null);
			ImageView im = (ImageView) view.findViewById(R.id.imageview);
			im.setImageResource(info.getIconId());
			TextView txt = (TextView) view.findViewById(R.id.textview);
			txt.setText(info.getTitle());
		}else{
			view =  inflater.inflate(R.layout.main_menu_titletem, null);
			TextView txt = (TextView) view.findViewById(R.id.textview);
			txt.setText(info.getTitle());
		}
		return view;
	}

}
