/*
 * Feeds a ViewPager carousel of market banners. setData pads the list so the pager can wrap
 * around: a copy of the last item goes in front and a copy of the first goes at the end. Each page
 * inflates an image view, loads pictureUrl into it, and on click starts one of two web activities
 * chosen by the item's type. getItemPosition returns POSITION_NONE, so notifyDataSetChanged makes
 * the pager rebuild every page from the new list.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.DynamicDisplayColumnBean;
import com.tordalia.app.ui.activity.MarketDetailWebActivity;
import com.tordalia.app.ui.activity.ServiceMarketWebActivity;
import com.tordalia.app.ui.widget.AspectRatioImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页车品区,轮播展示的适配器
 * 
 */
public class MainMarketPageAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	/**
	 * Holds the padded list, so getData returns the padded copy rather than the caller's original
	 * list.
	 */
	List<DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean> dataList = new ArrayList<DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean>();
	private Context mContext;

	/**
	 * These options are static and shared by every instance. The default merchant image appears
	 * while loading and when the URL is empty. A corner radius of 0 keeps the corners square.
	 */
	protected static DisplayImageOptions options = new DisplayImageOptions.Builder()
														.showStubImage(R.drawable.merchant_image_default)
														.showImageForEmptyUri(R.drawable.merchant_image_default)
														.cacheInMemory()
														.cacheOnDisc()
														.displayer(new RoundedBitmapDisplayer(0))
														.build();

	public MainMarketPageAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context;
	}
	
	public List<DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean> getData() {
		return this.dataList;
	}
	
	public void setData(List<DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean> data){
		this.dataList.clear();
		// [A, B, C] becomes [C, A, B, C, A], so getCount is 5. A list of one item, or an empty
		// list, is copied unpadded, and null leaves the list empty.
		if(data != null && data.size() > 1) {
			dataList.add(data.get(data.size() - 1));
			dataList.addAll(data);
			dataList.add(data.get(0));
		}else if (data != null) {
			dataList.addAll(data);
		}
		
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	/**
	 * Removes the page view that instantiateItem added, which is also the key it returned.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View)object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so a page matches its key only
		// when both are the same view.
		return view.equals(object);
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		final DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean data = dataList.get(position);
		View view = inflater.inflate(R.layout.item_for_main_market, null);
		AspectRatioImageView main_market_img = (AspectRatioImageView) view.findViewById(R.id.main_market_img);
		main_market_img.setAspectRatio(2.29f);
		// CENTER_CROP fills the image box and crops whatever overflows.
		main_market_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(data.pictureUrl, main_market_img, options);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "2".equals copes with a null type, so a null type takes the else branch. Only
				// type "2" opens ServiceMarketWebActivity, and it passes just the url.
				if("2".equals(data.type)){//服务超市跳转链接
					Intent intent = new Intent(mContext,ServiceMarketWebActivity.class);
					intent.putExtra("url", data.linkUrl);
					mContext.startActivity(intent);
				}else {//展示为h5界面
					// Every other type opens MarketDetailWebActivity and passes the url, name,
					// detail and type.
					Intent intent = new Intent(mContext, MarketDetailWebActivity.class);
					intent.putExtra("url", data.linkUrl);
					intent.putExtra("name", data.name);
					intent.putExtra("detail", data.detail);
					intent.putExtra("type", data.type);
					mContext.startActivity(intent);
				}
			}
		});
		((ViewPager) container).addView(view,0);
		return view;
	}

}
