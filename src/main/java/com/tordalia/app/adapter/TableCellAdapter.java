/*
 * Lists two-column label/value rows that cannot be clicked. Callers fill the live list from
 * getData with TableInfo entries. setItemRightText can then change a row's right-hand text.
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

public class TableCellAdapter extends BaseAdapter {
	private LayoutInflater	 inflater;

	public TableCellAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public class TableInfo {
		/**
		 * Both texts start as empty strings, so a new cell renders blank instead of null.
		 */
		public String lefts="",right="";

	}

	public ArrayList<TableInfo> getData() {
		return data;
	}

	private ArrayList<TableInfo> data = new ArrayList<TableInfo>();

	/**
	 * Positions outside 0..getCount()-1 are ignored. The change shows only after the adapter is
	 * notified, because this method does not notify.
	 */
	public void setItemRightText(int position,String text)
	{
		if(position<0||position>=getCount())
			return;
		TableInfo info=getItem(position);
		info.right=text;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public TableInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Returning false for every position makes each row neither clickable nor selectable.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	private class ViewHolder {
		TextView lefttxt;
		TextView righttxt;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.table_cell_two_item, null);
			holder = new ViewHolder();
			holder.lefttxt = (TextView) convertView.findViewById(R.id.cell_left_text);
			holder.righttxt = (TextView) convertView.findViewById(R.id.cell_right_text);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		TableInfo item=getItem(position);
		holder.lefttxt.setText(item.lefts);
		holder.righttxt.setText(item.right);
		return convertView;
	}

}
