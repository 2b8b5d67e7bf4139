/*
 * Shows FileResource thumbnails in a grid of cells a third of the parent's width and half its
 * height, loading images through the shared Universal Image Loader. Each cell either starts an
 * asynchronous load of its thumbnail or cancels one and shows the default picture. Items whose
 * type is "2" get a video marker on top. setData swaps the list that count, item and view lookups
 * read.
 */
package com.tordalia.vhr.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.vhr.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PhotoVideoAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<FileResource> datas;
	private LayoutInflater inflater;
	protected ImageLoader imageLoader;
	/**
	 * Built once and shared by all instances, with default_pic given for both image arguments.
	 */
	protected static DisplayImageOptions options = ImageLoaderFactory
			.getImageOptions(R.drawable.default_pic,
					R.drawable.default_pic);
	private int mWidth;
	private int mHeight;

	public PhotoVideoAdapter(Context context,List<FileResource> data){
		this.mContext=context;
		this.datas=data;
		inflater=LayoutInflater.from(mContext);
		imageLoader = ImageLoader.getInstance();
	}
	
	/**
	 * Replaces the list only; the grid shows it once it redraws, for example after
	 * notifyDataSetChanged.
	 */
	public void setData(List<FileResource> data) {
		this.datas = data;
	}

	@Override
	public int getCount() {
		return datas==null?0:datas.size();
	}

	@Override
	public FileResource getItem(int position) {
		return datas==null?null:datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A 900 by 600 parent gives 300 by 300 cells.
		mWidth = parent.getWidth() / 3;
		mHeight = parent.getHeight() / 2;
		ViewHolder vHolder;
		if (view == null) {
			vHolder = new ViewHolder();
			view = inflater.inflate(R.layout.item_for_photo_video, parent, false);
			view.setLayoutParams(new RelativeLayout.LayoutParams(mWidth,
					mHeight));
			vHolder.item_for_image = (ImageView) view
					.findViewById(R.id.item_for_image);
			vHolder.iamge_video = (ImageView) view
					.findViewById(R.id.iamge_video);
			view.setTag(vHolder);
		}else{
			// A recycled view gets new layout params in case the parent has been resized.
			vHolder = (ViewHolder) view.getTag();
			view.setLayoutParams(new RelativeLayout.LayoutParams(mWidth,
					mHeight));
		}
		
		FileResource fileResource=datas.get(position);
		// With a null thumbImageUrl nothing is loaded and the default picture is shown instead
		// of the image a recycled view showed before.
		if(fileResource.thumbImageUrl!=null){		
			imageLoader.getInstance().displayImage(fileResource.thumbImageUrl,
					vHolder.item_for_image, options);
		}else{
			// Stops a load started earlier for this recycled ImageView so it cannot overwrite the
			// default picture when it finishes.
			imageLoader.cancelDisplayTask(vHolder.item_for_image);
			vHolder.item_for_image.setImageResource(R.drawable.default_pic);
		}
		// The constant comes first, so a null type simply hides the video marker.
		if("2".equals(fileResource.type)){
			vHolder.iamge_video.setVisibility(View.VISIBLE);
		}else{
			vHolder.iamge_video.setVisibility(View.GONE);
		}
		return view;
	}

	class ViewHolder {
		ImageView item_for_image;
		ImageView iamge_video;
	}
}
