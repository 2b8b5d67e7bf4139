/*
 * Relays a broadcast to UpdateAPKService, passing on its file_path extra, which holds the download
 * URL; UpdateAPKService sends this broadcast to retry a failed download.
 */
package com.tordalia.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordalia.app.service.UpdateAPKService;

/**
 * 下载失败后启动广播
 */
public class UpdateApkBroadcastReceiver extends BroadcastReceiver {
	/**
	 * UpdateAPKService sends this action with its package set when it asks for a retry.
	 */
	public static final String ACTION = "com.tordalia.app.receiver.UpdateApk";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The URL is forwarded unchanged, including null if the extra is absent.
		String filePath = intent.getStringExtra("file_path");
		Intent updateApkService = new Intent(context, UpdateAPKService.class);
		updateApkService.putExtra("file_path", filePath);
		context.startService(updateApkService);
	}

}
