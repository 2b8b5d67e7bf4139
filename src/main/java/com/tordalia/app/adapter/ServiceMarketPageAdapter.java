/*
 * Supplies banner pages for a ViewPager. Each page shows an item's large image and, on tap, opens
 * either a web page activity or an info detail activity, depending on publishWay. setData pads the
 * list with wrap-around copies. instantiateItem inflates a fresh view for each page and adds it to
 * the pager, and destroyItem removes it again.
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
import com.tordalia.app.bean.CmsInfoBannerListBean;
import com.tordalia.app.ui.activity.CmsInfoDetailActivity;
import com.tordalia.app.ui.activity.ServiceMarketWebActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ServiceMarketPageAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	List<CmsInfoBannerListBean.Data> dataList = new ArrayList<CmsInfoBannerListBean.Data>();
	private Context mContext;
	protected static DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.merchant_image_default)
	        .showImageForEmptyUri(R.drawable.merchant_image_default).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();

	public ServiceMarketPageAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	public List<CmsInfoBannerListBean.Data> getData() {
		return dataList;
	}

	/**
	 * With more than one item, the list gets a copy of the last item at the front and a copy of
	 * the first item at the end. For example, [A, B, C] becomes [C, A, B, C, A], so getCount is 5.
	 * Zero or one item is copied as is, and null just clears the list.
	 */
	public void setData(List<CmsInfoBannerListBean.Data> data) {
		dataList.clear();
		if (data != null && data.size() > 1) {
			dataList.add(data.get(data.size() - 1));
			dataList.addAll(data);
			dataList.add(data.get(0));
		} else if (data != null) {
			dataList.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	/**
	 * Removes the page view that instantiateItem added.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	/**
	 * instantiateItem returns the page view itself as the key, so the view and the key must be the
	 * same object.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	/**
	 * POSITION_NONE makes ViewPager treat every page as gone after notifyDataSetChanged, so all
	 * pages are rebuilt from the new list.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		final CmsInfoBannerListBean.Data data = dataList.get(position);
		final View view = inflater.inflate(R.layout.item_for_service_market_page, null);
		ImageView sercice_market_img = (ImageView) view.findViewById(R.id.sercice_market_img);
		ImageLoader.getInstance().displayImage(data.largeImgUrl, sercice_market_img, options);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A publishWay of "2" passes infoUrl to the web activity; any other value passes
				// infoId and infoTitle to the detail activity.
				if (data.publishWay.equals("2")) {
					// 网页
					Intent intent = new Intent(mContext, ServiceMarketWebActivity.class);
					intent.putExtra("url", data.infoUrl);
					mContext.startActivity(intent);
				} else {
					// 图片+文字
					Intent intent = new Intent(mContext, CmsInfoDetailActivity.class);
					intent.putExtra("infoId", data.infoId);
					intent.putExtra("infoTitle", data.infoTitle);
					mContext.startActivity(intent);
				}
			}
		});
		((ViewPager) container).addView(view, 0);

		return view;

	}

	public class ViewHolder {
		ImageView sercice_market_img;
	}

}
