/*
 * Fills each row of the shared photo item layout with the thumbnail loaded from its address. The
 * layout's video-start marker is hidden because every row here is a still picture.
 */
package com.tordalia.myyAggregation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.tordalia.myyAggregation.R;
import com.tordalia.myyAggregation.util.ImageLoaderUtil;

/**
 * Horizontal strip of photo thumbnails on the sharing map, one row per picture address.
 */
public class PhotoAdapter extends BaseRecyclerNoHeadAdapter<String> {

	private final Context mContext;

	public PhotoAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getLayoutId(int viewType) {
		return R.layout.item_takephoto2;
	}

	@Override
	public void convert(VH holder, String data, int position) {
		// VH caches each child view by id, so rebinding a recycled row skips the view lookup.
		ImageLoaderUtil.loadImage((ImageView) holder.getView(R.id.item_takephoto_iv), data, R.drawable.zhanweitu3);
		holder.getView(R.id.video_start).setVisibility(View.GONE);
	}
}
