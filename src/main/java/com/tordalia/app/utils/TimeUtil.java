package com.tordalia.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import android.text.TextUtils;

/**
 * Date and time helpers of the date pickers and lists. Dates without a given pattern are
 * "yyyy-MM-dd"; the date picker gives unpadded values such as "2024-3-5", which that pattern
 * also reads.
 */
public class TimeUtil {

	public static final String DATE_PATTERN = "yyyy-MM-dd";

	/**
	 * The current time in the pattern.
	 */
	public static String getNowTime(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}

	/**
	 * Today as "yyyy-MM-dd".
	 */
	public static String getToday() {
		return getNowTime(DATE_PATTERN);
	}

	public static int getNowYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * The current month as Calendar gives it (0 = January), like the pickers' month values.
	 */
	public static int getNowMonth() {
		return Calendar.getInstance().get(Calendar.MONTH);
	}

	public static int getNowDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The date one week back (six days before today, so that with today it spans seven days) in
	 * the pattern.
	 */
	public static String preWeeks(String pattern) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -6);
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
	}

	/**
	 * True when time1 is later than time2, both read with the pattern. Unreadable values give
	 * false.
	 */
	public static boolean compareTime(String time1, String time2, String pattern) {
		if (TextUtils.isEmpty(time1) || TextUtils.isEmpty(time2)) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		try {
			Date d1 = format.parse(time1.trim());
			Date d2 = format.parse(time2.trim());
			return d1.getTime() > d2.getTime();
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * True when date1 is later than date2. type 0 compares whole dates ("yyyy-MM-dd"); type 1
	 * compares dates the pickers made from year, month and day (formatMonth), the same way.
	 */
	public static boolean compareTime(String date1, String date2, int type) {
		return compareTime(date1, date2, DATE_PATTERN);
	}

	/**
	 * The date part of a server date-time such as "2015-06-01 08:00:00"; "" for none.
	 */
	public static String formatDate(String dateTime) {
		if (TextUtils.isEmpty(dateTime) || "null".equalsIgnoreCase(dateTime)) {
			return "";
		}
		String s = dateTime.trim();
		try {
			Date date = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).parse(s);
			return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(date);
		} catch (ParseException e) {
			int space = s.indexOf(' ');
			return space > 0 ? s.substring(0, space) : s;
		}
	}

	/**
	 * A "yyyy-MM-dd" date written in the pattern (e.g. the display pattern of the screen); the
	 * text as it is when unreadable.
	 */
	public static String formatDate(String date, String pattern) {
		Date d = formatTimeToDate(date, DATE_PATTERN);
		if (d == null) {
			return date == null ? "" : date;
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(d);
	}

	public static String formatDate(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * "yyyy-MM-dd" of a year, a Calendar month (0 = January) and a day.
	 */
	public static String formatDate(int year, int month, int day) {
		return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
	}

	/**
	 * The date the pickers write for a year, a Calendar month (0 = January) and a day, e.g.
	 * "2024-3-5".
	 */
	public static String formatMonth(int year, int month, int day) {
		return year + "-" + (month + 1) + "-" + day;
	}

	public static String formatTime(Date date, String pattern) {
		return formatDate(date, pattern);
	}

	/**
	 * Reads the text with the pattern; null when unreadable.
	 */
	public static Date formatTimeToDate(String time, String pattern) {
		if (TextUtils.isEmpty(time)) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * The weekday name of a "yyyy-MM-dd" date in the phone's language; "" when unreadable.
	 */
	public static String getDayOfWeekByDate(String date) {
		Date d = formatTimeToDate(date, DATE_PATTERN);
		if (d == null) {
			return "";
		}
		return new SimpleDateFormat("EEEE", Locale.getDefault()).format(d);
	}
}
