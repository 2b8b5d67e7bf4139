/*
 * Adapter for timeline-style lists whose rows share a left mark column and an icon centred on that
 * column's right edge. The constructor measures the icon once and stores its left margin. getView
 * inflates a row, lets the subclass's ItemInflater build the holder, fills the three shared views,
 * resizes them, then hands the row to fillData. Subclasses supply the row layout and the
 * ItemInflater.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.network.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for the timeline lists (business and fault history, public and granted cars). A
 * left mark column of width mMarkAreaWidth carries the date and a timeline icon centred on its
 * right edge, with the detail area to its right. Subclasses supply an ItemInflater that builds and
 * fills the row holder.
 */
public abstract class AbstractPathLikeListAdapter<E> extends BaseAdapter {

	protected static final int DISTANCE_ICON_RESID = com.tordalia.vhr.R.drawable.cxz_condition_index_history_timeline_icon;
	protected static final DecimalFormat NUM_FORMAT = new DecimalFormat("#.#");
	protected static final DecimalFormat INT_FORMAT = new DecimalFormat("#");
	protected static ImageLoader mImageLoader = ImageLoader.getInstance();
	protected static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_condition_index_icon_car_logo_default)
			.showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0))
			.build();

	protected Context mContext;
	private List<E> mData = new ArrayList<E>();
	private LayoutInflater mInflater;

	protected int mIconLeftMargin = 0;
	protected int mMarkAreaWidth;

	private int mLayoutResId;
	private ItemInflater mItemInflater;

	public AbstractPathLikeListAdapter(Context context, int markAreaWidth, int layoutResId) {
		this.mInflater = LayoutInflater.from(context);
		this.mMarkAreaWidth = markAreaWidth;
		this.mLayoutResId = layoutResId;
		// initItemInflater runs before mContext is assigned, so an implementation must use its
		// context argument; mContext is still null here.
		this.mItemInflater = initItemInflater(context);
		this.mContext = context;
		calculate(mContext);

	}

	public void calculate(Context context) {
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inJustDecodeBounds = true;
		// With inJustDecodeBounds, only the icon's size is read and no bitmap is kept.
		BitmapFactory.decodeResource(context.getResources(), DISTANCE_ICON_RESID, bitmapOptions);
		// The icon's centre lands on the column's right edge. For example, with a column 120 wide
		// and an icon 40 wide, the margin is 120 - 20 = 100.
		mIconLeftMargin = mMarkAreaWidth - (bitmapOptions.outWidth / 2);
	}

	abstract ItemInflater initItemInflater(Context context);

	public List<E> getData() {
		return mData;
	}

	public void setData(List<E> data) {
		// The adapter keeps the given list itself rather than a copy. The caller must call
		// notifyDataSetChanged afterwards, and a null list would make getCount throw.
		this.mData = data;
	}

	public int getCount() {
		return mData.size();
	}

	public E getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so they are not stable when rows are inserted or removed.
		return position;
	}

	protected static class ListItem {
		public RelativeLayout detailLayout;
		public ImageView iconView;
		public TextView markView;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListItem listItem;
		if (convertView == null) {
			convertView = mInflater.inflate(mLayoutResId, null);

			// The row layout must contain item_area, mark_icon and mark, each inside a
			// RelativeLayout, because the adjust methods cast their layout params.
			listItem = mItemInflater.initViewHolder(convertView);
			listItem.detailLayout = (RelativeLayout) convertView.findViewById(com.apai.napeiCarcouplet.R.id.item_area);
			listItem.iconView = (ImageView) convertView.findViewById(com.apai.napeiCarcouplet.R.id.mark_icon);
			listItem.markView = (TextView) convertView.findViewById(com.apai.napeiCarcouplet.R.id.mark);
			convertView.setTag(listItem);
		} else {
			listItem = (ListItem) convertView.getTag();
		}

		// This runs on every bind, recycled rows too, so each row gets the adapter's current
		// widths.
		adjustViewLeftMargin(listItem.detailLayout, mMarkAreaWidth);
		adjustViewLeftMargin(listItem.iconView, mIconLeftMargin);
		adjustViewWidth(listItem.markView, mMarkAreaWidth);

		// The item arrives as Object, so fillData must cast it to the element type.
		mItemInflater.fillData(position, getItem(position), listItem);
		return convertView;
	}

	protected abstract static class ItemInflater {

		@SuppressWarnings("unchecked")
		protected <E extends View> E findChildView(View convertView, int resId) {
			return (E) convertView.findViewById(resId);
		}

		abstract ListItem initViewHolder(View convertView);

		abstract void fillData(int position, Object object, ListItem listItem);
	}

	protected static void adjustViewWidth(View view, int width) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (params.width != width) {
			params.width = width;
		}
		// The params are set back even when nothing changed, which requests a new layout of the
		// view.
		view.setLayoutParams(params);
	}

	protected static void adjustViewLeftMargin(View view, int leftMargin) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (params.leftMargin != leftMargin) {
			params.leftMargin = leftMargin;
		}
		view.setLayoutParams(params);
	}

	protected static void displayRemoteImage(String cover, ImageView view) {
		mImageLoader.displayImage(MyApplication.getInitPref().vehicle_picUrl + cover, view, mOptions);
	}

}
