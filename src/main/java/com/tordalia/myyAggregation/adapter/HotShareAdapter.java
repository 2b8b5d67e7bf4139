/*
 * Binds a list of ranking entries to rows of item_hot_share and reuses each row's child views
 * through a Holder stored as the row tag. Each row gets a thumbnail, a video mark or picture-count
 * badge, a location and a formatted update time. The myy_unknow string is shown when a text field
 * is empty.
 */
package com.tordalia.myyAggregation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.myyAggregation.R;
import com.tordalia.myyAggregation.bean.RoadlenResourceShareLocationRankListBean;
import com.tordalia.myyAggregation.util.DateUtil;
import com.tordalia.myyAggregation.util.ImageLoaderUtil;

import java.util.List;

public class HotShareAdapter extends BaseAdapter
{
	List<RoadlenResourceShareLocationRankListBean.Rank>	data;
	Context																				mContext;

	/**
	 * The list is kept by reference, so later changes to it appear after notifyDataSetChanged.
	 */
	public HotShareAdapter(Context context, List<RoadlenResourceShareLocationRankListBean.Rank> data)
	{
		this.mContext = context;
		this.data = data;
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	/**
	 * Item ids are just the positions.
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		// Inflates and caches the child views only for a new row; recycled rows take the Holder
		// from their tag.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_share, parent, false);
			holder = new Holder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_hot_share_image);
			holder.type_video = (ImageView) convertView.findViewById(R.id.item_hot_share_type_video);
			holder.type_picture = (TextView) convertView.findViewById(R.id.item_hot_share_type_picture);
			holder.address = (TextView) convertView.findViewById(R.id.item_hot_share_address);
			holder.time = (TextView) convertView.findViewById(R.id.item_hot_share_time);
			convertView.setTag(holder);
		} else
		{
			holder = (Holder) convertView.getTag();
		}
		// A thumbnail is loaded only when playUrls has entries; otherwise an empty URL is passed,
		// so the placeholder zhanweitu3 replaces any image left from a recycled row.
		if ((data.get(position).playUrls != null) && (data.get(position).playUrls.size() > 0))
		{
			ImageLoaderUtil.loadImage(holder.image, data.get(position).thumbUrl, R.drawable.zhanweitu3);
		} else
		{
			ImageLoaderUtil.loadImage(holder.image, "", R.drawable.zhanweitu3);
		}
		// fileType 1 hides the video mark and shows the count badge only for more than one URL,
		// e.g. 3 URLs show "3"; any other fileType shows the video mark. Both views are set in
		// every branch because rows are reused.
		if (data.get(position).fileType == 1)
		{
			holder.type_video.setVisibility(View.GONE);
			holder.type_picture.setVisibility(View.GONE);
			if ((data.get(position).playUrls != null) && (data.get(position).playUrls.size() > 1))
			{
				holder.type_picture.setText(data.get(position).playUrls.size() + "");
				holder.type_picture.setVisibility(View.VISIBLE);
			}
		} else
		{
			holder.type_video.setVisibility(View.VISIBLE);
			holder.type_picture.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(data.get(position).location))
		{
			holder.address.setText(data.get(position).location);
		} else
		{
			holder.address.setText(mContext.getString(R.string.myy_unknow));
		}

		// lastUpdateTime is formatted by DateUtil.setTime2 only when it is non-empty.
		if (!TextUtils.isEmpty(data.get(position).lastUpdateTime))
		{
			holder.time.setText(DateUtil.setTime2(data.get(position).lastUpdateTime));
		} else
		{
			holder.time.setText(mContext.getString(R.string.myy_unknow));
		}
		return convertView;
	}

	class Holder
	{
		ImageView	image;
		ImageView	type_video;
		TextView	type_picture;
		TextView	address;
		TextView	time;
	}

}
