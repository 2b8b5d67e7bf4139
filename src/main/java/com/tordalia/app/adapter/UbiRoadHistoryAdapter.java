/*
 * Lists trip segments as rows showing start and end times cut to hours and minutes, start and end
 * addresses, and a match index drawn on a circular progress view. handleAddress shortens the end
 * address by dropping the part it shares with the start address, up to the last province, city,
 * district or county marker found there. Each item's used flag makes the circle animate from 0 to
 * the index over two seconds on the item's first bind only; later binds set the value directly.
 * The list can be swapped with setData or emptied with clear, and only clear notifies the list
 * view.
 */
package com.tordalia.app.adapter;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.RoadSegItem;
import com.tordalia.app.ui.widget.UbiChartCircleProgress;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UbiRoadHistoryAdapter extends BaseAdapter {

	/**
	 * Public and replaced by setData, so getData and clear act on whichever list was set last.
	 */
	public ArrayList<RoadSegItem> data = new ArrayList<RoadSegItem>();
	LayoutInflater inflater;
	Context context;

	public UbiRoadHistoryAdapter(Context con) {
		inflater = LayoutInflater.from(con);
		context = con;
	}

	public void setData(ArrayList<RoadSegItem> list) {
		data = list;
	}

	public ArrayList<RoadSegItem> getData() {
		return data;
	}

	/**
	 * Empties the current list in place, which also empties a list that a caller passed to
	 * setData.
	 */
	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public RoadSegItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewhHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the layout's root params are not applied to the row.
			convertView = inflater.inflate(R.layout.item_ubi_car_history, null);

			holder = new ViewhHolder();
			holder.txt_starttime = (TextView) convertView.findViewById(R.id.starttime);
			holder.txt_startaddress = (TextView) convertView.findViewById(R.id.startaddress);
			holder.txt_endtime = (TextView) convertView.findViewById(R.id.endtime);
			holder.txtendaddress = (TextView) convertView.findViewById(R.id.endaddress);
			holder.tvIndex = (TextView) convertView.findViewById(R.id.tv_index);

			holder.circleProgress = (UbiChartCircleProgress) convertView.findViewById(com.tordalia.vhr.R.id.img);
			// Configured only once per inflated row: initial angle -90, range 0 to 100, progress
			// 0.
			holder.circleProgress.setInitAngle(-90);
			holder.circleProgress.setMaxValue(100);
			holder.circleProgress.setMinValue(0);
			holder.circleProgress.setCurProgress(0);
			convertView.setTag(holder);
		} else {
			holder = (ViewhHolder) convertView.getTag();
		}

		final RoadSegItem item = getItem(position);
		if (item != null) {
			String temp[] = handleAddress(item.startLocation, item.endLocation);

			// DateFormat.parse(String) reads from the start and ignores trailing text, so the
			// appended string does not stop a time in yyyy-MM-dd HH:mm:ss form from parsing.
			holder.txt_starttime.setText(getTime(item.startTime + context.getString(R.string.starting_point_null)));
			holder.txt_startaddress.setText(temp[0]);

			holder.txt_endtime.setText(getTime(item.endTime + context.getString(R.string.end_point_null)));
			holder.txtendaddress.setText(temp[1]);
			holder.tvIndex.setText(TextUtils.isEmpty(item.matchIndex) ? "0" : item.matchIndex);

			// Each bind gives the circle a new tag, so an animation started for an earlier bind stops.
			holder.circleProgress.setTag(position + "");
			// Animate the progress circle only the first time an item is shown
			if (item.used == 0) {
				// Marking the item before the animation starts makes any later bind of the same
				// item, for example after scrolling, set the value without animating.
				item.used = 1;

				if (TextUtils.isEmpty(item.matchIndex)) {
					startAnim(0, 0, holder.circleProgress);
				} else {
					// matchIndex must parse as a float, so "85" animates from 0 to 85 over 2000
					// ms.
					startAnim(0, Float.valueOf(item.matchIndex), holder.circleProgress);
				}
			} else {
				holder.circleProgress.setCurProgress(TextUtils.isEmpty(item.matchIndex) ? 0 : Float.valueOf(item.matchIndex));
			}
		}

		return convertView;
	}

	@SuppressLint("SimpleDateFormat")
	private String getTime(String time) {
		String str = null;
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");

			Date date;
			date = simpleDateFormat.parse(time);
			simpleDateFormat = new SimpleDateFormat("HH:mm");// 要转换的时间格式
			str = simpleDateFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return str;
	}

	// Drops the common province/city/district prefix of the end address
	public String[] handleAddress(String startLocation, String endLocation) {
		if (TextUtils.isEmpty(startLocation) || TextUtils.isEmpty(endLocation)) {
			return new String[] { startLocation, endLocation };
		}
		String[] address = new String[2];
		if (startLocation.startsWith(context.getString(R.string.china))) {
			// When the start address begins with the country string, its first two characters are
			// dropped.
			address[0] = startLocation.substring(2);
		} else {
			address[0] = startLocation;
		}

		int theSmallEndIndex = Math.min(startLocation.length(),
				endLocation.length());
		int breakIndex = 0;
		// breakIndex is the first differing character within the shorter length. When no
		// difference is found there, or the strings are equal, it is the shorter length minus one.
		if (!startLocation.equals(endLocation)) {
			breakIndex = theSmallEndIndex - 1;
			for (int i = 0; i < theSmallEndIndex; i++) {
				String startTemp = startLocation.substring(i, i + 1);
				String endTemp = endLocation.substring(i, i + 1);
				if (!startTemp.equals(endTemp)) {
					breakIndex = i;
					break;
				}
			}
		} else {
			breakIndex = theSmallEndIndex - 1;
		}

		// The shared prefix is the first breakIndex characters of the start address; strings that
		// first differ at index 6 share six characters.
		String sameStrin = startLocation.substring(0, breakIndex);
		int sheng = sameStrin.indexOf(context.getString(R.string.province));
		int shi = sameStrin.indexOf(context.getString(R.string.city));
		int qu = 0;
		if (sameStrin.indexOf(context.getString(R.string.area1)) == -1) {
			qu = sameStrin.indexOf(context.getString(R.string.county));
		} else {
			qu = sameStrin.indexOf(context.getString(R.string.area1));
		}
		// Markers are checked from district or county down to province, and the end address is cut
		// just after the marker's first character; a six-character shared prefix with a city
		// marker at index 4 and no district or county marker gives endLocation.substring(5).
		if (qu != -1 && qu <= sameStrin.length() - 1) {
			address[1] = endLocation.substring(qu + 1);
		} else if (shi != -1 && shi <= sameStrin.length() - 1) {
			address[1] = endLocation.substring(shi + 1);
		} else if (sheng != -1 && sheng <= sameStrin.length() - 1) {
			address[1] = endLocation.substring(sheng + 1);
		} else if (sameStrin.length() == 2) {
			address[1] = endLocation.substring(2);
		} else {
			address[1] = endLocation;
		}
		return address;
	}

	private void startAnim(float start, float end, final UbiChartCircleProgress customProgress) {
		ValueAnimator va = ValueAnimator.ofFloat(start, end).setDuration(2000);
		// Tags are compared by reference, not with equals, so a rebind to the same position also
		// counts as a change, because each bind builds a new String.
		final Object tag = customProgress.getTag();
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (customProgress.getTag() != tag) {
					animation.cancel();
					return;
				}
				float progress = (Float) animation.getAnimatedValue();
				customProgress.setCurProgress(progress);
			}

		});

		va.start();
	}

	private class ViewhHolder {
		public TextView txt_starttime;
		public TextView txt_startaddress;
		public TextView txtendaddress;
		public TextView txt_endtime;
		public TextView tvIndex;
		public UbiChartCircleProgress circleProgress;
	}
}
