package com.tordalia.myyAggregation.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.tordalia.myyAggregation.app.ModuleManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the sharing module: pictures saved from a shared clip into the phone's pictures, and
 * the file a phone-camera recording is written to.
 */
public class PictrueDownloaderUtil {

	private static final String DIR_NAME = "myy";

	/**
	 * Saves the bitmap as a JPEG into the phone's pictures and tells the media scanner about it.
	 * Returns false for a null bitmap or when the file cannot be written.
	 */
	public static boolean savePicture(Context context, Bitmap bitmap) {
		if (context == null || bitmap == null) {
			return false;
		}
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), DIR_NAME);
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				return false;
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return true;
	}

	/**
	 * A new file path for a phone-camera recording, in the app's cache (external when there is
	 * one). The recording is uploaded from there and is not kept in the gallery.
	 */
	public static String createVideoStorePath() {
		Context context = ModuleManager.APP_CONTEXT;
		File dir = null;
		if (context != null) {
			dir = context.getExternalCacheDir();
			if (dir == null) {
				dir = context.getCacheDir();
			}
		}
		if (dir == null) {
			dir = Environment.getExternalStorageDirectory();
		}
		dir = new File(dir, DIR_NAME);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, "VID_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
	}
}
