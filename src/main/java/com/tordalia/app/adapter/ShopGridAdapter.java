/*
 * Shows one page of goods types in a grid, with each cell's image and name. The full list is
 * shared by all pages, and each page adapter computes its own slice from its 1-based page index
 * and the page total.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.GetGoodsTypeListBean;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopGridAdapter extends BaseAdapter{
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	protected static DisplayImageOptions options = ImageLoaderFactory.getImageOptions(R.drawable.imagedefault, R.drawable.imagedefault);
	private Context context;
	private LayoutInflater inflater;
	/**
	 * This is the 1-based page number. total is the page count and should equal the list size
	 * divided by 8, rounded up.
	 */
	int index;
	int total;
	List<GetGoodsTypeListBean.Type> typeList;
	public ShopGridAdapter(Context context,int index,List<GetGoodsTypeListBean.Type> typeList,int total) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.index = index;
		this.typeList = typeList;
		this.total = total;
	}
	/**
	 * For example, with 19 types and total 3, pages 1 and 2 each hold 8 and page 3 holds 19 - 16 =
	 * 3.
	 */
	@Override
	public int getCount() {
		// Every page holds 8 items except the last one
		return index!=total?8:(typeList.size()-(index-1)*8);
	}

	@Override
	public GetGoodsTypeListBean.Type getItem(int position) {
		// Maps a cell to its place in the full list; page 2, position 5 gives (2-1)*8+5 = 13.
		return typeList.get((index-1)*8+position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder{
		ImageView img;
		TextView name;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_for_shop, null);
			holder.img = (ImageView) convertView.findViewById(R.id.type_img);
			holder.name = (TextView) convertView.findViewById(R.id.type_name);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		GetGoodsTypeListBean.Type type = getItem(position);
		new DisplayMetrics();
		imageLoader.getInstance().displayImage(type.imgUrl, holder.img,options);
		holder.name.setText(type.name);
		return convertView;
	}

}
