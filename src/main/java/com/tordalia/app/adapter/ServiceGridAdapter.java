/*
 * Draws the cells of one section grid, each showing an image loaded through the shared Universal
 * Image Loader instance and the entry's name. ServiceAdapter passes in a section's entries and
 * columnType through setData and then calls notifyDataSetChanged. getData and getColumnType return
 * those values.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.DisplayColumnBean;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ServiceGridAdapter extends BaseAdapter{
	protected ImageLoader imageLoader;
	Context context;
	LayoutInflater inflater;
	List<DisplayColumnBean.ColumnData> dataList = new ArrayList<DisplayColumnBean.ColumnData>();
	String columnType;
	/**
	 * Static, so it is shared by all instances; default_pic is passed for both image arguments of
	 * ImageLoaderFactory.getImageOptions.
	 */
	protected static DisplayImageOptions options = ImageLoaderFactory.getImageOptions(R.drawable.default_pic, R.drawable.default_pic);
	public ServiceGridAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}
	
	/**
	 * Keeps the caller's list itself rather than a copy, so later edits to that list appear on the
	 * next redraw. datas must not be null, because getCount reads its size. This method does not
	 * notify the adapter; the caller must do that.
	 */
	public void setData(List<DisplayColumnBean.ColumnData> datas,String columnType){
		dataList = datas;
		this.columnType = columnType;
	}
	
	public List<DisplayColumnBean.ColumnData> getData(){
		return dataList ;
	}
	
	public String getColumnType(){
		return columnType;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public DisplayColumnBean.ColumnData getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder{
		ImageView item_for_image;
		TextView item_for_text;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView==null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_for_service_gridview, null);
			viewHolder.item_for_image = (ImageView) convertView.findViewById(R.id.item_for_image);
			viewHolder.item_for_text = (TextView) convertView.findViewById(R.id.item_for_text);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// position runs from 0 to getCount() - 1, so it indexes dataList directly.
		DisplayColumnBean.ColumnData columnData = dataList.get(position);
		// If both URLs are set, imgUrl is requested last for the same view, so that request is the
		// one that ends up shown. If both are null, no request is made and the view shows the
		// default image.
		if (columnData.pictureUrl==null && columnData.imgUrl==null) {
			// Cancelling first stops a request still running for this recycled view from replacing
			// the default image with a previous entry's picture.
			imageLoader.cancelDisplayTask(viewHolder.item_for_image);
			viewHolder.item_for_image.setImageResource(R.drawable.default_pic);
		}
		if (columnData.pictureUrl!=null) {
			imageLoader.getInstance().displayImage(columnData.pictureUrl, viewHolder.item_for_image,options);
		}
		if (columnData.imgUrl!=null) {
			imageLoader.getInstance().displayImage(columnData.imgUrl, viewHolder.item_for_image,options);
		}
		
		viewHolder.item_for_text.setText(columnData.name);
		return convertView;
	}
	

}
