/*
 * Feeds a grid of CarInfoBean name and value cells, each sized to a third of the parent's width
 * and height so three rows of three fill it. Divider lines are drawn between cells by hiding the
 * right line in the last column and the bottom line from the seventh item on. An empty name or
 * value shows "--".
 */
package com.tordalia.vhr.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalia.vhr.R;
import com.tordalia.vhr.bean.CarInfoBean;

import java.util.List;

public class CarInfoAdapter extends BaseAdapter {
	private Context mContext;
	private List<CarInfoBean> datas;
	private LayoutInflater inflater;
	private int mWidth;

	private int mHeight;

	public CarInfoAdapter(Context context, List<CarInfoBean> data) {
		this.mContext = context;
		this.datas = data;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
 	}

	@Override
	public CarInfoBean getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Recomputed on every call from the parent's current size: a 900 by 600 parent gives 300
		// by 200 cells.
		mWidth = parent.getWidth() / 3;
		mHeight = parent.getHeight() / 3;
		ViewHolder vHolder;
		if (view == null) {
			vHolder = new ViewHolder();
			view = inflater.inflate(R.layout.item_car_info, parent, false);
			view.setLayoutParams(new RelativeLayout.LayoutParams(mWidth,
					mHeight));
			vHolder.tvCarName = (TextView) view
					.findViewById(R.id.tv_cao_info_name);
			vHolder.tvCarValue = (TextView) view
					.findViewById(R.id.tv_cao_info_value);
			vHolder.viewBottom=view.findViewById(R.id.view_line_bottom);
			vHolder.viewRight=view.findViewById(R.id.view_line);
			view.setTag(vHolder);
		} else {
			// Recycled views get fresh layout params too, because the parent may have been resized
			// since they were inflated.
			vHolder = (ViewHolder) view.getTag();
			view.setLayoutParams(new RelativeLayout.LayoutParams(mWidth,
					mHeight));
		}

		CarInfoBean mCarInfoBean = datas.get(position);
		// Positions 2, 5 and 8 end a row of three, so their right divider is hidden.
		if(((position+1)%3) == 0){
			vHolder.viewRight.setVisibility(View.GONE);
		}else{
			vHolder.viewRight.setVisibility(View.VISIBLE);
		}
		// Positions 6 and beyond form the third row, which needs no bottom divider.
		if(position>=6 ){
			vHolder.viewBottom.setVisibility(View.GONE);
		}else{
			vHolder.viewBottom.setVisibility(View.VISIBLE);
		}
		// A null bean leaves the texts a recycled view showed before.
		if (mCarInfoBean != null) {

			vHolder.tvCarName.setText(TextUtils.isEmpty(mCarInfoBean.name) ? "--"
					: mCarInfoBean.name);
			vHolder.tvCarValue.setText(TextUtils.isEmpty(mCarInfoBean.value) ? "--"
					: mCarInfoBean.value);
		}
		return view;
	}

	class ViewHolder {
		TextView tvCarName;
		TextView tvCarValue;
		View viewRight;
		View viewBottom;
	}

	public interface onCheckListener {
		public void checkListener(CarInfoBean info);
	}

	private onCheckListener listener;

	public void setOnCheckListener(onCheckListener checkListener) {
		this.listener = checkListener;
	}

}
