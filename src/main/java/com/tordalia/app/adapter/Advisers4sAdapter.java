/*
 * Lists a 4S store's advisers as simple rows. The first adviser in each run of equal adviserType
 * gets the department name in front of their own name, and the extra view dials that adviser's
 * phone. Grouping only works as far as the list already keeps equal adviserType values next to
 * each other.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The advisers of a 4S store grouped by department: the department's name heads its first
 * adviser; tapping the phone number dials it.
 */
public class Advisers4sAdapter extends ListDataAdapter<Advisers4sAdapter.Advisers4s> {

	public static class Advisers4s {
		public String	userId;
		public String	name;
		public String	station;
		public String	phone;
		public String	picUrl;
		public int		adviserType;
		public String	adviserTypeName;
	}

	public Advisers4sAdapter(Context context) {
		super(context, new ArrayList<Advisers4s>());
	}

	/**
	 * Returns the live backing list, so advisers added through it show after
	 * notifyDataSetChanged().
	 */
	@Override
	public ArrayList<Advisers4s> getData() {
		return (ArrayList<Advisers4s>) mData;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleRows.Holder holder = SimpleRows.holder(mContext, convertView);
		final Advisers4s item = getItem(position);
		// A row is headed when its type differs from the row above. For types 1, 1, 2, the
		// department name shows on rows 0 and 2 only.
		boolean firstOfType = position == 0 || getItem(position - 1).adviserType != item.adviserType;
		String title = firstOfType && !TextUtils.isEmpty(item.adviserTypeName) ? item.adviserTypeName + "  " + SimpleRows.str(item.name) : SimpleRows.str(item.name);
		SimpleRows.bind(holder, 0, title, item.station, item.phone);
		// The listener is cleared when there is no phone, so a recycled row never dials an earlier
		// adviser's number.
		holder.extra.setOnClickListener(TextUtils.isEmpty(item.phone) ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.phone));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		return SimpleRows.rowOf(holder);
	}
}
