package com.tordalia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tordalia.app.ui.activity.VehicleExamEventActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Rows of the vehicle exam: one per system (power, chassis, body, signal, other) with its icon and
 * the number of events found. The rows are kept in a map under their position.
 */
public class VehicleExamListAdapter extends BaseAdapter {

	private final Context				mContext;
	private final Map<Integer, Object>	mDataMap	= new LinkedHashMap<Integer, Object>();

	public VehicleExamListAdapter(Context context) {
		mContext = context;
	}

	public Map<Integer, Object> getDataMap() {
		return mDataMap;
	}

	public void clear() {
		mDataMap.clear();
	}

	@Override
	public int getCount() {
		return mDataMap.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleRows.Holder holder = SimpleRows.holder(mContext, convertView);
		Object item = getItem(position);
		if (item instanceof VehicleExamEventActivity.VehicleExamManageListRow) {
			VehicleExamEventActivity.VehicleExamManageListRow row = (VehicleExamEventActivity.VehicleExamManageListRow) item;
			SimpleRows.bind(holder, row.imageId, row.name, null, String.valueOf(row.count));
		} else {
			SimpleRows.bind(holder, 0, SimpleRows.str(item), null, "");
		}
		return SimpleRows.rowOf(holder);
	}
}
