/*
 * Holds one map per item in mData, rebuilt whole by setDataSource. Each row is built in code as a
 * horizontal LinearLayout of an image followed by a padded text. Rows are recycled through a
 * ViewHolder kept as the row's tag, so getView only rebinds the image and text of a reused row.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Items of a RadioFrame: a radio image ("itemRadioImg", a drawable id) and a text
 * ("itemRadioText") per item.
 */
public class GridAdapter extends BaseAdapter {

	public static final String					KEY_IMG		= "itemRadioImg";
	public static final String					KEY_TEXT	= "itemRadioText";

	private final Context						mContext;
	private final List<HashMap<String, Object>>	mData		= new ArrayList<HashMap<String, Object>>();

	public GridAdapter(Context context) {
		mContext = context;
	}

	/** One item per value, each with the given radio image. */
	public void setDataSource(int radioImg, String[] values) {
		// Old items are dropped first, and a null array leaves the adapter empty.
		mData.clear();
		if (values != null) {
			for (String value : values) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Every item gets the same image id. getItem returns this same map, so replacing
				// its KEY_IMG value and calling notify redraws that item with another image.
				map.put(KEY_IMG, radioImg);
				map.put(KEY_TEXT, value);
				mData.add(map);
			}
		}
		notifyDataSetChanged();
	}

	/** Redraws the items after the item at position changed. */
	public void notify(int position) {
		// The position is not used; every visible row is rebound.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LinearLayout row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			holder = new ViewHolder();
			holder.img = new ImageView(mContext);
			holder.text = new TextView(mContext);
			// 6 dp converted to pixels, for example 12 px at density 2.
			int pad = (int) (6 * mContext.getResources().getDisplayMetrics().density);
			holder.text.setPadding(pad, pad, pad, pad);
			row.addView(holder.img);
			row.addView(holder.text);
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> map = mData.get(position);
		Object img = map.get(KEY_IMG);
		// An entry that is not an Integer leaves the image already on the row in place.
		if (img instanceof Integer) {
			holder.img.setImageResource((Integer) img);
		}
		// String.valueOf turns a null text into "null".
		holder.text.setText(String.valueOf(map.get(KEY_TEXT)));
		return convertView;
	}

	static class ViewHolder {
		ImageView	img;
		TextView	text;
	}
}
