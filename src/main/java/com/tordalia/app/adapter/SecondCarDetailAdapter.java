/*
 * Shows read-only rows of two text cells, left and right, from a list of SecondInfo entries that
 * callers fill through the list returned by getData. setItemRightText edits one entry's right text
 * in place but does not refresh, so the caller must call notifyDataSetChanged afterwards.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;

import java.util.ArrayList;

public class SecondCarDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<SecondInfo> data = new ArrayList<SecondInfo>();

	public class SecondInfo {
		public int headId;
		public String titles;
		public String lefts = "";
		public String right = "";
	}

	public SecondCarDetailAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public ArrayList<SecondInfo> getData() {
		return data;
	}

	/**
	 * Positions outside 0 to getCount()-1 are ignored rather than throwing.
	 */
	public void setItemRightText(int position, String text) {
		if (position >= 0 && position < this.getCount()) {
			SecondInfo item = this.getItem(position);
			item.right = text;
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public SecondInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every row reports itself disabled, so rows cannot be selected or clicked.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.table_cell_two_item, null);
			viewHolder = new ViewHolder();
			viewHolder.lefttxt = (TextView) convertView.findViewById(R.id.cell_left_text);
			viewHolder.righttxt = (TextView) convertView.findViewById(R.id.cell_right_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Only lefts and right are displayed; headId and titles are carried but not read here.
		SecondInfo item = getItem(position);
		viewHolder.lefttxt.setText(item.lefts);
		viewHolder.righttxt.setText(item.right);
		return convertView;
	}

	private class ViewHolder {
		TextView lefttxt, righttxt;
	}
}
