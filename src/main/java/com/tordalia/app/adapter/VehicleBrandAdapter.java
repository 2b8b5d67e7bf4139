/*
 * Shows vehicle brands with a name and a downloaded logo, groups them under sticky headers by
 * first letter, and maps 27 index sections, "#" then A to Z, to list positions. Callers fill the
 * list obtained from getData and then call notifyDataSetChanged, which rebuilds the section
 * positions before the list refreshes. Until that first call, getPositionForSection returns -1.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.info.Brand;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;

public class VehicleBrandAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
	private ArrayList<Brand> data = new ArrayList<Brand>();
	private LayoutInflater inflater;
	DisplayImageOptions options;

	private static String[] mSections ={ "#", "A", "B", "C", "D", "E",
			"F", "G", "H" ,"I", "J", "K", "L", "M" ,"N", "O", "P", "Q",
			"R" ,"S", "T", "U", "V", "W", "X", "Y", "Z" };
	private int[] mPositions;

	public VehicleBrandAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		// The same default drawable shows while a logo loads and when its URL is empty; loaded
		// images are cached in memory and on disc.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.imagedefault)
		.showImageForEmptyUri(R.drawable.imagedefault).cacheInMemory().cacheOnDisc().build();// 异步下载图片的缓存策略
	}

	public ArrayList<Brand> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Brand getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vehiclebrandlistitem, null);
			holder = new ViewHolder();
			holder.imageview = (ImageView) convertView.findViewById(R.id.imageview01);
			holder.textview = (TextView) convertView.findViewById(R.id.textview01);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Brand brand = getItem(position);
		if (brand != null) {
			holder.textview.setText(brand.name);
			// The "{0}" placeholder in the image URL is replaced with 3; a null or empty image
			// passes an empty URI.
			String imgUrl = TextUtils.isEmpty(brand.image)?"":brand.image.replace("{0}", "3");
			ImageLoader.getInstance().displayImage(imgUrl, holder.imageview, options); // 非同步下載圖片，並預設顯示圖片
		}
		return convertView;
	}

	class ViewHolder {
		public TextView textview;
		public ImageView imageview;
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView header;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vehiclebrandheaderitem, null);
			header = (TextView) convertView.findViewById(R.id.headtext);
			convertView.setTag(header);
		} else {
			header = (TextView) convertView.getTag();
		}
		Brand brand = getItem(position);
		header.setText(brand.firstLetter);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		Brand brand = getItem(position);
		// The header id is the first letter's char code, 65 for A, so adjacent items with the same
		// first character share one header.
		return brand.firstLetter.charAt(0);
	}
	


	// Rebuilds the first item position of every section; empty sections take the previous one
	@Override
	public void notifyDataSetChanged() {
		final int sectionsNumber = mSections.length;
		mPositions = new int[sectionsNumber];
		// -1 marks a section that has no brand yet.
		Arrays.fill(mPositions, -1);
		int i = 0;
		for (Brand brand : data) {
			int section = getSectionIndex(brand.firstLetter);
			// Only the first brand of each section is recorded.
			if (mPositions[section] == -1) {
				mPositions[section] = i;
			}
			i++;
		}
		// Sections before the first filled one stay -1; brands A at 0 and 1 and C at 2 give # =
		// -1, A = 0, B = 0, C = 2, and D to Z = 2.
		int lastIndex = -1;
		for (i = 0; i < sectionsNumber; i++) {
			if (mPositions[i] == -1) {
				mPositions[i] = lastIndex;
			}
			lastIndex = mPositions[i];
		}

		super.notifyDataSetChanged();
	}

	/**
	 * Linear search over the section names; a letter not among them, null included, falls back to
	 * section 0, "#".
	 */
	public int getSectionIndex(String firstLetter) {
		int count = mSections.length;
		for (int i = 0; i < count; i++) {
			if (mSections[i].equals(firstLetter)) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public Object[] getSections() {
		return mSections;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// An out-of-range index, or a call before the first notifyDataSetChanged, gives -1.
		if (sectionIndex < 0 || sectionIndex >= mSections.length || mPositions == null) {
			return -1;
		}
		return mPositions[sectionIndex];
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}
}
