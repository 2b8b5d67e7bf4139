/*
 * Shows each style of a car series as a simple row through SimpleRows, with its name and engine
 * displacement.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tordalia.app.bean.VehicleStyleBean;

import java.util.List;

/**
 * Rows of the styles of a car series, with the engine size.
 */
public class CarStyleListAdapter extends ListDataAdapter<VehicleStyleBean.VehicleStyle> {

	public CarStyleListAdapter(Context context) {
		super(context);
	}

	public CarStyleListAdapter(Context context, List<VehicleStyleBean.VehicleStyle> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleRows.Holder holder = SimpleRows.holder(mContext, convertView);
		VehicleStyleBean.VehicleStyle item = getItem(position);
		// The style name and displacement fill the first two slots, and the third slot is left
		// empty.
		SimpleRows.bind(holder, 0, SimpleRows.str(item.styleName), SimpleRows.str(item.displacement), "");
		return SimpleRows.rowOf(holder);
	}
}
