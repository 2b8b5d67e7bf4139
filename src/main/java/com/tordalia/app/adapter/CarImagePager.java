/*
 * Supplies ViewPager pages that each show one image loaded from a URL in the shared string list.
 * instantiateItem inflates a page, hands the URL to the image loader and adds the page to the
 * pager; destroyItem removes it again. isViewFromObject matches a page to the view that
 * instantiateItem returned for it. The list is only reachable through getData, and getCount
 * follows its size.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class CarImagePager extends PagerAdapter {
	private LayoutInflater inflater;
	/**
	 * Shared by every instance. A null or empty URL and an image still loading both show the same
	 * default drawable, and a zero corner radius leaves the bitmap square.
	 */
	protected static DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_big_car).showImageForEmptyUri(R.drawable.default_big_car)
	.cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();

	
	public class ViewHolder {
		ImageView imageview;
		TextView title;
	}

	ArrayList<String> data = new ArrayList<String>();

	public CarImagePager(Context context){
		super();
		inflater =LayoutInflater.from(context);
	}
	
	public ArrayList<String> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		View viewHolder = (View) object;
		((ViewPager)container).removeView(viewHolder);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	/**
	 * Reporting POSITION_NONE for every page makes the pager drop and rebuild all pages on
	 * notifyDataSetChanged, so edits to the list are redrawn instead of stale pages being kept.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		String pic  =data.get(position);
		// Inflated without a parent because the pager's own addView below attaches it.
		View view = inflater.inflate(R.layout.secondcarpager, null);		
		ImageView imageview = (ImageView)view.findViewById(R.id.pagerimage);
		TextView title = (TextView)view.findViewById(R.id.pagertitle);
		ImageLoader.getInstance().displayImage(pic, imageview,options);
		((ViewPager)container).addView(view, 0);
		return view;
	}

}
