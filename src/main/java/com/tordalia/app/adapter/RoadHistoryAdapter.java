/*
 * Binds a list of trip segments to rows showing start and end clock times, start and end
 * addresses, mileage, the stay before the next segment, and a thumbnail. getView reads each
 * RoadSegItem, formats its times through getTime and shortens its addresses through handleAddress.
 * It computes the stay from the following row's start time, so row order matters. The list comes
 * in through setData and is shared with the caller; clear empties it and refreshes the view.
 */
package com.tordalia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.RoadSegItem;
import com.tordalia.app.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RoadHistoryAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	public ArrayList<RoadSegItem> data = new ArrayList<RoadSegItem>();
	/**
	 * Static, so every instance shares the loader and the display options. The options show the
	 * same drawable as a stub while loading and when the URI is empty, and cache images in memory
	 * and on disc.
	 */
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	protected static DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.cxz_location_icon_locus)
	.showImageForEmptyUri(R.drawable.cxz_location_icon_locus)
	.cacheInMemory()
	.cacheOnDisc()
	.displayer(new RoundedBitmapDisplayer(0))
	.build();
	public RoadHistoryAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context; 
	}

	/**
	 * Keeps the caller's list itself and does not call notifyDataSetChanged, so the caller must
	 * refresh; a later clear() empties the caller's list too.
	 */
	public void setData(ArrayList<RoadSegItem> item) {
		data = item;		
	}
	
	public ArrayList<RoadSegItem> getData(){
		return data;
	}
	
	public void clear() {
		data.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public RoadSegItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewhHolder viewHolder;
		// Child views are inflated and looked up only for a new row; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.roadhistoryitem, null);
			viewHolder = new ViewhHolder();
			viewHolder.txt_starttime = (TextView) convertView.findViewById(R.id.starttime);
			viewHolder.txt_startaddress = (TextView) convertView.findViewById(R.id.startaddress);
			viewHolder.txt_endtime = (TextView) convertView.findViewById(R.id.endtime);
			viewHolder.txtendaddress = (TextView) convertView.findViewById(R.id.endaddress);
			viewHolder.txt_mile = (TextView) convertView.findViewById(R.id.mile);
			viewHolder.txt_staytime = (TextView) convertView.findViewById(R.id.staytime);
			viewHolder.imgPack = (ImageView) convertView.findViewById(R.id.img_park);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewhHolder) convertView.getTag();
		}
		RoadSegItem item = getItem(position);
		String[] addrs = handleAddress(item.startLocation, item.endLocation);
		viewHolder.txt_starttime.setText(getTime(item.startTime));
		viewHolder.txt_startaddress.setText(addrs[0]);
		viewHolder.txt_endtime.setText(getTime(item.endTime));
		viewHolder.txtendaddress.setText(addrs[1]);
		viewHolder.txt_mile.setText(item.mileAge + "Km");
		// The stay is the gap between this segment's end and the next segment's start, so it is
		// known only for rows that have a successor. The last row gets an empty stay text so a
		// recycled view does not keep an older value.
		if(position < getCount() -1){
			RoadSegItem item1 = getItem(position +1);
			String stayTime = Utils.timeGap(item1.startTime, item.endTime);
			
			viewHolder.txt_staytime.setText(context.getString(R.string.remain) + stayTime);
		}
		else
		{
			viewHolder.txt_staytime.setText("");
		}
		
		imageLoader.displayImage(getItem(position).thumbImageUrl, viewHolder.imgPack, options);
		return convertView;
	}

	@SuppressLint("SimpleDateFormat")
	private String getTime(String begin) {
		SimpleDateFormat simpleDateFormat = null;
		Date begintime = null;
		String timeString = "";
		try {
			simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			begintime = simpleDateFormat.parse(begin);
			simpleDateFormat = new SimpleDateFormat("HH:mm");
			timeString = simpleDateFormat.format(begintime);
			return timeString;
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	private class ViewhHolder {
		public TextView txt_endtime, txt_mile, txt_starttime, txt_staytime, txtendaddress, txt_startaddress;
		public ImageView imgPack;
	}
	
	/**
	 * Returns the start address and a shortened end address for display, and returns both
	 * unchanged if either is empty. Otherwise it finds the common leading text of the two
	 * addresses. The end address is cut just after the first administrative marker found in that
	 * common part, checking the area1 or county string first, then city, then province. With no
	 * marker, a common part of exactly two characters is dropped from the end address; otherwise
	 * the end address is kept whole.
	 */
	public String[] handleAddress(String startAdd,String endAdd){
		if (TextUtils.isEmpty(startAdd) || TextUtils.isEmpty(endAdd)) {
			return new String[]{startAdd,endAdd};
		}
		
		String[] addr = new String[2];
		
		// Only the start address loses this prefix here; its first two characters are dropped when
		// it starts with the china string.
		if(startAdd.startsWith(context.getString(R.string.china))){
			addr[0] = startAdd.substring(2);
		}
		else
		{
			addr[0] = startAdd;
		}
		
		
		// length of the prefix shared by both addresses
		int end = 0;
		int len = Math.min(startAdd.length(), endAdd.length());
		// Identical addresses, or one that is a prefix of the other, leave end at len-1, so the
		// last shared character is not part of common. Example: "ab" and "abcd" give len 2, end 1,
		// common "a".
		if(startAdd.equals(endAdd)){
			end = len -1;
		}
		else{
			// Indices up to len-1 are compared. If no difference is found there, end is len-1, as for
			// identical addresses. Example: "abXd" and "abYd" differ at 2, so common is "ab".
			end = len -1;
			for(int i =0; i < len;i++){
				String str1 = startAdd.substring(i,i+1);
				String str2 = endAdd.substring(i,i+1);
				if(!str1.equals(str2)){
					end =   i;
					break;
				}
				
			}
		}
		String common = startAdd.substring(0, end);
	
		int prvidx = common.indexOf(context.getString(R.string.province));
		int cityidx = common.indexOf(context.getString(R.string.city));
		
		int districtidx ;
		
		// A match on area1 takes precedence over county.
		if(common.indexOf(context.getString(R.string.area1)) == -1){
			districtidx = common.indexOf(context.getString(R.string.county));
		}
		else{
			districtidx = common.indexOf(context.getString(R.string.area1));
		}
		
		
		if(districtidx != -1 && districtidx <= common.length() - 1){
			// The marker index lies inside the common part, which is also the start of endAdd, so
			// index+1 is a valid position in endAdd. The end address keeps only what follows one
			// character past where the marker begins.
			addr[1] = endAdd.substring(districtidx+1);
		}
		else if (cityidx != -1 && cityidx <= common.length() - 1) {
			addr[1] = endAdd.substring(cityidx+1);
		}
		else if (prvidx != -1 && prvidx <= common.length() - 1) {
			addr[1] = endAdd.substring(prvidx+1);
		}
		else if (common.length() == 2) {
			addr[1] = endAdd.substring(2);
		}
		else{
			addr[1] = endAdd;
		}
		
		return addr;
	}

}
