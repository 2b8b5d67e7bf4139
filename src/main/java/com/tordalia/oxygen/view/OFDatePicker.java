/*
 * Shows a wheel-based date and time picker in an OFAlertDialog and returns the choice as a string.
 * The constructor seeds year, month, day, hour and minute from the current Calendar and stores the
 * show state. showDate picks the title and layout for that state. initMainView then finds
 * whichever wheels the layout contains, sets their ranges and starting items, and links the year
 * and month wheels so they resize the day wheel. On confirm, getSetDate reads the visible wheels
 * into a string for the callback. START_YEAR and END_YEAR are static, so the setters affect every
 * picker set up afterwards.
 */
package com.tordalia.oxygen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.tordalia.oxygen.R;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.oxygen.xthird.wheelview.NumericWheelAdapter;
import com.tordalia.oxygen.xthird.wheelview.OnWheelChangedListener;
import com.tordalia.oxygen.xthird.wheelview.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class OFDatePicker  {
	public interface DateCallBack {
		public void onDateSet(String date);
	}
	private int mYear, mMonth, mDay, mHour, mMinute;
	
	private Calendar mCalendar;
	
	/**
	 * Show states choose the layout and title in showDate and the hour format in getSetDate.
	 */
	public final static int SHOW_DATE = 0;
	public final static int SHOW_MONTH = 1;
	public final static int SHOW_TIME = 2;
	public final static int SHOW_DATE_TIME = 3;
	public final static int SHOW_DATE_TIME_TWO = 4;
	private int mShowState = SHOW_DATE;
	Context mContext;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hours;
	private WheelView wv_mins;
		
	/**
	 * A year wheel item index equals year - START_YEAR; with the default 1949, the year 2024 is
	 * item 75.
	 */
	private static int START_YEAR = 1949, END_YEAR = 2100;
	
	OFAlertDialog dialog;

	public OFDatePicker(Context context,int showstate) {
		this.mContext = context;
		mCalendar = Calendar.getInstance();
		
		this.mYear = mCalendar.get(Calendar.YEAR);
		this.mMonth = mCalendar.get(Calendar.MONTH);
		this.mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		this.mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
		this.mMinute = mCalendar.get(Calendar.MINUTE);
		this.mShowState = showstate;
	}
	
	public void showDate(final DateCallBack callback){
		dialog = new OFAlertDialog(mContext);
		dialog.setIcon(0);
		// A show state outside 0–4 sets neither title nor custom layout.
		if (mShowState==SHOW_DATE) {
			dialog.setTitles(mContext.getResources().getString(R.string.of_picker_setdate));
			dialog.setCustomView(R.layout.of_picker_date);
		}else if (mShowState==SHOW_MONTH) {
			dialog.setTitles(mContext.getResources().getString(R.string.of_picker_setdate));
			dialog.setCustomView(R.layout.of_picker_date);
			// Hiding the day wheel also drops the day from getSetDate, which checks visibility.
			dialog.findViewById(R.id.day).setVisibility(View.GONE);
		}else if (mShowState==SHOW_TIME) {
			dialog.setTitles(mContext.getResources().getString(R.string.of_picker_settime));
			dialog.setCustomView(R.layout.of_picker_time);
		}else if (mShowState==SHOW_DATE_TIME) {
			dialog.setTitles(mContext.getResources().getString(R.string.of_picker_settime));
			dialog.setCustomView(R.layout.of_picker_datetime);
		}else if (mShowState==SHOW_DATE_TIME_TWO) {
			dialog.setTitles(mContext.getResources().getString(R.string.of_picker_settime));
			dialog.setCustomView(R.layout.of_picker_datetime_two);
		}
		dialog.setNegativeButton(null);
		dialog.setPositiveButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wheels are read before dismiss, while the dialog's views are still current.
				callback.onDateSet(getSetDate());
				dialog.dismiss();
			}
		});
		initMainView(dialog);
		dialog.show();
	}
   
	public void initMainView(Dialog dialog) {
		
		// Month numbers are 1-based strings, compared against String.valueOf(index + 1).
		final String months_big[] = new String[] { "1", "3", "5", "7", "8", "10", "12" };
		final String months_little[] = new String[] { "4", "6", "9", "11" };
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		wv_year = (WheelView)dialog.findViewById(R.id.year);
		if (wv_year!=null) {
			wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
			wv_year.setCyclic(true);
			wv_year.setLabel(mContext.getString(R.string.oxygen_year));
			wv_year.setCurrentItem(mYear - START_YEAR);
		}
		
		wv_month = (WheelView)dialog.findViewById(R.id.month);
		if (wv_month!=null) {
			wv_month.setAdapter(new NumericWheelAdapter(1, 12));
			wv_month.setCyclic(true);
			wv_month.setLabel(mContext.getString(R.string.oxygen_month));
			// Calendar months are 0-based, matching item indexes of the 1–12 adapter: index 0
			// shows 1.
			wv_month.setCurrentItem(mMonth);
		}
		wv_day = (WheelView)dialog.findViewById(R.id.day);
		if (wv_day!=null) {
			wv_day.setCyclic(true);
			// 31 days for the big months, 30 for the little ones, else February by the Gregorian
			// rule: 2024 and 2000 give 29, 1900 gives 28.
			if (list_big.contains(String.valueOf(mMonth + 1))) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 31));
			} else if (list_little.contains(String.valueOf(mMonth + 1))) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 30));
			} else {
				if ((mYear % 4 == 0 && mYear % 100 != 0) || mYear % 400 == 0)
					wv_day.setAdapter(new NumericWheelAdapter(1, 29));
				else
					wv_day.setAdapter(new NumericWheelAdapter(1, 28));
			}
			wv_day.setLabel(mContext.getString(R.string.oxygen_day));
			// Wheel starts at 1, so day 5 is item 4.
			wv_day.setCurrentItem(mDay - 1);
	
		}
		wv_hours = (WheelView)dialog.findViewById(R.id.hour);
		if (wv_hours!=null) {
			wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
			wv_hours.setCyclic(true);
			wv_hours.setCurrentItem(mHour);
		}
		wv_mins = (WheelView)dialog.findViewById(R.id.mins);
		if (wv_mins!=null) {
			// Minutes are shown zero-padded, e.g. 7 as "07".
			wv_mins.setAdapter(new NumericWheelAdapter(0, 59,"%02d"));
			wv_mins.setCyclic(true);
			wv_mins.setCurrentItem(mMinute);
		}
		
		// Only February's length depends on the year, so a year change recomputes the day range
		// using the month wheel's current item.
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is an item index; adding START_YEAR gives the real year, e.g. 51 + 1949
				// = 2000, a leap year.
				int year_num = newValue + START_YEAR;
				if (list_big.contains(String.valueOf(wv_month.getCurrentItem()+ 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(wv_month.getCurrentItem()+ 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}

		};
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Index 1 becomes month 2, February, so the year wheel decides between 28 and 29.
				int month_num = newValue + 1;
				if (list_big.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year.getCurrentItem() + START_YEAR) % 100 != 0)
							|| (wv_year.getCurrentItem() + START_YEAR) % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
	    
		if (wv_year!=null) {
			wv_year.addChangingListener(wheelListener_year);
		}
		if (wv_month!=null) {
			wv_month.addChangingListener(wheelListener_month);
		}
	}
	
	private String getSetDate() {
		StringBuffer sb = new StringBuffer();
		// Each wheel adds its part only if it exists and is visible. With all five wheels the
		// result looks like "2024-3-5 9:07": no padding except the minutes.
		if (wv_year!=null&&wv_year.getVisibility()==View.VISIBLE) {
			mYear = wv_year.getCurrentItem() + START_YEAR;
			sb.append(mYear).append("-");
		}
		if (wv_month!=null&&wv_month.getVisibility()==View.VISIBLE) {
			// mMonth keeps the 0-based index; 1 is added only when appending.
			mMonth = wv_month.getCurrentItem();
			sb.append(mMonth + 1);
		}
		if (wv_day!=null&&wv_day.getVisibility()==View.VISIBLE) {
			mDay = wv_day.getCurrentItem() + 1;
			sb.append("-").append(mDay);
		}
		if (wv_hours!=null&&wv_hours.getVisibility()==View.VISIBLE) {
			mHour = wv_hours.getCurrentItem();
			// SHOW_DATE_TIME_TWO follows the hour with the oxygen_time string instead of ":";
			// minutes are still appended if that wheel is present.
			if (mShowState==SHOW_DATE_TIME_TWO) {
				sb.append(" ").append(mHour).append(mContext.getString(R.string.oxygen_time));
			}else{
				sb.append(" ").append(mHour).append(":");
			}
		}
		if (wv_mins!=null&&wv_mins.getVisibility()==View.VISIBLE) {
			mMinute = wv_mins.getCurrentItem();
			sb.append(String.format("%02d", mMinute));
		}
		return sb.toString();
	}
	
	/**
	 * Writes the static field shared by all pickers; only wheels built by a later initMainView use
	 * the new bound.
	 */
	public void setStartYear(int year){
		START_YEAR=year;
	}
	public void setEndYear(int year){
		END_YEAR=year;
	}
	

	
}
