/*
 * Shows each 4S news or activity entry as a simple row built through SimpleRows, over the list
 * that ListDataAdapter keeps.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tordalia.app.bean.ActivityInfoBean;

import java.util.List;

/**
 * Rows of 4S news and activities: title and publish time.
 */
public class ActivityInfoListItemAdapter extends ListDataAdapter<ActivityInfoBean.BrandsNews> {

	public ActivityInfoListItemAdapter(Context context) {
		super(context);
	}

	public ActivityInfoListItemAdapter(Context context, List<ActivityInfoBean.BrandsNews> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The title and publish time go into the first two text slots of bind, and the third slot
		// is left empty.
		SimpleRows.Holder holder = SimpleRows.holder(mContext, convertView);
		ActivityInfoBean.BrandsNews item = getItem(position);
		SimpleRows.bind(holder, 0, SimpleRows.str(item.title), SimpleRows.str(item.publishTime), "");
		return SimpleRows.rowOf(holder);
	}
}
