/*
 * Downloads an APK from the URL in the file_path extra into a temporary file named updata.apk,
 * then opens ShowUpdateApkActivity with the file's path. Progress is recorded in two preference
 * files: download_service holds is_down, and download_new_apk holds is_downloading, is_download,
 * path and download_time. A failed download increments download_time and retries through
 * UpdateApkBroadcastReceiver, up to the limit below.
 */
package com.tordalia.app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tordalia.app.receiver.UpdateApkBroadcastReceiver;
import com.tordalia.app.ui.activity.ShowUpdateApkActivity;
import com.tordalia.app.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateAPKService extends IntentService {
	SharedPreferences sharedPreferences;
	SharedPreferences mDownloadSharedPreferences;

	public UpdateAPKService() {
		super("updateAPK");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// is_down is committed as 1 before any work, and the finally block sets it back to 0 on
		// every exit path.
		mDownloadSharedPreferences = getSharedPreferences("download_service", Context.MODE_PRIVATE);
		SharedPreferences.Editor downLoadEditor = mDownloadSharedPreferences.edit();
		downLoadEditor.putInt("is_down", 1);
		downLoadEditor.commit();
		FileOutputStream output = null;
		InputStream is = null;
		HttpURLConnection connection = null;
		File tmpFile = null;
		String filePath = null;
		sharedPreferences = getSharedPreferences("download_new_apk", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = sharedPreferences.edit();
		mEditor.putBoolean("is_downloading", true);// 是否正在下载
		mEditor.commit();
		try {
			filePath = intent.getStringExtra("file_path");
			String fileName = "updata.apk";
			// The same name is resolved twice, first to delete any earlier download and then to
			// get the target file.
			File oldFile = FileUtils.createTmpFile(UpdateAPKService.this, fileName);
			if (oldFile.exists()) {// 删除已下载的文件
				oldFile.delete();
			}
			tmpFile = FileUtils.createTmpFile(UpdateAPKService.this, fileName);
			URL url = new URL(filePath);
			connection = (HttpURLConnection) url.openConnection();
			is = connection.getInputStream();
			output = new FileOutputStream(tmpFile);
			connection.connect();
			int rep = connection.getResponseCode();
			// Any code below 400 counts as success. Otherwise nothing is written, no activity
			// opens and no retry is sent.
			if (rep < 400) {
				byte[] buf = new byte[256];
				int nRead = 0;
				// The body is copied in 256-byte chunks until read returns -1.
				while ((nRead = is.read(buf)) != -1)// 开始下载并写入文件
					output.write(buf, 0, nRead);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("is_download", "1");
				editor.putString("path", tmpFile.getPath());
				editor.putBoolean("is_downloading", false);
				editor.commit();
				downLoadEditor.putInt("is_down", 0);
				downLoadEditor.commit();
				// 启动安装界面
				Intent inte = new Intent();
				inte.putExtra("path", tmpFile.getPath());
				inte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				inte.setClass(UpdateAPKService.this, ShowUpdateApkActivity.class);
				startActivity(inte);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// download_time counts failures across runs. Starting from 0, failures one to three
			// broadcast a retry; the fourth makes times + 1 equal 4, which is greater than 3, so
			// it opens ShowUpdateApkActivity with both the path and the URL.
			int times = sharedPreferences.getInt("download_time", 0);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("download_time", times + 1);
			editor.putString("path", tmpFile.getPath());
			editor.putBoolean("is_downloading", false);
			editor.commit();
			if (times + 1 > 3) {
				Intent inte = new Intent();
				inte.putExtra("path", tmpFile.getPath());
				inte.putExtra("file_path", filePath);
				inte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				inte.setClass(UpdateAPKService.this, ShowUpdateApkActivity.class);
				startActivity(inte);
			} else {
				Intent intent1 = new Intent(UpdateApkBroadcastReceiver.ACTION);
				intent1.setPackage(getPackageName());
				intent1.putExtra("file_path", filePath);
				sendBroadcast(intent1);
			}
		} finally {
			downLoadEditor.putInt("is_down", 0);
			downLoadEditor.commit();
			if (connection != null)
				connection.disconnect();
			try {
				if (output != null)
					output.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
