package com.tordalia.app.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.os.Environment;

/**
 * File helpers: text of an asset, text of a private file, a file in the download directory.
 */
public class FileUtils {

	/**
	 * The asset's text (UTF-8), or "" when it cannot be read.
	 */
	public static String getStringFormAssets(Context context, String fileName) {
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
			return readAll(is);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			close(is);
		}
	}

	/**
	 * The text (UTF-8) of a file in the app's private files, or null when there is none.
	 */
	public static String read(Context context, String fileName) {
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(fileName);
			return readAll(fis);
		} catch (IOException e) {
			return null;
		} finally {
			close(fis);
		}
	}

	/**
	 * A file of that name in the app's download directory (external when mounted, else
	 * internal); the directory is created, the file is not.
	 */
	public static File createTmpFile(Context context, String fileName) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		}
		if (dir == null) {
			dir = new File(context.getFilesDir(), "download");
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, fileName);
	}

	private static String readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), "UTF-8");
	}

	private static void close(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
