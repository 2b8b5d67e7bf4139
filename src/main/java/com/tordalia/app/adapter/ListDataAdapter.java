/*
 * Holds the rows of the list adapters and answers count, item and id from one list, using the
 * position as the id.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseAdapter over a list that callers fill through getData() (then notifyDataSetChanged()),
 * or replace with setDataSource().
 */
public abstract class ListDataAdapter<T> extends BaseAdapter {

	protected final Context	mContext;
	protected List<T>		mData	= new ArrayList<T>();

	public ListDataAdapter(Context context) {
		mContext = context;
	}

	public ListDataAdapter(Context context, List<T> data) {
		mContext = context;
		// A null list keeps the empty default rather than leaving mData null.
		if (data != null) {
			mData = data;
		}
	}

	/**
	 * Returns the live list itself, not a copy.
	 */
	public List<T> getData() {
		return mData;
	}

	public void setDataSource(List<T> data) {
		// Null becomes a new empty list, and the change is announced at once.
		mData = data == null ? new ArrayList<T>() : data;
		notifyDataSetChanged();
	}

	public void setData(List<T> data) {
		setDataSource(data);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
