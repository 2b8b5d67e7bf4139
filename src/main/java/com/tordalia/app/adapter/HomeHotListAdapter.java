/*
 * Adapter for a list of hot-item images. Every row is a single ImageView forced to the width and
 * height given to the constructor. The image is loaded asynchronously by Universal Image Loader
 * from the item's pictureUrl, with memory and disk caching. A null list behaves as an empty list.
 */
package com.tordalia.app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.DynamicDisplayColumnBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页车品区,热门车品list适配器
 * 
 */
public class HomeHotListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private int width;
	private int height;
	private List<DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean> datas;
	/**
	 * These options are shared by every row of this adapter. Repeat scrolls hit the memory or disk
	 * cache instead of downloading again.
	 */
	private DisplayImageOptions mSectionOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.build();

	public HomeHotListAdapter(Context context, List<DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean> datas, int width, int height) {
		mContext = context;
		this.datas = datas;
		this.width = width;
		this.height = height;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row in that case.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean getItem(int position) {
		// Returns null instead of throwing when no list was given.
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_home_hot_list, parent, false);
			holder.imgHot = (ImageView) convertView.findViewById(R.id.img_hot);
			holder.imgHot.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// The fixed size is applied again on recycled rows, so every row keeps the
			// constructor's width and height.
			holder.imgHot.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		}
		// Safe to read directly because getView is only reached when getCount is above zero, which
		// means datas is non-null.
		final DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean data = datas.get(position);
		ImageLoader.getInstance().displayImage(data.pictureUrl, holder.imgHot,mSectionOptions);
		return convertView;
	}
	
	class ViewHolder {
		ImageView imgHot;
	}
}
