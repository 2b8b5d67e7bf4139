/*
 * Lists the vehicle exam entries handed over in the launching Intent: the "title" extra becomes
 * the screen title and the "list" extra supplies the rows. A null list shows a no-data message
 * instead of the ListView. Otherwise DetailAdapter binds each entry to a row with a title, a
 * detail and a description.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.VehicleExamBean;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.CheckUtil;

import java.util.ArrayList;

public class VehicleExamDetailActivity extends BaseActivtiy {

	ArrayList<VehicleExamBean.VehicleExam> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicleexamdetaillist);
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		setTitles(title);
		mActionBar.hideCar();
		// Unchecked cast: the "list" extra must be an ArrayList of VehicleExam, or this throws
		// ClassCastException.
		list = (ArrayList<VehicleExamBean.VehicleExam>) intent.getSerializableExtra("list");

		TextView tv = (TextView) findViewById(R.id.no_data);
		ListView listView = (ListView) findViewById(com.tordalia.vhr.R.id.listview);
		// Only a missing list shows the no-data text; an empty list shows an empty ListView.
		if (list == null) {
			tv.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			tv.setText(R.string.no_code_was_detected);
		} else {
			tv.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(new DetailAdapter());
		}
	}

	class DetailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// list is non-null here because the adapter is only set when the extra was present.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VehicleExamBean.VehicleExam bean = list.get(position);

			View rowView = convertView;
			ViewHolder mViewHolder;

			// Inflates and caches the three views only for new rows; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				rowView = getLayoutInflater().inflate(R.layout.vehicleexamdetaillistitem, null);
				mViewHolder = new ViewHolder();
				mViewHolder.title = (TextView) rowView.findViewById(com.tordalia.vhr.R.id.title);
				mViewHolder.desc = (TextView) rowView.findViewById(R.id.desc);
				mViewHolder.detail = (TextView) rowView.findViewById(R.id.detail);
				rowView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) rowView.getTag();
			}
			// Rows with an empty paramValue show only the penalty description; both visibility
			// states are set each time because a recycled row may carry the other state.
			if (!CheckUtil.isStringEmpty(bean.paramValue)) {
				mViewHolder.title.setVisibility(View.VISIBLE);
				mViewHolder.detail.setVisibility(View.VISIBLE);
				mViewHolder.title.setText(bean.paramValue);
				String formatString = String.format(getString(R.string.background_knowledge), bean.detail);
				mViewHolder.detail.setText(bean.detail);
			} else {
				mViewHolder.title.setVisibility(View.GONE);
				mViewHolder.detail.setVisibility(View.GONE);
			}
			mViewHolder.desc.setText(bean.penaltyDesc);
			return rowView;
		}

		private class ViewHolder {
			public TextView title;
			public TextView desc;
			public TextView detail;
		}
	}
}
