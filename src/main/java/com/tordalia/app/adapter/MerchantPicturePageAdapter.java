/*
 * Shows one full-size picture per page of a ViewPager, loading each address through the shared
 * ImageLoader. setData copies the given addresses into the adapter's own list, so later changes to
 * the caller's list do not reach the pager.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a merchant's or goods' pictures, loaded from their addresses.
 */
public class MerchantPicturePageAdapter extends PagerAdapter {

	private final Context		mContext;
	private final List<String>	mData	= new ArrayList<String>();

	public MerchantPicturePageAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<String> data) {
		mData.clear();
		if (data != null) {
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	public List<String> getData() {
		return mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Comparing by identity works because instantiateItem returns the page view itself as its
		// key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(mContext);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ImageLoader.getInstance().displayImage(mData.get(position), image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild every page after notifyDataSetChanged(),
		// so new addresses appear even on pages already shown.
		return POSITION_NONE;
	}
}
