package com.tordalia.roadlens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

/**
 * Dash-cam screen that can share a clip or picture link through the phone's share sheet.
 */
public class ShareActivity extends BaseActivity {

	/**
	 * Shares the link url under the title; playUrl is added to the text when it differs. The
	 * icon and extra arguments are for share targets that show a card; the plain share sheet
	 * only carries text.
	 */
	public void shareVideo(Activity activity, String url, String playUrl, String title, int iconRes, Object extra) {
		if (activity == null || TextUtils.isEmpty(url)) {
			return;
		}
		StringBuilder text = new StringBuilder();
		if (!TextUtils.isEmpty(title)) {
			text.append(title).append(' ');
		}
		text.append(url);
		if (!TextUtils.isEmpty(playUrl) && !playUrl.equals(url)) {
			text.append(' ').append(playUrl);
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		activity.startActivity(Intent.createChooser(intent, title));
	}

	/**
	 * Shares a picture file through the phone's share sheet, with the text when given.
	 */
	public void shareImage(Activity activity, String text, File file) {
		if (activity == null || file == null || !file.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		if (!TextUtils.isEmpty(text)) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
		}
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(Intent.createChooser(intent, text));
	}

	/**
	 * Shares a picture held in memory: it is put into the phone's pictures first.
	 */
	public void shareImage(Activity activity, String text, Bitmap bitmap) {
		if (activity == null || bitmap == null) {
			return;
		}
		String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "roadlens", text);
		if (url == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
		if (!TextUtils.isEmpty(text)) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
		}
		activity.startActivity(Intent.createChooser(intent, text));
	}
}
