/*
 * Shows stores in a list with sticky city headers. Each row shows a store name, and each header
 * shows that row's city name. Rows are grouped under a header by a numeric id taken from the
 * store's cityId. Callers fill the list returned by getData and then refresh the adapter.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.info.StoreInfo;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersAdapter;

import java.util.ArrayList;

public class StoreListAdapter  extends BaseAdapter implements StickyListHeadersAdapter{
	private LayoutInflater	 inflater;

	/**
	 * Live backing list, handed out by getData, so changes made by callers show up after the
	 * adapter is notified.
	 */
	private ArrayList<StoreInfo> data = new ArrayList<StoreInfo>();
	public StoreListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}
	public ArrayList<StoreInfo> getData() {
		return data;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public StoreInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView holder;
		// Inflates the row once and keeps its name TextView in the tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_citylistitem, null);
			holder = (TextView) convertView.findViewById(R.id.txt_name);
			convertView.setTag(holder);
		}else {
			holder = (TextView) convertView.getTag();
		}
		StoreInfo store = getItem(position);
		holder.setText(store.storeName);
		return convertView;
	}
	
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_stickylistheader, null);
			holder = (TextView) convertView.findViewById(R.id.headtext);
			convertView.setTag(holder);
		}else{
			holder = (TextView) convertView.getTag();
		}
		StoreInfo store = getItem(position);
		holder.setText(store.cityName);
		return convertView;
	}
	/**
	 * Parses cityId as an int, so rows of one city get the same id. A non-numeric id logs the
	 * exception and yields 0, e.g. "x1" → 0, which puts it with any other unparsable row.
	 */
	@Override
	public long getHeaderId(int position) {
		long res = 0;
		StoreInfo store = getItem(position);
		try {
			res = Integer.parseInt(store.cityId);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return res;
	}
	
}
