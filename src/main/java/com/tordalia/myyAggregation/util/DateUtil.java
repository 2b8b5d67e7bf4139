/*
 * Static date helpers. Formatting and parsing create a new SimpleDateFormat on each call, using
 * the default locale and time zone, so no formatter instance is shared. One group converts between
 * Date and String and reads calendar fields. A second group turns elapsed seconds, or timestamp
 * strings in "yyyy-MM-dd HH:mm" form, into short relative labels taken from string resources. The
 * string-based methods compare the first ten characters with today's date and cut the string at
 * fixed positions, so they depend on that layout.
 */
package com.tordalia.myyAggregation.util;

import android.content.Context;

import com.tordalia.myyAggregation.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 常用的时间处理或格式化工具类
 */
public final class DateUtil {
	
    public static final String DB_DATA_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * hh is the 12-hour clock, and the pattern has no AM/PM marker.
     */
    public static final  String NEWS_ITEM_DATE_FORMAT = "hh:mm M月d日 yyyy";  
    public static final  String LOCALE_DATE_FORMAT = "yyyy年M月d日 HH:mm:ss"; 
	public static final String yyyyMMDD = "yyyy-MM-dd";
	public static final String HHmmss = "HH:mm:ss";
	public static final String hhmmss = "hh:mm:ss";
	public static final String yyyyMMddHHmmss = "yyyy-MM-dd HH:mm:ss";
	
	
    
    /**
	 * 转换时间
	 * @param date
	 * @param format 时间匹配格式
	 * @return
	 * @throws Exception
	 */
	public static String dateToString(Date date,String format) throws Exception {
		// Parse and format exceptions propagate to the caller.
		return new SimpleDateFormat(format).format(date);
	}
	
	/**
	 * 时间转换
	 * @param date 时间串
	 * @param format 转换格式
	 * @return
	 * @throws Exception
	 */
	public static Date stringToDate(String date,String format) throws Exception {
		return new SimpleDateFormat(format).parse(date);
	}
	
    /**
     * 转换民用时间表现格式
     * @see DateUtil#DB_DATA_FORMAT
     * @see DateUtil#NEWS_ITEM_DATE_FORMAT
     * @param date 时间
     * @param type 格式化的类型
     * @return
     */
    public static String formatDate(Date date,String type){
        try {
            SimpleDateFormat df = new SimpleDateFormat(type);
           return df.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null instead of throwing when the pattern is invalid or the date is null.
        return null;
    }
    
    /**
     * 解析民用时间表现格式
     * @see DateUtil#DB_DATA_FORMAT
     * @see DateUtil#NEWS_ITEM_DATE_FORMAT
     * @param dateStr 时间
     * @param type 格式化的类型
     * @return
     */
    public static Date parseDate(String dateStr,String type){
    	 SimpleDateFormat df = new SimpleDateFormat(type);
    	 Date date = null;
    	 try {
    		date =  df.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	 // Null when the text does not match the pattern; an invalid pattern still throws.
    	 return date;
    }
    
    /**
     * 获取时间里的年
     * @param dateTime
     * @return
     */
    public static int getYear(Date dateTime){
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(dateTime);
    	return cal.get(Calendar.YEAR);
    }
    
    /**
     * 获取时间里的月
     * @param dateTime
     * @return
     */
      public static int getMonth(Date dateTime){
    	  //一月返回1
      Calendar cal = Calendar.getInstance();
      cal.setTime(dateTime);
	  return cal.get(Calendar.MONTH) + 1;
  	}
  	
  	/**
  	 * 获取时间里的日
  	 * @param dateTime
  	 * @return
  	 */
  	  public static int getDay(Date dateTime){
  		Calendar cal = Calendar.getInstance();
        cal.setTime(dateTime);
		return cal.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * 时间换位时间描述
	 * 
	 * @param context
	 * @param timestramp
	 * @return
	 */
	public static String convertSecondsTime(Context context, long timestramp) {
		// Input is elapsed seconds. Example: 1000 s gives 1000/60 = 16 minutes. Anything from 1800
		// to 3599 s always shows 30 minutes. 90000 s gives 1 day. A year is counted as 365 days
		// (31536000 s). Negative input shows the just-now label.
		String resultTime = "";
		if (timestramp < 300) {// 小于5分钟
			resultTime = context.getString(R.string.date_just);
		} else if (timestramp < 1800) {// 小于30分钟
			long minute = timestramp / 60;
			resultTime = minute + context.getString(R.string.date_minuts);
		} else if (timestramp < 3600) {// 小于1小时
			resultTime = "30" + context.getString(R.string.date_minuts);
		} else if (timestramp < 86400) {// 小于1天
			long hour = timestramp / 3600;
			resultTime = hour + context.getString(R.string.date_hours);
		} else if (timestramp < 31536000) {// 小于1年
			long day = timestramp / 86400;
			resultTime = day + context.getString(R.string.date_day);
		} else {
			long year = timestramp / 31536000;
			resultTime = year + context.getString(R.string.date_year);
		}
		return resultTime;
	}
	
	public static String setHisTime( Context mContext, String addTime ) {
		SimpleDateFormat spDD = new SimpleDateFormat(yyyyMMDD);
		String dd = spDD.format(new Date());
		// A string longer than 11 characters whose first ten characters differ from today's
		// yyyy-MM-dd counts as another day. Strings of 11 characters or fewer are returned
		// unchanged.
		if (addTime.length() > 11 && !addTime.substring(0, 10).equals(dd)) {// 不是今天
			Calendar cal1 = Calendar.getInstance(); // 当前日期
			cal1.setTime(new Date());
			Calendar cal2 = Calendar.getInstance(); // 指定日期
			try {
				// spDD parses only the date prefix, because parse stops reading before the
				// trailing time text.
				Date date = spDD.parse(addTime);
				cal2.setTime(date);
				int year1 = cal1.get(Calendar.YEAR);
				int year2 = cal2.get(Calendar.YEAR);
				// Only calendar years are compared, so Dec 31 seen on Jan 2 reports 1 year rather
				// than 2 days.
				if (year1 - year2 > 0) { // 不是今年
					int year = year1 - year2;
					addTime = year + mContext.getString(R.string.date_year);
				} else {
					int day1 = cal1.get(Calendar.DAY_OF_YEAR);
					int day2 = cal2.get(Calendar.DAY_OF_YEAR);
					int dDay = day1 - day2;
					if (dDay < 4 && dDay > 0) {
						addTime = dDay + mContext.getString(R.string.date_day);
					} else {
						addTime = dDay + mContext.getString(R.string.date_day);
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
				// An unparsable date prefix falls back to a fixed three-day label.
				addTime = "3" + mContext.getString(R.string.date_day);
			}

		} else {// 今天
			if (addTime.length() > 11) {

				if (addTime.length() > 16) {
					// Hour and minute are read from fixed positions 11-13 and 14-16 of a
					// "yyyy-MM-dd HH:mm" layout.
					int addHour = Integer.parseInt(addTime.substring(11, 13));
					int addMinute = Integer.parseInt(addTime.substring(14, 16));
					int currentHour = Integer.parseInt(new SimpleDateFormat("HH").format(new Date()));
					int currentMinute = Integer.parseInt(new SimpleDateFormat("mm").format(new Date()));
					if (currentHour > addHour) {
						int hour = currentHour - addHour;
						// Example: added 08:50 and now 11:10 gives hour 3, reduced to 2 hours.
						// Added 10:50 and now 11:10 gives 10 + 60 - 50 = 20 minutes.
						if (hour > 1) {
							hour = hour - 1;
							addTime = hour + mContext.getString(R.string.date_hours);
						} else {
							int minute = currentMinute + 60 - addMinute;
							if (minute > 59) {
								addTime = "1" + mContext.getString(R.string.date_hours);
							} else if (minute > 30) {
								addTime = "30" + mContext.getString(R.string.date_minuts);
							} else if (minute > 5) {
								addTime = minute + mContext.getString(R.string.date_minuts);
							} else {
								addTime = mContext.getString(R.string.date_just);
							}
						}
					} else {
						// The same hour, or a stored hour later than the current one, uses the
						// plain minute difference; negative results fall to the just-now label.
						int minute = currentMinute - addMinute;
						if (minute > 30) {
							addTime = "30" + mContext.getString(R.string.date_minuts);
						} else if (minute > 5) {
							addTime = minute + mContext.getString(R.string.date_minuts);
						} else {
							addTime = mContext.getString(R.string.date_just);
						}
					}
				} else {
					// Today's strings of 12 to 16 characters keep only the part after the date.
					addTime = addTime.substring(11);
				}
			}
		}

		return addTime;
	}
	/**
	 * 处理分享时间的格式
	 * 
	 * @param addTime
	 */
	public static String setShareTime( Context mContext, String addTime ) {
		SimpleDateFormat spDD = new SimpleDateFormat(yyyyMMDD);
		String dd = spDD.format(new Date());
		// Other days are cut to "yyyy-MM-dd HH:mm" (16 characters); today's full timestamps become
		// the today label.
		if (addTime.length() > 11 && !addTime.substring(0, 10).equals(dd)) {// 不是今天
			if (addTime.length() > 16) {
				addTime = addTime.substring(0, 16);
			}
		} else {// 今天
			if (addTime.length() > 11) {
				addTime = mContext.getString(R.string.date_today);
			}
		}

		return addTime;
	}

	public static String setTime( Context mContext, String addTime ) {
		SimpleDateFormat spDD = new SimpleDateFormat(yyyyMMDD);
		String dd = spDD.format(new Date());
		// Other days keep the full string; today's timestamps drop the date and keep the time.
		if (addTime.length() > 11 && !addTime.substring(0, 10).equals(dd)) {// 不是今天
		} else if (addTime.length() > 11) {// 今天
			addTime = addTime.substring(11);
		}
		return addTime;
	}
	
	public static String setTime2(String addTime) {

		// Keeps the first 16 characters; for example, seconds are dropped from "yyyy-MM-dd
		// HH:mm:ss".
		if (addTime.length() > 16) {
			addTime = addTime.substring(0,16);
		}
		return addTime;
	}

}
