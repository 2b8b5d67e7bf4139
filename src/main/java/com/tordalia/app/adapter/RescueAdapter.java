/*
 * Adapts a list of rescue items into rows built by SimpleRows, one row per item. The title is the
 * item name, the grey second line is its description and the right-hand text is its price. Null
 * fields are shown as empty text.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tordalia.app.bean.RescueItemBean;

import java.util.List;

/**
 * Rows of the rescue kinds: name, description and price.
 */
public class RescueAdapter extends ListDataAdapter<RescueItemBean.DetailBean.ListBean> {

	public RescueAdapter(Context context) {
		super(context);
	}

	public RescueAdapter(Context context, List<RescueItemBean.DetailBean.ListBean> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleRows.Holder holder = SimpleRows.holder(mContext, convertView);
		RescueItemBean.DetailBean.ListBean item = getItem(position);
		// Passing 0 as the icon hides the icon view, and an empty description makes bind hide the
		// second line entirely.
		SimpleRows.bind(holder, 0, SimpleRows.str(item.itemName), SimpleRows.str(item.itemDesc), SimpleRows.str(item.itemPrice));
		return SimpleRows.rowOf(holder);
	}
}
