/*
 * Lists service providers as numbered rows with name, optional description, address, price, phone
 * and a remote icon. Entries are CardriverInfo value objects held in a list that callers reach
 * through getData, and getCount and getItem read it directly by position. getView inflates a row
 * only when no recycled view is given and keeps its child views in a ViewHolder tag. It then
 * rebinds the shown fields for the current position so a recycled row does not keep an earlier
 * entry's text.
 */
package com.tordalia.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.dialog.SelectorDialog;
import com.tordalia.app.ui.dialog.SelectorInfo;
import com.tordalia.app.utils.AndroidUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CardriverAdapter extends BaseAdapter {
	ArrayList<CardriverInfo> cardriverList = new ArrayList<CardriverAdapter.CardriverInfo>();
	private LayoutInflater inflater;
	private Activity context;
	private SelectorDialog selectorDialog;
	/**
	 * Static, so all instances share one loader and one set of options. The default drawable
	 * stands in both while loading and for an empty URL.
	 */
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	protected static DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.imagedefault).showImageForEmptyUri(R.drawable.imagedefault)
	.cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();
	
	private List<SelectorInfo> phoneList = new ArrayList<SelectorInfo>();

	public static class CardriverInfo {
		/**
		 * Every field starts as an empty string, so a field the constructor does not assign stays
		 * "" rather than null.
		 */
		public String id = "";
		public String name = "";
		public String serviceType = "";
		public String phone = "";
		public String address = "";
		public String serviceTypeDesc = "";
		public String price="";
		public String icon="";
		public String distance="";

		/**
		 * Assigns the given values as passed, so a null argument replaces the empty-string default
		 * with null.
		 */
		public CardriverInfo(String id, String name, String phone, String address,String serviceTypeDesc,String price,String icon, String distance) {
			super();
			this.id = id;
			this.name = name;
			this.phone = phone;
			this.address = address;
			this.serviceTypeDesc = serviceTypeDesc;
			this.price = price;
			this.icon = icon;
			this.distance = distance;
		}
	}

	class ViewHolder {
		TextView cardriver_num;
		TextView cardriver_name;
		TextView cardriver_price;
		TextView cardriver_desc;
		TextView cardriver_address;
		TextView cardriver_tele;
		TextView cardriver_distance;
		ImageView cardriver_pic;
	}

	public CardriverAdapter(Activity context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public ArrayList<CardriverInfo> getData() {
		return cardriverList;
	}

	@Override
	public int getCount() {
		return cardriverList.size();
	}

	@Override
	public Object getItem(int position) {
		return cardriverList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CardriverInfo cardriverInfo = cardriverList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cardriver_list_item, null);
			holder = new ViewHolder();
			holder.cardriver_num = (TextView) convertView.findViewById(R.id.cardriver_num);
			holder.cardriver_name = (TextView) convertView.findViewById(R.id.cardriver_name);
			holder.cardriver_price = (TextView) convertView.findViewById(R.id.cardriver_price);
			holder.cardriver_desc = (TextView) convertView.findViewById(R.id.cardriver_desc);
			holder.cardriver_address = (TextView) convertView.findViewById(R.id.cardriver_address);
			holder.cardriver_tele = (TextView) convertView.findViewById(R.id.cardriver_tele);
			holder.cardriver_pic=(ImageView) convertView.findViewById(R.id.cardriver_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The addition runs before the string concatenation, so rows are numbered from 1: position
		// 4 shows "5", not "41".
		holder.cardriver_num.setText(position + 1+"");
		holder.cardriver_name.setText(cardriverInfo.name);
		// The description is both hidden and re-shown here because a recycled row may still carry
		// the other visibility from an earlier entry.
		if(AndroidUtils.isStringEmpty(cardriverInfo.serviceTypeDesc)){
			holder.cardriver_desc.setVisibility(View.GONE);
		}else{
			holder.cardriver_desc.setVisibility(View.VISIBLE);
			holder.cardriver_desc.setText(cardriverInfo.serviceTypeDesc);
		}
		
		holder.cardriver_address.setText(cardriverInfo.address);
		holder.cardriver_price.setText(cardriverInfo.price);
		holder.cardriver_tele.setText(cardriverInfo.phone);
		// Loads asynchronously into the recycled ImageView, and the stub image shows until the
		// icon arrives.
		imageLoader.displayImage(cardriverInfo.icon, holder.cardriver_pic,options);
		return convertView;
	}
}
