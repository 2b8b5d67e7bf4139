/*
 * Renders booking-history rows as a timeline on top of the path-like list base, with a
 * booking-type label, author name, logo and date markers. OnlineBookingItemInflater reads its
 * patterns and date format from resources once and builds a CarListItem holder per row. For each
 * position it loads the previous, current and next item dates into three Calendar fields. From
 * these it decides whether to print the day beside the row and whether to draw a year header, a
 * day line or neither. Those Calendar fields are state shared across rows, so fillThreeTime must
 * run before filldateLine, and showDay must run before showYearOrDayLine.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.OnlineBookingHisBean.Item;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CardriverListAdapter extends AbstractPathLikeListAdapter<Item> {

	public CardriverListAdapter(Context context,  int branchLineLeftWidth){
		super(context, branchLineLeftWidth, R.layout.outlinebooking_list_item);
	}
	
	@Override
	ItemInflater initItemInflater(Context context) {
		return new OnlineBookingItemInflater(context, this);
	}
	
	/**
	 * Maps booking codes "1" to "4" to their own string resources. Any other value, including
	 * null, gets the generic label, because equals is called on the literal.
	 */
	public static int getBookType(String type){
		if("1".equals(type)){
			return R.string.repair_reservation;
		}else if("2".equals(type)){
			return R.string.maintenance_reservation;
		}else if("3".equals(type)){
			return R.string.insurance_booking;
		}else if("4".equals(type)){
			return R.string.the_annual_appointment;
		}else{
			return R.string.reservation;
		}
	}
	public static class CarListItem extends ListItem{
		public TextView booktype,tv_authname;
		public ImageView brandView,dateLine,yearLine,yearIcon;
		public TextView yearView;
	}
	
	/**
	 * Keeps a back-reference to the adapter so it can read neighbouring items and the adapter's
	 * measured widths.
	 */
	public static class OnlineBookingItemInflater extends ItemInflater{
		
		public OnlineBookingItemInflater(Context context, AbstractPathLikeListAdapter adapter){
			Resources res = context.getResources();
			formater = new SimpleDateFormat(res.getText(com.tordalia.vhr.R.string.path_like_date_format).toString());
			yearPattern = res.getText(com.tordalia.vhr.R.string.path_like_date_year_pattern).toString(); 
			captionPattern = res.getText(com.tordalia.vhr.R.string.business_his_caption_pattern).toString();
			remarkPattern = res.getText(com.tordalia.vhr.R.string.business_his_remark_pattern).toString();
			costPattern = res.getText(com.tordalia.vhr.R.string.business_his_cost_pattern).toString();
			mAdapter = adapter;
		}
		
		@Override
		ListItem initViewHolder(View convertView) {
			CarListItem item = new CarListItem();
			item.booktype = (TextView)findChildView(convertView, R.id.booktype);
			item.tv_authname = (TextView)findChildView(convertView, R.id.tv_authname);
			item.brandView = (ImageView)findChildView(convertView, R.id.img_brand);
			item.dateLine = (ImageView)findChildView(convertView, R.id.date_line);
			item.yearLine = (ImageView)findChildView(convertView, R.id.year_line);
			item.yearIcon = (ImageView)findChildView(convertView, R.id.year_icon);
			item.yearView = (TextView)findChildView(convertView, com.tordalia.vhr.R.id.year);
			return item;
		}

		/**
		 * Sets the year icon margin and year label width from the adapter before filling, so every
		 * row lines up on the same timeline column.
		 */
		@Override
		void fillData(int position, Object dataHolder, ListItem item) {
			CarListItem bHisItem = (CarListItem)item;
			adjustViewLeftMargin(bHisItem.yearIcon, mAdapter.mIconLeftMargin);
			adjustViewWidth(bHisItem.yearView, mAdapter.mMarkAreaWidth);
			
			fillTimeLineData(position, dataHolder, bHisItem);
		}
		
		/**
		 * Sets the text and logo, then loads the three neighbouring dates, and only after that
		 * draws the date line, which reads them.
		 */
		protected void fillTimeLineData(int position, Object dataHolder, CarListItem bHisItem){
			Item item = (Item)dataHolder;
			bHisItem.booktype.setText(getBookType(item.bookType));
			bHisItem.tv_authname.setText(item.authName);
			displayRemoteImage(item.logoPath, bHisItem.brandView);
			fillThreeTime(position);
			filldateLine(bHisItem, item.getDate());
		}
		
		
		protected Calendar lastTime = Calendar.getInstance();
		protected Calendar curTime = Calendar.getInstance();
		protected Calendar nextTime = Calendar.getInstance();
		protected AbstractPathLikeListAdapter mAdapter;
		
		/**
		 * Sets lastTime to null on the first row and nextTime to null on the last row; these nulls
		 * mark the ends of the list for showDay and showYearOrDayLine. The cast means this only
		 * works when the adapter is a CardriverListAdapter.
		 */
		protected void fillThreeTime(int position){
			CardriverListAdapter curAdapter = (CardriverListAdapter)mAdapter;
			if(position==0){
				lastTime=null;
			}else{
				// Writes into the existing Calendar. showYearOrDayLine replaces a null lastTime
				// with a new instance, which gives this call an object to write into on later
				// rows.
				lastTime.setTime(curAdapter.getItem(position-1).getDate());
			}
			if(position+1 == curAdapter.getCount()){
				nextTime=null;
			}else{
				nextTime = Calendar.getInstance();
				nextTime.setTime(curAdapter.getItem(position+1).getDate());
			}
			curTime.setTime(curAdapter.getItem(position).getDate());
		}
		
		/**
		 * Must run before showYearOrDayLine, because that method replaces a null lastTime and the
		 * first-row case would then be lost.
		 */
		private boolean showDay(){
			//判断是否跟前一记录是同一天
			if (lastTime == null || lastTime.get(Calendar.YEAR) != curTime.get(Calendar.YEAR) 
				|| lastTime.get(Calendar.MONTH) != curTime.get(Calendar.MONTH) 
				|| lastTime.get(Calendar.DATE) != curTime.get(Calendar.DATE)) {
				return true;				
			}	
			return false;
		}
		
		/**
		 * Returns 2 for a year header (first row or new year), 0 for no line, and 1 for a day
		 * line. The next row is compared by year, month and day.
		 */
		private int showYearOrDayLine(){
			// Trace for three rows dated day A, day A, day B of one year. Row 0 has no previous
			// row and gets 2. Row 1 shares the year and its next row falls on another day, so it
			// gets 1. Row 2 shares the year and is last, so it gets 0. A row whose year differs
			// from the previous row keeps 2.
			int result = 2;
			if (lastTime == null){//判断是否第一条
				// Recreated here so that fillThreeTime has a Calendar to write into for the
				// following row.
				lastTime = Calendar.getInstance();
			}else if (curTime.get(Calendar.YEAR) == lastTime.get(Calendar.YEAR)) {//判断是否同年
				
				if (nextTime == null) {//判断是否最后一条
					nextTime = Calendar.getInstance();
					result = 0;
				}else{//与上一条记录同年,	看下一条记录是同天或同年
					result = (nextTime.get(Calendar.YEAR) != curTime.get(Calendar.YEAR)
						|| nextTime.get(Calendar.MONTH) != curTime.get(Calendar.MONTH)
						|| nextTime.get(Calendar.DATE) != curTime.get(Calendar.DATE))?1:0;
				}
			}
			return result;
		}
		
		private String yearPattern;
		private String captionPattern;
		private String remarkPattern; 
		private String costPattern;
		private SimpleDateFormat formater;
		
		/**
		 * Shows the formatted day and the timeline icon when the day changes and clears them
		 * otherwise. It then sets the four line and year views from the 0, 1 or 2 code, and each
		 * branch sets all four visibilities, which recycled rows need.
		 */
		protected void filldateLine(CarListItem bHisItem, Date date){
			//时间线上标注日期
			if(showDay()){
				bHisItem.markView.setText(formater.format(date));
				bHisItem.iconView.setVisibility(View.VISIBLE);
				bHisItem.iconView.setImageResource(com.tordalia.vhr.R.drawable.cxz_condition_index_history_timeline_icon);
			}else{
				bHisItem.markView.setText("");
				bHisItem.iconView.setVisibility(View.GONE);
			}
			
			switch(showYearOrDayLine()){
			case 0:bHisItem.dateLine.setVisibility(View.GONE);bHisItem.yearLine.setVisibility(View.GONE);						
			       bHisItem.yearView.setVisibility(View.GONE);bHisItem.yearIcon.setVisibility(View.GONE);
			       break;
			case 1: bHisItem.dateLine.setVisibility(View.VISIBLE);bHisItem.yearLine.setVisibility(View.GONE);						
			        bHisItem.yearView.setVisibility(View.GONE);bHisItem.yearIcon.setVisibility(View.GONE);
			        break;
			// String.format passes the year as an int, so yearPattern must hold an integer
			// conversion.
			case 2: bHisItem.yearView.setText(String.format(yearPattern, curTime.get(Calendar.YEAR)));
			        bHisItem.dateLine.setVisibility(View.GONE);bHisItem.yearLine.setVisibility(View.VISIBLE);						
			        bHisItem.yearView.setVisibility(View.VISIBLE);bHisItem.yearIcon.setVisibility(View.VISIBLE);
			        break;
			}

		}
		
	}


	

}
