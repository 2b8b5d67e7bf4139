package com.tordalia.app.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.activity.MainTabActivity;

/**
 * Small helpers used all over the app: strings, device identity, dialling, pictures, screen,
 * keyboard, APK install.
 */
public class AndroidUtils {

	private static final String TAG = "AndroidUtils";

	/** Largest side of a picture prepared for upload, in pixels. */
	private static final int MAX_PICTURE_SIDE = 1280;
	/** Largest size of a picture prepared for upload, in kilobytes. */
	private static final int MAX_PICTURE_KB = 300;

	/**
	 * True for null, blank text and the text "null" (as JSON answers give for missing values).
	 */
	public static boolean isStringEmpty(CharSequence str) {
		if (str == null) {
			return true;
		}
		String s = str.toString().trim();
		return s.length() == 0 || "null".equalsIgnoreCase(s);
	}

	/**
	 * True when the text holds an emoji or another character outside the basic plane.
	 */
	public static boolean isEmoji(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (Character.isSurrogate(c)) {
				return true;
			}
			if ((c >= 0x2600 && c <= 0x27BF) || (c >= 0x2B00 && c <= 0x2BFF) || c == 0x200D || c == 0xFE0F) {
				return true;
			}
		}
		return false;
	}

	private static final Pattern URL_PATTERN = Pattern.compile("^(https?|ftp)://[^\\s/$.?#].[^\\s]*$", Pattern.CASE_INSENSITIVE);

	public static boolean isUrl(String str) {
		if (str == null) {
			return false;
		}
		return URL_PATTERN.matcher(str.trim()).matches();
	}

	public static String encodeParam(String param) {
		if (param == null) {
			return "";
		}
		try {
			return URLEncoder.encode(param, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return param;
		}
	}

	/**
	 * Displacement for display: "1.6" becomes "1.6L"; a value already ending in L or T stays.
	 */
	public static String getFormatL(String displacement) {
		if (isStringEmpty(displacement)) {
			return "";
		}
		String d = displacement.trim();
		char last = Character.toUpperCase(d.charAt(d.length() - 1));
		if (last == 'L' || last == 'T') {
			return d;
		}
		return d + "L";
	}

	/**
	 * Displacement for the server: the trailing "L" of the display form is removed.
	 */
	public static String getDisFormatL(String displacement) {
		if (isStringEmpty(displacement)) {
			return "";
		}
		String d = displacement.trim();
		if (d.endsWith("L") || d.endsWith("l")) {
			d = d.substring(0, d.length() - 1);
		}
		return d;
	}

	/**
	 * Moves the element at position to the head of the list.
	 */
	public static <T> void changeObjectFromListToFrist(int position, List<T> list) {
		if (list == null || position <= 0 || position >= list.size()) {
			return;
		}
		T item = list.remove(position);
		list.add(0, item);
	}

	/**
	 * Great-circle distance in metres between two points given as longitude, latitude.
	 */
	public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
		final double R = 6378137.0;
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lon1) - Math.toRadians(lon2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * R;
	}

	// ------------------------------------------------------------ device

	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imei = tm.getDeviceId();
			}
		} catch (Exception e) {
			// No permission or no telephony on this device (always so from Android 10).
		}
		if (TextUtils.isEmpty(imei)) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei == null ? "" : imei;
	}

	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public static String getIMSI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				String imsi = tm.getSubscriberId();
				return imsi == null ? "" : imsi;
			}
		} catch (Exception e) {
			// No permission or no SIM.
		}
		return "";
	}

	@SuppressLint("HardwareIds")
	public static String getLocalMacAddress(Context context) {
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (!"wlan0".equalsIgnoreCase(nif.getName())) {
					continue;
				}
				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					break;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : macBytes) {
					sb.append(String.format("%02X:", b));
				}
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
				}
				return sb.toString();
			}
		} catch (Exception e) {
			// fall through
		}
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wifi != null) {
				WifiInfo info = wifi.getConnectionInfo();
				if (info != null && info.getMacAddress() != null) {
					return info.getMacAddress();
				}
			}
		} catch (Exception e) {
			// fall through
		}
		return "";
	}

	/**
	 * Type of the active network (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, ...), -1 when
	 * offline.
	 */
	public static int getNetworkType() {
		Context context = MyApplication.APP_CONTEXT;
		if (context == null) {
			return -1;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return -1;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType();
	}

	public static int getScreenInfoWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	// ------------------------------------------------------------ actions

	/**
	 * Opens the dialler with the number filled in.
	 */
	public static void startDial(Context context, String phone) {
		if (context == null || isStringEmpty(phone)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the messaging app to the number with the text filled in.
	 */
	public static void startSend(Context context, String phone, String message) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone.trim())));
		intent.putExtra("sms_body", message == null ? "" : message);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * After a sign-in: opens the main screen on top of a cleared task and closes the caller.
	 * isfromshop is handed on, so the main screen returns the user to the shop page.
	 */
	public static void goHome(Activity activity, boolean isfromshop) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, MainTabActivity.class);
		intent.putExtra("isfromshop", isfromshop);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	public static void hideSoftKeyboard(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void hideInputMethod(Context context, View view) {
		if (context == null || view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Starts the installer for the downloaded APK at path.
	 */
	public static void update(Context context, String path) {
		if (context == null || isStringEmpty(path)) {
			return;
		}
		File file = new File(path);
		if (!file.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
				uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} catch (Exception e) {
				uri = Uri.fromFile(file);
			}
		} else {
			uri = Uri.fromFile(file);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ------------------------------------------------------------ files and pictures

	/**
	 * Directory for the app's temporary pictures, ending with a separator.
	 */
	public static String getCacheDirectory(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		if (dir == null) {
			dir = context.getCacheDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * Scales the bitmap so that its longer side is at most MAX_PICTURE_SIDE and JPEG-compresses
	 * it to about MAX_PICTURE_KB.
	 */
	public static Bitmap comp(Bitmap image) {
		if (image == null) {
			return null;
		}
		Bitmap scaled = image;
		int w = image.getWidth();
		int h = image.getHeight();
		int longer = Math.max(w, h);
		if (longer > MAX_PICTURE_SIDE) {
			float ratio = (float) MAX_PICTURE_SIDE / longer;
			scaled = Bitmap.createScaledBitmap(image, Math.max(1, (int) (w * ratio)), Math.max(1, (int) (h * ratio)), true);
		}
		byte[] bytes = jpegWithinLimit(scaled).toByteArray();
		Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		return result != null ? result : scaled;
	}

	/**
	 * The bitmap as a JPEG: quality 90, lowered in steps of 10 (to 20 at the least) while it is over
	 * MAX_PICTURE_KB.
	 */
	private static ByteArrayOutputStream jpegWithinLimit(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		while (baos.size() / 1024 > MAX_PICTURE_KB && quality > 20) {
			baos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return baos;
	}

	/**
	 * Writes the bitmap as a JPEG into the cache directory; returns its path, or "" on failure.
	 */
	public static String saveMyBitmap(Context context, Bitmap bitmap) {
		if (context == null || bitmap == null) {
			return "";
		}
		File file = new File(getCacheDirectory(context) + "img_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	/**
	 * Prepares the picture file at path for upload in place: turns it upright by its EXIF
	 * orientation and shrinks it (see comp).
	 */
	public static void dealWithPicture(String path) {
		if (isStringEmpty(path)) {
			return;
		}
		File file = new File(path);
		if (!file.exists()) {
			return;
		}
		int degree = readPictureDegree(path);
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);
		int longer = Math.max(opt.outWidth, opt.outHeight);
		if (degree == 0 && longer <= MAX_PICTURE_SIDE && file.length() / 1024 <= MAX_PICTURE_KB) {
			return;
		}
		int sample = 1;
		while (longer / (sample * 2) >= MAX_PICTURE_SIDE) {
			sample *= 2;
		}
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
		if (bitmap == null) {
			return;
		}
		if (degree != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		ByteArrayOutputStream baos = jpegWithinLimit(comp(bitmap));
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			baos.writeTo(out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	private static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Thumbnail of the picture file, cropped to width x height.
	 */
	public static Bitmap thumbPic(File file, int width, int height) {
		if (file == null || !file.exists()) {
			return null;
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
		int sample = 1;
		while (opt.outWidth / (sample * 2) >= width && opt.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
		if (bitmap == null) {
			return null;
		}
		return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/**
	 * Saves a picture of the activity's screen into the cache directory (for sharing).
	 */
	public static File DrawCacheView(Activity activity) {
		if (activity == null) {
			return null;
		}
		View view = activity.getWindow().getDecorView();
		int w = view.getWidth();
		int h = view.getHeight();
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		File file = new File(getCacheDirectory(activity) + "share_" + System.currentTimeMillis() + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
}
