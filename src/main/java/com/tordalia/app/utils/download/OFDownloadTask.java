/*
 * onPreExecute shows the notification on the main thread. doInBackground then writes the response
 * into the file from FileUtils.createTmpFile while publishing whole percents. onProgressUpdate
 * forwards only changed percents. onPostExecute marks the notification done or failed and tells
 * the listener only on success. Notification failures are logged or dropped, so they do not end
 * the download.
 */
package com.tordalia.app.utils.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.tordalia.app.utils.FileUtils;

/**
 * Downloads a file with a progress notification. execute(url, fileName); the listener is told
 * the file's path when the download is complete.
 */
public class OFDownloadTask extends AsyncTask<String, Integer, String> {

	private static final String TAG = "OFDownloadTask";

	private final Context mContext;
	private final OFNotificationHelper mNotificationHelper;
	private OFDownloadListener mDownloadListener;
	/**
	 * Starts at -1 so the first percent, even 0, reaches the notification.
	 */
	private int mLastPercent = -1;

	public OFDownloadTask(Context context) {
		mContext = context.getApplicationContext();
		mNotificationHelper = new OFNotificationHelper(mContext);
	}

	public void setDownloadListener(OFDownloadListener listener) {
		mDownloadListener = listener;
	}

	@Override
	protected void onPreExecute() {
		try {
			mNotificationHelper.createNotification();
		} catch (Exception e) {
			Log.e(TAG, "notification: " + e.getMessage());
		}
	}

	/**
	 * params[0] is the url, params[1] the file name; returns the file's path or null on failure.
	 */
	@Override
	protected String doInBackground(String... params) {
		if (params == null || params.length < 2) {
			return null;
		}
		HttpURLConnection connection = null;
		InputStream is = null;
		OutputStream out = null;
		try {
			File file = FileUtils.createTmpFile(mContext, params[1]);
			// Any earlier file of that name is deleted before the new download.
			if (file.exists()) {
				file.delete();
			}
			connection = (HttpURLConnection) new URL(params[0]).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.connect();
			// Statuses of 400 and above return null before the file is opened, so the error
			// notification is shown.
			if (connection.getResponseCode() >= 400) {
				return null;
			}
			// Is -1 when the server sends no length; then no progress is published.
			long total = connection.getContentLength();
			is = connection.getInputStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			long done = 0;
			int n;
			while ((n = is.read(buf)) != -1) {
				// A cancelled task stops at the next chunk. AsyncTask then calls onCancelled
				// instead of onPostExecute, so neither the notification end nor the listener runs.
				if (isCancelled()) {
					return null;
				}
				out.write(buf, 0, n);
				done += n;
				if (total > 0) {
					// done * 100 is computed in long, so large files do not overflow; 3 MB of 12
					// MB gives 25.
					publishProgress((int) (done * 100 / total));
				}
			}
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			Log.e(TAG, "download failed: " + e.getMessage());
			return null;
		} finally {
			// A failing close is ignored, and the connection is still disconnected afterwards.
			try {
				if (out != null) {
					out.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				// ignore
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		int percent = values[0];
		if (percent != mLastPercent) {
			mLastPercent = percent;
			try {
				mNotificationHelper.progressUpdate(percent);
			} catch (Exception e) {
				// no notification
			}
		}
	}

	@Override
	protected void onPostExecute(String path) {
		try {
			if (path != null) {
				mNotificationHelper.completed();
			} else {
				mNotificationHelper.showError();
			}
		} catch (Exception e) {
			// no notification
		}
		if (path != null && mDownloadListener != null) {
			mDownloadListener.onDownSucess(path);
		}
	}
}
