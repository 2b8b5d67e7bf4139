package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.util.ShareIntents;

import java.io.File;

/**
 * Base of the screens that share a picture or a link (exam result, driving score, trip, clips)
 * through the phone's share sheet. shareSuccess() runs when the share target reports success.
 */
public class ThreeShareActivity extends BaseActivtiy {

	protected static final int	REQUEST_SHARE	= 0x5a;

	/** Shares a picture file, with the text when given. */
	public void shareImage(Activity activity, String text, File file) {
		if (activity == null) {
			return;
		}
		startShare(activity, ShareIntents.image(text, file), text);
	}

	/** Shares a picture held in memory; it is put into the phone's pictures first. */
	public void shareImage(Activity activity, String text, Bitmap bitmap) {
		if (activity == null) {
			return;
		}
		startShare(activity, ShareIntents.image(activity, text, bitmap, "share"), text);
	}

	/**
	 * Shares a link: the title and the content, then the address. The icon is for share targets
	 * that show a card; the plain share sheet carries text only.
	 */
	public void shareUrl(Activity activity, String content, String url, String title, int iconRes) {
		if (activity == null || TextUtils.isEmpty(url)) {
			return;
		}
		startShare(activity, ShareIntents.link(content, url, title), title);
	}

	public void shareUrl(Activity activity, String content, String url, String title) {
		shareUrl(activity, content, url, title, 0);
	}

	/** Nothing happens when there is no intent (nothing to share). */
	private void startShare(Activity activity, Intent intent, String title) {
		if (intent == null) {
			return;
		}
		Intent chooser = Intent.createChooser(intent, title);
		try {
			activity.startActivityForResult(chooser, REQUEST_SHARE);
		} catch (Exception e) {
			shareFailed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SHARE) {
			if (resultCode == RESULT_OK) {
				shareSuccess();
			}
		}
	}

	/** The share target reported success. */
	protected void shareSuccess() {
	}

	/** No share target could be started. */
	protected void shareFailed() {
	}
}
