package com.tordalia.roadlens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tordalia.oxygen.util.ShareIntents;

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
		activity.startActivity(Intent.createChooser(ShareIntents.text(title, text.toString()), title));
	}

	/**
	 * Shares a picture file through the phone's share sheet, with the text when given.
	 */
	public void shareImage(Activity activity, String text, File file) {
		if (activity == null) {
			return;
		}
		startShare(activity, ShareIntents.image(text, file), text);
	}

	/**
	 * Shares a picture held in memory: it is put into the phone's pictures first.
	 */
	public void shareImage(Activity activity, String text, Bitmap bitmap) {
		if (activity == null) {
			return;
		}
		startShare(activity, ShareIntents.image(activity, text, bitmap, "roadlens"), text);
	}

	/** Nothing happens when there is no intent (nothing to share). */
	private void startShare(Activity activity, Intent intent, String title) {
		if (intent != null) {
			activity.startActivity(Intent.createChooser(intent, title));
		}
	}
}
