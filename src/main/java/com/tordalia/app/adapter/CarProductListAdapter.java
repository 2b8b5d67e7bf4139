/*
 * Shows the name of each car series of a brand as a simple row through SimpleRows, over the list
 * that ListDataAdapter keeps.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tordalia.app.bean.VehicleProductInfoV2Bean;

import java.util.List;

/**
 * Rows of the car series of a brand.
 */
public class CarProductListAdapter extends ListDataAdapter<VehicleProductInfoV2Bean.SeriesInfo> {

	public CarProductListAdapter(Context context) {
		super(context);
	}

	public CarProductListAdapter(Context context, List<VehicleProductInfoV2Bean.SeriesInfo> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleRows.Holder holder = SimpleRows.holder(mContext, convertView);
		VehicleProductInfoV2Bean.SeriesInfo item = getItem(position);
		// Only the series name fills a slot; the second slot is null and the third is empty.
		SimpleRows.bind(holder, 0, SimpleRows.str(item.name), null, "");
		return SimpleRows.rowOf(holder);
	}
}
