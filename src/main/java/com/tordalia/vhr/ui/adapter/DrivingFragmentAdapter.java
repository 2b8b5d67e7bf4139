/*
 * Shows driving statistics from a MonthReportDetailBean as grid cells, each with an icon, a count
 * and a label. The number of cells comes from the vhr_msg string array, not from the bean, and
 * positions 0 to 5 each map to one fixed counter of the bean's detail. Cells take a third of the
 * parent's width and half its height, so six of them form two rows of three. setData swaps in a
 * new bean that later getView calls read.
 */
package com.tordalia.vhr.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalia.vhr.R;
import com.tordalia.vhr.bean.MonthReportDetailBean;

public class DrivingFragmentAdapter extends BaseAdapter {
	private Context mContext;
	private MonthReportDetailBean datas;
	private LayoutInflater inflater;
	/**
	 * Loaded from vhr_msg in the constructor; its length sets getCount and getItem returns its
	 * entries, while the visible labels come from separate string resources.
	 */
	public String[] strings;
	private int mWidth;
	private int mHeight;

	public DrivingFragmentAdapter(Context context, MonthReportDetailBean data) {
		this.mContext = context;
		this.datas = data;
		inflater = LayoutInflater.from(mContext);
		strings = mContext.getResources().getStringArray(R.array.vhr_msg);
	}

	/**
	 * Only replaces the bean; cells already on screen keep their text until the list redraws them,
	 * for example after notifyDataSetChanged.
	 */
	public void setData(MonthReportDetailBean bean) {
		datas = bean;
	}

	@Override
	public int getCount() {
		return strings.length;
	}

	@Override
	public String getItem(int position) {
		return strings[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A 900 by 600 parent gives 300 by 300 cells here.
		mWidth = parent.getWidth() / 3;
		mHeight = parent.getHeight() / 2;
		ViewHolder vHolder;
		if (view == null) {
			vHolder = new ViewHolder();
			view = inflater.inflate(R.layout.item_driving, parent, false);
			view.setLayoutParams(new RelativeLayout.LayoutParams(mWidth,
					mHeight));
			vHolder.mimageView = (ImageView) view
					.findViewById(R.id.img_topimg);
			vHolder.countView = (TextView) view.findViewById(R.id.txt_count);
			vHolder.nameView = (TextView) view.findViewById(R.id.txt_msgname);
			view.setTag(vHolder);
		} else {
			// Layout params are set again because the parent's size may have changed since this
			// view was inflated.
			vHolder = (ViewHolder) view.getTag();
			view.setLayoutParams(new RelativeLayout.LayoutParams(mWidth,
					mHeight));
		}

		// Without a bean or its detail the cell is returned unfilled, so a recycled view keeps its
		// earlier content.
		if (datas != null && datas.detail != null) {
			// Fixed order: 0 trouble, 1 hits, 2 over-speed, 3 rescue, 4 repair, 5 fatigue driving;
			// an empty count shows "--", and any position past 5 is left unfilled.
			if (position == 0) {
				vHolder.countView
						.setText(TextUtils.isEmpty(datas.detail.troubleCount) ? "--"
								: datas.detail.troubleCount);
				vHolder.mimageView.setImageResource(R.drawable.vhr_img1);
				vHolder.nameView.setText(R.string.vhr_driving_msg1);
			} else if (position == 1) {
				vHolder.countView
						.setText(TextUtils.isEmpty(datas.detail.hitCounts) ? "--"
								: datas.detail.hitCounts);
				vHolder.mimageView.setImageResource(R.drawable.vhr_img2);
				vHolder.nameView.setText(R.string.vhr_driving_msg2);
			} else if (position == 2) {
				vHolder.countView
						.setText(TextUtils.isEmpty(datas.detail.overSpeedCounts) ? "--"
								: datas.detail.overSpeedCounts);
				vHolder.mimageView.setImageResource(R.drawable.vhr_img3);
				vHolder.nameView.setText(R.string.vhr_driving_msg3);
			} else if (position == 3) {
				vHolder.countView
						.setText(TextUtils.isEmpty(datas.detail.rescueCount) ? "--"
								: datas.detail.rescueCount);
				vHolder.mimageView.setImageResource(R.drawable.vhr_img4);
				vHolder.nameView.setText(R.string.vhr_driving_msg4);
			} else if (position == 4) {
				vHolder.countView
						.setText(TextUtils.isEmpty(datas.detail.repairCounts) ? "--"
								: datas.detail.repairCounts);
				vHolder.mimageView.setImageResource(R.drawable.vhr_img5);
				vHolder.nameView.setText(R.string.vhr_driving_msg5);
			} else if (position == 5) {
				vHolder.countView
						.setText(TextUtils.isEmpty(datas.detail.fatigueDrivingCounts) ? "--"
								: datas.detail.fatigueDrivingCounts);
				vHolder.mimageView.setImageResource(R.drawable.vhr_img6);
				vHolder.nameView.setText(R.string.vhr_driving_msg6);
			}
		}
		return view;
	}

	class ViewHolder {
		ImageView mimageView;
		TextView countView;
		TextView nameView;
	}

}
