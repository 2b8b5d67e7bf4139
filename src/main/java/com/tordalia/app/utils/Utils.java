/*
 * Gathers unrelated static helpers used across the app: pinyin initials, time-gap and clock
 * strings, network checks, image download to external storage with a MediaStore entry,
 * current-city storage in SharedPreferences, touch listeners and color math. Most methods keep no
 * state. getNetStateType overwrites the static connectivityManager and mNetWorkInfo on every call,
 * and hideInputMethod keeps the first InputMethodManager it obtains. Texts for time units, car
 * status and weather come from resources through MyApplication.getInstance().
 */
package com.tordalia.app.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CityTreeByCurrentCityBean;
import com.tordalia.app.ui.widget.OFActionBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sourceforge.pinyin4j.PinyinHelper;

public class Utils {
	
	public static String getPinyinHeaderString(String title) {
		// "#" is kept whenever anything in the try throws, for example charAt(0) on an empty
		// title. Otherwise the result is the first letter of the first pinyin reading, or the
		// character itself when pinyin4j returns null, with case left unchanged.
		String headerChar = "#";

		try {
			char firstChar = title.charAt(0);
			String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(firstChar);
			if(pinyinArray==null){
				headerChar=""+title.charAt(0);
			}else{
				headerChar= ""+pinyinArray[0].charAt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return (headerChar);
	}
	
	/**
	 * 时间差(天，小时，分钟)
	 */
	public static String timeGap(String endTime, String beginTime) {
		// Both arguments must match this pattern; otherwise ParseException makes the result null.
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String d = null;

		Date begin;
		try {
			begin = dfs.parse(beginTime);
			Date end = dfs.parse(endTime);
			long b = begin.getTime() / 1000;
			long e = end.getTime() / 1000;
			// Each time is cut down to a whole minute before subtracting, so seconds never count:
			// 10:00:59 to 10:02:00 becomes 10:00:00 to 10:02:00, which is 120 seconds or 2
			// minutes, although only 61 seconds passed.
			long between = (e - e%60) - (b - b%60);
			long day = between / (24 * 3600);// 天
			long hour = between % (24 * 3600) / 3600;// 小时
			long minute = between % 3600 / 60;// 分钟
			StringBuffer sb=new StringBuffer("");
			// Only units above zero are appended, in day, hour, minute order. For example, 90060
			// seconds gives 1 day, 3660 % 86400 / 3600 = 1 hour and 60 / 60 = 1 minute. A gap
			// under one minute, or an end before the begin, gives an empty string rather than
			// null.
			if(day>0){
				sb.append(day + "" + MyApplication.getInstance().getString(R.string.day_tian));
			}
			if(hour>0){
				sb.append(hour + ""+ MyApplication.getInstance().getString(R.string.hour));
			}
			if(minute>0){
				sb.append(minute + "" + MyApplication.getInstance().getString(R.string.minute));
			}
			d = sb.toString();
		} catch (ParseException e) {
			d = null;
			e.printStackTrace();
		}

		return d;
	}
	
	public static String getOnlineState(int onlineState){
		// Codes 0, 1 and 2 map to the offline, motionless and movement texts; any other value
		// gives an empty string.
		if(onlineState==0){
			return MyApplication.getInstance().getString(R.string.car_status_offline);
		}else if(onlineState==1){
			return MyApplication.getInstance().getString(R.string.car_status_motionless);
		}else if(onlineState==2){
			return MyApplication.getInstance().getString(R.string.car_status_movement);
		}

		return "";
	}

	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 50, so the bytes are lossy and carry no alpha channel.
		bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		return baos.toByteArray();
	}
	
	

	/**
	 * 只适用carListAct
	 * 
	 * 点击warningSelectDailog和actionBar的地方，warningSelectDailog消失
	 * 
	 * 
	 */
	public static void setTouchListenerForCarList(View v, final OFActionBar actionBar) {

		v.setOnTouchListener(new View.OnTouchListener() {

			// stop lives in this one listener instance, so it carries across all events of a
			// gesture.
			boolean stop = false;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the folder view is showing, the first touch hides it and sets stop. Every
				// later event of that gesture is then consumed until UP or CANCEL clears stop, so
				// the view underneath never receives the touch that closed the folder.
				if (actionBar.getFolderView().getVisibility() == View.VISIBLE) {
					actionBar.getFolderView().setVisibility(View.GONE);
					stop = true;
				}
				if (stop) {
					if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
						stop = false;
					}
					return true;
				}
				return false;
			}
		});
	}

	public static double parseStrToDouble(String str, double defaultValue) {
		double value = defaultValue;
		try {
			// A NumberFormatException leaves defaultValue in place, so "abc" with default 0.5
			// returns 0.5.
			value = Double.parseDouble(str);
		} catch (NumberFormatException e) {
		}
		return value;
	}

	/**
	 * These three codes are the only values getNetStateType returns; getNetState treats only the
	 * first as offline.
	 */
	private static final int NETWORK_CONNTECTION_NO = 0;
	private static final int NETWORK_CONNETCTION_WIFI = 1;
	private static final int NETWORK_CONNETCTION_MOBILE = 2;
	private static ConnectivityManager connectivityManager;
	private static NetworkInfo mNetWorkInfo;

	/**
	 * 判断网络是否可用
	 * 
	 */
	public static boolean getNetState(Context context) {
		int netType = getNetStateType(context);
		if (netType == NETWORK_CONNTECTION_NO) {
			return false;
		}
		return true;
	}

	public static int getNetStateType(Context context) {
		int type = NETWORK_CONNTECTION_NO;
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		mNetWorkInfo = connectivityManager.getActiveNetworkInfo();
		// Only an available WIFI or MOBILE network changes the code. An available network of any
		// other type, or no active network, keeps NETWORK_CONNTECTION_NO, which getNetState
		// reports as false.
		if (mNetWorkInfo != null && mNetWorkInfo.isAvailable()) {
			if (mNetWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {// WIFI
				type = NETWORK_CONNETCTION_WIFI;
			} else if (mNetWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {// MOBILE
				type = NETWORK_CONNETCTION_MOBILE;
			}
		} else {
			type = NETWORK_CONNTECTION_NO;
		}
		return type;
	}

	public static String getPicName(String url) {
		int s = url.indexOf("/") + 1;
		String sTemp = url;
		while (s != 0) {
			sTemp = sTemp.substring(s);
			s = sTemp.indexOf("/") + 1;
		}
		return sTemp;
	}

	/**
	 * Being synchronized on the Utils class, only one download runs at a time across all callers.
	 */
	public synchronized static boolean getUrlToFile(String url, Context mContext) {
		boolean isOK = false;
		/***************** 联网取得图片 **********************/
		String imgPath = "";
		// Without mounted external storage imgPath stays empty, and the method returns false
		// without connecting.
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			// Files land in a "4S" folder named only by getPicName, so two URLs ending in the same
			// file name map to one path.
			imgPath = Environment.getExternalStorageDirectory() + File.separator + "4S" + File.separator + getPicName(url);
		}
		InputStream is = null;
		FileOutputStream fos = null;
		int count = 0;
		byte[] temp = new byte[1024];

		try {
			if (!url.equals("") && !imgPath.equals("")) {
				URL u = new URL(url);
				HttpURLConnection connection = (HttpURLConnection) u.openConnection();
				is = connection.getInputStream();
				if (is != null) {

					File destfile = new File(imgPath);
					// An existing file returns false, the same as a failure; the finally block
					// still closes the input stream that is already open.
					if (destfile.exists()) {// 若已存在跳过此次下载过程
						return false;
					}
					if (!destfile.getParentFile().exists())
						destfile.getParentFile().mkdirs();

					destfile.createNewFile();
					fos = new FileOutputStream(destfile);
					// Copies in 1024-byte chunks until read returns -1, so the file is complete
					// before its MediaStore row is added.
					while ((count = is.read(temp)) != -1) {

						fos.write(temp, 0, count);
					}
					isOK = true;
					/******** 插入MediaStore *********/
					ContentValues image = new ContentValues();

					image.put(MediaStore.Images.Media.DESCRIPTION, "App Image");
					image.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
					image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
					image.put(MediaStore.Images.Media.ORIENTATION, 0);
					File parent = destfile.getParentFile();
					String path = parent.toString().toLowerCase();
					String name = parent.getName().toLowerCase();
					// BUCKET_ID is the hash of the lower-cased parent path and BUCKET_DISPLAY_NAME
					// its lower-cased folder name, so every image saved here groups under one
					// bucket.
					image.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
					image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
					image.put("_size", destfile.length());
					image.put("_data", destfile.getAbsolutePath());
					mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);

				}
			}
		} catch (MalformedURLException e) {
			isOK = false;
			e.printStackTrace();
		} catch (IOException e) {
			isOK = false;
			e.printStackTrace();
		} finally {
			// Runs on success, failure and the early return alike; errors while closing are only
			// printed.
			try {
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		/***********************************************/
		return isOK;
	}

	public static int parseStrToInteger(String str, int defaultValue) {
		int value = defaultValue;
		try {
			// Integer.parseInt throws NumberFormatException for null as well, so null, "" and
			// "12.5" all return defaultValue.
			value = Integer.parseInt(str);
		} catch (NumberFormatException e) {
		}
		return value;
	}

	/**
	 * Filled from the first Context passed to hideInputMethod and reused for every later call.
	 */
	static private InputMethodManager imm;

	public static void hideInputMethod(Context c, EditText et) {
		if (imm == null) {
			imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}

	public static String getNowTime() {
		// Uses the device's default time zone, in the same pattern timeGap parses.
		SimpleDateFormat   formatter   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.util.Date curDate   =   new   java.util.Date(System.currentTimeMillis());//获取当前时间     
		String   str   =   formatter.format(curDate);  
		return str;
	}

	public static String getPinYinHeadChar(String str) {

		String convert = "";
		// Unlike getPinyinHeaderString, this upper-cases the letter and catches nothing, so an
		// empty str throws StringIndexOutOfBoundsException. A character with several readings uses
		// the first.
		char word = str.charAt(0);
		String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
		if (pinyinArray != null) {
			convert += String.valueOf(pinyinArray[0].charAt(0)).toUpperCase();
		} else {
			convert += String.valueOf(word).toUpperCase();
		}
		return convert;
	}

	public static CityTreeByCurrentCityBean.CityInfo getCurrentCityInfo(Context context) {

		CityTreeByCurrentCityBean.CityInfo info = new CityTreeByCurrentCityBean.CityInfo();
		SharedPreferences mSharedPreferences = context.getSharedPreferences("currentCity", Context.MODE_PRIVATE);
		String name = mSharedPreferences.getString("name", "");
		String cityId = mSharedPreferences.getString("cityId", "");
		String provinceId = mSharedPreferences.getString("provinceId", "");
		// All three keys are written together by setCurrentCityInfo, and any one being absent or
		// empty yields null, so a partial record is never returned.
		if (name.equals("") || cityId.equals("") || provinceId.equals("")) {
			return null;
		} else {
			info.cityName = name;
			info.cityId = cityId;
			info.provinceId = provinceId;
		}
		return info;
	}

	public static void setCurrentCityInfo(CityTreeByCurrentCityBean.CityInfo info, Context context) {

		SharedPreferences mSharedPreferences = context.getSharedPreferences("currentCity", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("name", info.cityName);
		editor.putString("cityId", info.cityId);
		editor.putString("provinceId", info.provinceId);
		editor.commit();
	}

	public static String getCurrentCityName(Context context) {
		// This is a separate preferences file, so this name does not follow the cityName saved by
		// setCurrentCityInfo.
		SharedPreferences mSharedPreferences = context.getSharedPreferences("currentCityName", Context.MODE_PRIVATE);
		String name = mSharedPreferences.getString("name", "");
		return name;
	}

	public static void setCurrentCityName(String name, Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences("currentCityName", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("name", name);
		editor.commit();
	}

	public static void addTouchColor(final TextView view, final int downColorId, final int upColorId, final Activity activity) {
		// Only DOWN and UP change the color. Returning false leaves the event to the view's own
		// handling, such as clicks.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					view.setTextColor(activity.getResources().getColor(downColorId));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					view.setTextColor(activity.getResources().getColor(upColorId));
				}
				return false;
			}
		});
	}

	public static int getColorWithAlpha(float alpha, int baseColor) {
		// Alpha is scaled to 0..255, clamped and moved to the top byte, and the mask drops
		// baseColor's own alpha. For example, 0.5 with 0xFF336699 gives 127 << 24 plus 0x336699,
		// which is 0x7F336699; the addition acts as OR because the parts never overlap.
		int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
		int rgb = 0x00ffffff & baseColor;
		return a + rgb;
	}
	public static int getWeatherImageNameHL(String name){
		// A name that is not an integer keeps this default from the other R class. Integers
		// outside 0..28 fall to the default case.
		int weatherResId=com.tordalia.vhr.R.color.trans;
		try{
			switch (Integer.parseInt(name)) {
			case 0://晴
				weatherResId=R.drawable.cxz_weather_sunny;
				break;
			case 1://多云
				weatherResId=R.drawable.cxz_weather_cloudy;
				break;
			case 2://阴
				weatherResId=R.drawable.cxz_weather_yin;
				break;
			case 3://阵雨
				weatherResId=R.drawable.cxz_weather_light_rain;
				break;
			case 4://雷阵雨
				weatherResId=R.drawable.cxz_weather_rainstorm;
				break;
			case 5://雷阵雨伴有冰雹
				weatherResId=R.drawable.cxz_weather_thunderstorm;
				break;
			case 6://雨夹雪
				weatherResId=R.drawable.cxz_weather_light_rain;
				break;
			case 7://小雨
				weatherResId=R.drawable.cxz_weather_light_rain;
				break;
			case 8://中雨
				weatherResId=R.drawable.cxz_weather_light_rain;
				break;
			case 9://大雨
				weatherResId=R.drawable.cxz_weather_light_rain;
				break;
			case 10://暴雨
				weatherResId=R.drawable.cxz_weather_moderate_rain;
				break;
			case 11://大暴雨
				weatherResId=R.drawable.cxz_weather_moderate_rain;
				break;
			case 12://特大暴雨
				weatherResId=R.drawable.cxz_weather_heavy_rain;
				break;
			case 13://阵雪
				weatherResId=R.drawable.cxz_weather_zsnow;
				break;
			case 14://小雪
				weatherResId=R.drawable.cxz_weather_zsnow;
				break;
			case 15://中雪
				weatherResId=R.drawable.cxz_weather_zsnow;
				break;
			case 16://大雪
				weatherResId=R.drawable.cxz_weather_zsnow;
				break;
			case 17://暴雪
				weatherResId=R.drawable.cxz_weather_zsnow;
				break;
			case 18://雾
				weatherResId=R.drawable.cxz_weather_yin;
				break;
			case 19://冻雨
				weatherResId=R.drawable.cxz_weather_snow;
				break;
			case 20://沙尘暴
				weatherResId=R.drawable.cxz_weather_snow;
				break;
			case 21://小到中雨
				weatherResId=R.drawable.cxz_weather_light_rain;
				break;
			case 22://中到大雨
				weatherResId=R.drawable.cxz_weather_light_rain;
				break;
			case 23://大到暴雨
				weatherResId=R.drawable.cxz_weather_light_rain;
				break;
			case 24://暴雨到大暴雨
				weatherResId=R.drawable.cxz_weather_light_rain;
				break;
			case 25://大暴雨到特大暴雨
				weatherResId=R.drawable.cxz_weather_light_rain;
				break;
			case 26:
				weatherResId=R.drawable.cxz_weather_dsnow;
				break;
			case 27:
				weatherResId=R.drawable.cxz_weather_dsnow;
				break;
			case 28:
				weatherResId=R.drawable.cxz_weather_dsnow;
				break;
			default:
				weatherResId=R.drawable.cxz_weather_yin;
				break;
			}
		}catch (NumberFormatException e) {
		}
	
		return weatherResId;
	}

	public static boolean isApkCanInstall(Context context, String filePathName) {
		boolean info = false;
		try {
			if (!TextUtils.isEmpty(filePathName)) {
				// Returns true only when PackageManager can parse the file as an APK archive; an
				// empty path or any exception gives false.
				PackageInfo p = context.getPackageManager().getPackageArchiveInfo(filePathName, PackageManager.GET_ACTIVITIES);
				if (p != null) {
					info = true;
				}

			}
		} catch (Exception e) {
			info = false;
		}
		return info;
	}
	public static int getApkCanInstall(Context context, String filePathName) {
		// Integer.MAX_VALUE marks no readable version, for an empty path, an unparsable archive or
		// an exception; otherwise the archive's versionCode is returned.
		int info = Integer.MAX_VALUE;
		try {
			if (!TextUtils.isEmpty(filePathName)) {
				PackageInfo p = context.getPackageManager().getPackageArchiveInfo(filePathName, PackageManager.GET_ACTIVITIES);
				if (p != null) {
					info = p.versionCode;
				}
			}
		} catch (Exception e) {
			info = Integer.MAX_VALUE;
		}
		return info;
	}

	public static int colorEvaluator(float fraction, int startValue,
			int endValue) {
		int startInt = startValue;
		// Unpacks each ARGB byte into a 0..1 float, highest byte first.
		float startA = ((startInt >> 24) & 0xff) / 255.0f;
		float startR = ((startInt >> 16) & 0xff) / 255.0f;
		float startG = ((startInt >> 8) & 0xff) / 255.0f;
		float startB = (startInt & 0xff) / 255.0f;
		int endInt = endValue;
		float endA = ((endInt >> 24) & 0xff) / 255.0f;
		float endR = ((endInt >> 16) & 0xff) / 255.0f;
		float endG = ((endInt >> 8) & 0xff) / 255.0f;
		float endB = (endInt & 0xff) / 255.0f;
		// convert from sRGB to linear
		startR = (float) Math.pow(startR, 2.2);
		// RGB is raised to the power 2.2 so that blending happens in near-linear light; alpha is
		// blended directly. From black to white at fraction 0.5, the linear midpoint 0.5 becomes
		// 0.5^(1/2.2) ≈ 0.73, which is 186 instead of a plain average of 128.
		startG = (float) Math.pow(startG, 2.2);
		startB = (float) Math.pow(startB, 2.2);

		endR = (float) Math.pow(endR, 2.2);
		endG = (float) Math.pow(endG, 2.2);
		endB = (float) Math.pow(endB, 2.2);

		// compute the interpolated color in linear space
		float a = startA + fraction * (endA - startA);
		float r = startR + fraction * (endR - startR);
		float g = startG + fraction * (endG - startG);
		float b = startB + fraction * (endB - startB);

		// convert back to sRGB in the [0..255] range
		a = a * 255.0f;
		r = (float) Math.pow(r, 1.0 / 2.2) * 255.0f;
		g = (float) Math.pow(g, 1.0 / 2.2) * 255.0f;
		b = (float) Math.pow(b, 1.0 / 2.2) * 255.0f;

		// Rounds each channel and packs them back as ARGB; fraction 0 and 1 return the start and
		// end colors up to rounding.
		return Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8
				| Math.round(b);
	}
}
