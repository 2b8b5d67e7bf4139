/*
 * Each page is a fresh ImageView that is also the key object returned to the ViewPager. That is
 * why isViewFromObject compares by identity and destroyItem removes that same view. Each item is
 * turned into an image address through toString.
 */
package com.tordalia.myyAggregation.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tordalia.myyAggregation.R;
import com.tordalia.myyAggregation.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of the pictures of a shared clip, one full-width page per picture address. Callers fill
 * getData() and call notifyDataSetChanged.
 */
public class MyPictureAdapter<T> extends PagerAdapter {

	private final Context mContext;
	private final List<T> mData = new ArrayList<T>();

	public MyPictureAdapter(Context context) {
		mContext = context;
	}

	public List<T> getData() {
		return mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view is its own key, so identity is the whole test.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		T item = mData.get(position);
		// A null item passes a null address to the loader; the placeholder drawable is the
		// fallback image.
		ImageLoaderUtil.loadImage(imageView, item == null ? null : item.toString(), R.drawable.zhanweitu3);
		container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/** Pages are rebuilt after every change of the list. */
	@Override
	public int getItemPosition(Object object) {
		// With POSITION_NONE, notifyDataSetChanged drops every page and recreates it, so no stale
		// image survives a removal or reordering.
		return POSITION_NONE;
	}
}
