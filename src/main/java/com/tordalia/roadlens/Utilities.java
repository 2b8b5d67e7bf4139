package com.tordalia.roadlens;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.List;

import xcoding.commons.util.CodeException;

/**
 * Small helpers of the dash-cam module.
 */
public class Utilities {

	/**
	 * Image options with resId as the loading, empty and failure picture.
	 */
	public static DisplayImageOptions createDisplayImageOptions(int resId, boolean cacheOnDisk) {
		return new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId).showImageOnFail(resId).cacheInMemory(true)
				.cacheOnDisk(cacheOnDisk).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Text for the user: a CodeException's own message, a network failure's kind, or the
	 * exception's message.
	 */
	public static String getExceptionMessage(Exception e) {
		Context ctx = MyApplication.APP_CONTEXT;
		if (e == null) {
			return ctx == null ? "" : ctx.getString(R.string.of_other_exception);
		}
		if (e instanceof CodeException) {
			String msg = e.getMessage();
			if (!TextUtils.isEmpty(msg)) {
				return msg;
			}
		}
		Throwable cause = e;
		while (cause.getCause() != null && !(cause instanceof IOException)) {
			cause = cause.getCause();
		}
		if (ctx != null) {
			if (cause instanceof ConnectException) {
				return ctx.getString(R.string.of_connect_err);
			} else if (cause instanceof SocketTimeoutException) {
				return ctx.getString(R.string.of_socket_timeout);
			} else if (cause instanceof UnknownHostException) {
				return ctx.getString(R.string.of_unknow_host);
			}
		}
		if (!TextUtils.isEmpty(e.getMessage())) {
			return e.getMessage();
		}
		return ctx == null ? e.toString() : ctx.getString(R.string.of_other_exception);
	}

	/**
	 * Size in bytes as B, KB, MB or GB with up to two decimals.
	 */
	public static String getFileSize(long size) {
		DecimalFormat df = new DecimalFormat("#.##");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024L * 1024) {
			return df.format(size / 1024d) + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024d * 1024)) + "MB";
		}
		return df.format(size / (1024d * 1024 * 1024)) + "GB";
	}

	/**
	 * Clip length in seconds as mm:ss (hh:mm:ss from one hour on). Text that is not a number is
	 * returned as it is.
	 */
	public static String getTimeFormat(String seconds) {
		long total;
		try {
			total = (long) Double.parseDouble(seconds);
		} catch (Exception e) {
			return seconds;
		}
		long h = total / 3600;
		long m = (total % 3600) / 60;
		long s = total % 60;
		if (h > 0) {
			return String.format("%02d:%02d:%02d", h, m, s);
		}
		return String.format("%02d:%02d", m, s);
	}

	/**
	 * MD5 of the file's content as lower-case hex, or null when reading fails part way.
	 */
	public static String getMd5ByFile(File file) throws java.io.FileNotFoundException {
		InputStream in = new FileInputStream(file);
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				md.update(buf, 0, len);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Class name of the activity on top of this app's task, or null.
	 */
	@SuppressWarnings("deprecation")
	public static String getTopActivityInfo(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager == null) {
			return null;
		}
		try {
			List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
			if (tasks != null && !tasks.isEmpty()) {
				ComponentName top = tasks.get(0).topActivity;
				return top == null ? null : top.getClassName();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return null;
	}
}
