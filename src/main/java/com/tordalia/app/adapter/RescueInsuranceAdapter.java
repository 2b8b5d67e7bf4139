/*
 * Adapts insurance company entries into SimpleRows rows that show only the company name. The icon
 * is hidden, the second line is hidden because its text is null, and the right-hand text is empty.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tordalia.app.bean.InsuranceCorpListBean;

import java.util.List;

/**
 * Rows of the insurance companies.
 */
public class RescueInsuranceAdapter extends ListDataAdapter<InsuranceCorpListBean.CorpInfo> {

	public RescueInsuranceAdapter(Context context) {
		super(context);
	}

	public RescueInsuranceAdapter(Context context, List<InsuranceCorpListBean.CorpInfo> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleRows.Holder holder = SimpleRows.holder(mContext, convertView);
		InsuranceCorpListBean.CorpInfo item = getItem(position);
		// A null company name becomes an empty title through SimpleRows.str instead of failing.
		SimpleRows.bind(holder, 0, SimpleRows.str(item.name), null, "");
		return SimpleRows.rowOf(holder);
	}
}
