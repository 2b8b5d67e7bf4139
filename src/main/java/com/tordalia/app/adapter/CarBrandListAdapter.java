/*
 * Shows each car brand's name as a simple row built through SimpleRows, over the list that
 * ListDataAdapter keeps.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tordalia.app.bean.BrandBean;

import java.util.List;

/**
 * Rows of car brands.
 */
public class CarBrandListAdapter extends ListDataAdapter<BrandBean.BrandInfo> {

	public CarBrandListAdapter(Context context) {
		super(context);
	}

	public CarBrandListAdapter(Context context, List<BrandBean.BrandInfo> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleRows.Holder holder = SimpleRows.holder(mContext, convertView);
		BrandBean.BrandInfo item = getItem(position);
		// Only the name is shown: the second slot is null and the third is empty.
		SimpleRows.bind(holder, 0, SimpleRows.str(item.name), null, "");
		return SimpleRows.rowOf(holder);
	}
}
