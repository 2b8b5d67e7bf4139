/*
 * Shows a list of used cars two per row. The caller's car list is shared with the adapter, and the
 * overriding notifyDataSetChanged rebuilds data, the list of pairs that getCount, getItem and
 * getView read, before refreshing the view. Changes to the car list therefore show only after that
 * call. getView fills each half of a row from its car or hides that half when the slot is empty.
 * It forwards taps as the car's recUid to the listener set through setSecondHandCarItemListener.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.SecondHandCarBean;
import com.tordalia.app.utils.CheckUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SecondHandCarAdapter extends BaseAdapter {

	/**
	 * Parses the text as yyyy-MM-dd and formats it back, so any text after the date part is
	 * dropped and only the date remains. Because the format is lenient by default, out-of-range
	 * fields roll over instead of failing. The empty string is returned unchanged. Text that
	 * cannot be parsed is caught and returned as it came in, and so is null, which makes parse
	 * throw.
	 */
	public static String formatDate(String DateString) {
		if (!("").equals(DateString)) {
			try {
				SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
				Date date;

				date = df1.parse(DateString);
				DateString = df1.format(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return DateString;
	}

	class ViewHolder {
		RelativeLayout layout1, layout2;
		TextView tv_Title1, tv_Title2;
		TextView tv_Price1, tv_Price2;
		TextView tv_Date1, tv_Date2;
		TextView tv_age1, tv_age2;
		TextView tv_distanceRun1, tv_distanceRun2;
		ImageView iv_Thumbnail1, iv_Thumbnail2;
	}

	private LayoutInflater inflater;
	ArrayList<SecondHandCarBean.SecondHandCar[]> data = new ArrayList<SecondHandCarBean.SecondHandCar[]>();
	private Context mContext;
	List<SecondHandCarBean.SecondHandCar> secondHandCar;

	public SecondHandCarAdapter(Context context, List<SecondHandCarBean.SecondHandCar> secondHandCar) {
		this.inflater = LayoutInflater.from(context);
		mContext = context;
		this.secondHandCar = secondHandCar;
	}

	// groups the cars into rows of two
	@Override
	public void notifyDataSetChanged() {
		data.clear();
		int size;

		// The row count is the car count divided by two, rounded up. Example: 5 cars give 5 / 2 +
		// 1 = 3 rows: cars 0 and 1, cars 2 and 3, and car 4 with an empty second slot.
		if (secondHandCar.size() % 2 == 0) {
			size = secondHandCar.size() / 2;
		} else {
			size = (secondHandCar.size() / 2) + 1;
		}

		for (int i = 0; i < size; i++) {
			SecondHandCarBean.SecondHandCar[] temp = new SecondHandCarBean.SecondHandCar[2];
			temp[0] = secondHandCar.get(i * 2);
			// The second slot stays null when the car count is odd, and getView treats that as an
			// empty cell.
			if (i * 2 + 1 < secondHandCar.size()) {
				temp[1] = secondHandCar.get(i * 2 + 1);
			}
			data.add(temp);
		}
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();

	}

	/**
	 * Empties the shared car list and the pairs but does not refresh the view; calling
	 * notifyDataSetChanged afterwards gives zero rows.
	 */
	public void clear() {
		secondHandCar.clear();
		data.clear();
	}

	@Override
	public SecondHandCarBean.SecondHandCar[] getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private SecondHandCarItemListener itemClickListener;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SecondHandCarBean.SecondHandCar[] temp = data.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_grid_image, null);
			viewHolder.layout1 = (RelativeLayout) convertView.findViewById(R.id.layout1);
			viewHolder.iv_Thumbnail1 = (ImageView) convertView.findViewById(R.id.image1);
			viewHolder.tv_Title1 = (TextView) convertView.findViewById(R.id.title1);
			viewHolder.tv_Price1 = (TextView) convertView.findViewById(R.id.price1);
			viewHolder.tv_Date1 = (TextView) convertView.findViewById(R.id.date1);
			viewHolder.tv_age1 = (TextView) convertView.findViewById(R.id.age1);
			viewHolder.tv_distanceRun1 = (TextView) convertView.findViewById(R.id.distanceRun1);

			viewHolder.layout2 = (RelativeLayout) convertView.findViewById(R.id.layout2);
			viewHolder.iv_Thumbnail2 = (ImageView) convertView.findViewById(R.id.image2);
			viewHolder.tv_Title2 = (TextView) convertView.findViewById(R.id.title2);
			viewHolder.tv_Price2 = (TextView) convertView.findViewById(R.id.price2);
			viewHolder.tv_Date2 = (TextView) convertView.findViewById(R.id.date2);
			viewHolder.tv_age2 = (TextView) convertView.findViewById(R.id.age2);
			viewHolder.tv_distanceRun2 = (TextView) convertView.findViewById(R.id.distanceRun2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// INVISIBLE rather than GONE keeps the empty right half taking up its space in the row
		// layout.
		if (temp[1] != null) {
			viewHolder.layout2.setVisibility(View.VISIBLE);
			viewHolder.tv_Title2
					.setText(CheckUtil.isStringEmpty(temp[1].productName) ? mContext
							.getString(R.string.no_explanation) : temp[1].productName);

			// Without a price the no_quotation text is shown; otherwise the price is followed by
			// the wan string.
			viewHolder.tv_Price2.setText(CheckUtil.isStringEmpty(temp[1].price) ? mContext
					.getString(R.string.no_quotation) : temp[1].price
					+ mContext.getString(R.string.wan));
			viewHolder.tv_Date2.setText(formatDate(temp[1].publishTime));
			viewHolder.tv_age2.setText(temp[1].age + mContext.getString(R.string.year));
			viewHolder.tv_distanceRun2.setText(temp[1].distanceRun + mContext.getString(R.string.wan_km));

			// Listeners are set on each bind because rows are recycled. Each captures this row's
			// pair so a tap reports the car now shown, and taps are dropped while no listener is
			// set.
			viewHolder.layout2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onClick(temp[1].recUid);
					}
				}
			});

			imageLoader.displayImage(temp[1].picUrl, viewHolder.iv_Thumbnail2, options);
		} else {
			viewHolder.layout2.setVisibility(View.INVISIBLE);
		}

		if (temp[0] != null) {
			viewHolder.layout1.setVisibility(View.VISIBLE);
			viewHolder.tv_Title1
					.setText(CheckUtil.isStringEmpty(temp[0].productName) ? mContext
							.getString(R.string.no_explanation) : temp[0].productName);
			viewHolder.tv_Title1.setTextColor(Color.parseColor("#3a3a3a"));

			viewHolder.tv_Price1.setText(CheckUtil.isStringEmpty(temp[0].price) ? mContext
					.getString(R.string.no_quotation) : temp[0].price
					+ mContext.getString(R.string.wan));
			viewHolder.tv_Date1.setText(formatDate(temp[0].publishTime));
			viewHolder.tv_age1.setText(temp[0].age + mContext.getString(R.string.year));
			viewHolder.tv_distanceRun1.setText(temp[0].distanceRun + mContext.getString(R.string.wan_km));

			viewHolder.layout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onClick(temp[0].recUid);
					}
				}
			});

			imageLoader.displayImage(temp[0].picUrl, viewHolder.iv_Thumbnail1, options);
		} else {
			viewHolder.layout1.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Static, so the image loader and display options are created once when the class loads and
	 * shared by every instance.
	 */
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	protected static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory()
			.cacheOnDisc()
			.displayer(new RoundedBitmapDisplayer(0))
			.build();

	public void setSecondHandCarItemListener(SecondHandCarItemListener l) {
		itemClickListener = l;
	}

	public interface SecondHandCarItemListener {
		public void onClick(String id);
	}

}
