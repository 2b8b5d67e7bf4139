/*
 * Uploads the phone copies of dash-cam files to the file server. upLoadFile starts one worker
 * thread that sends the files in list order through upload and counts those the server accepts.
 * When asked, it then posts a toast with the outcome to the main thread. upload builds the form
 * fields from the FileResource, hashes the file, posts it with FileUploadUtil.uploadForm and reads
 * the server's JSON reply.
 */
package com.tordalia.roadlens.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.util.FileUploadUtil;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import xcoding.commons.ui.ToastManager;

/**
 * Uploads downloaded dash-cam files from the phone to the platform's file server, one after the
 * other, on a worker thread.
 */
public class UploadTask {
	/**
	 * May be null when only a context is given; it is used only to skip the toast once that screen
	 * is finishing.
	 */
	private final Activity mActivity;
	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public UploadTask(Activity activity, Context context) {
		mActivity = activity;
		// The application context is kept so the worker thread holds no screen; when context is
		// null, activity must not be null or this throws.
		mContext = context != null ? context.getApplicationContext() : activity.getApplicationContext();
	}

	/**
	 * hint: tell the user how the uploads ended.
	 */
	public void upLoadFile(final ArrayList<FileResource> files, final String deviceId, final boolean hint) {
		// With nothing to send, no thread is started and no toast is shown, even when hint is set.
		if (files == null || files.isEmpty()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				int ok = 0;
				String error = null;
				for (FileResource fr : files) {
					try {
						if (upload(fr, deviceId)) {
							ok++;
						}
					} catch (Exception e) {
						// A failing file does not stop the loop and counts as not uploaded; only
						// the last failure's message is kept.
						error = Utilities.getExceptionMessage(e);
					}
				}
				if (hint) {
					// Success needs every file accepted: with 3 files and 2 accepted, the toast
					// shows the last exception message, or the generic failure text when none was
					// thrown.
					final boolean success = ok == files.size();
					final String msg = error;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mActivity != null && mActivity.isFinishing()) {
								return;
							}
							if (success) {
								ToastManager.showShort(mContext, R.string.roadlens_upload_success);
							} else {
								ToastManager.showShort(mContext, TextUtils.isEmpty(msg) ? mContext.getString(R.string.roadlens_upload_fail) : msg);
							}
						}
					});
				}
			}
		}).start();
	}

	private boolean upload(FileResource fr, String deviceId) throws Exception {
		// A file with no local path, or a path not on disk, is counted as a failure without
		// contacting the server.
		if (TextUtils.isEmpty(fr.getPath())) {
			return false;
		}
		File file = new File(fr.getPath());
		if (!file.exists()) {
			return false;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceId", deviceId);
		params.put("fileName", fr.fileName);
		// type is preferred, and fileType is sent when type is empty.
		params.put("fileType", TextUtils.isEmpty(fr.type) ? fr.fileType : fr.type);
		params.put("fileCreateTime", fr.getShowDate() + " " + fr.getShowTime());
		params.put("md5", Utilities.getMd5ByFile(file));
		// Position fields are sent only when present, so empty values never reach the form.
		if (!TextUtils.isEmpty(fr.posLongitude))
			params.put("posLongitude", fr.posLongitude);
		if (!TextUtils.isEmpty(fr.posLatitude))
			params.put("posLatitude", fr.posLatitude);
		if (!TextUtils.isEmpty(fr.location))
			params.put("location", fr.location);
		FileUploadUtil.FileUploadInfo info = new FileUploadUtil.FileUploadInfo();
		info.setUploadFile(file);
		info.setFileFormName("file");
		info.setFileNewName(fr.fileName);
		byte[] ret = FileUploadUtil.uploadForm(params, Constants.FILE_URL + NetManager.SERVICE_UP_LOAD, null, info);
		JSONObject rst = new JSONObject(new String(ret, "UTF-8"));
		// Only a JSON reply whose result is the string "0" counts as accepted; a reply that is not
		// JSON throws and ends in the caller's catch.
		return "0".equals(rst.optString("result"));
	}
}
