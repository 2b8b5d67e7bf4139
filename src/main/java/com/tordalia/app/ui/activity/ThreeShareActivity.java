package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tordalia.app.ui.base.BaseActivtiy;

import java.io.File;

/**
 * Base of the screens that share a picture or a link (exam result, driving score, trip, clips)
 * through the phone's share sheet. shareSuccess() runs when the share target reports success.
 */
public class ThreeShareActivity extends BaseActivtiy {

	protected static final int	REQUEST_SHARE	= 0x5a;

	/** Shares a picture file, with the text when given. */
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
		startShare(activity, intent, text);
	}

	/** Shares a picture held in memory; it is put into the phone's pictures first. */
	public void shareImage(Activity activity, String text, Bitmap bitmap) {
		if (activity == null || bitmap == null) {
			return;
		}
		String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "share", text);
		if (url == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
		if (!TextUtils.isEmpty(text)) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
		}
		startShare(activity, intent, text);
	}

	/**
	 * Shares a link: the title and the content, then the address. The icon is for share targets
	 * that show a card; the plain share sheet carries text only.
	 */
	public void shareUrl(Activity activity, String content, String url, String title, int iconRes) {
		if (activity == null || TextUtils.isEmpty(url)) {
			return;
		}
		StringBuilder text = new StringBuilder();
		if (!TextUtils.isEmpty(title)) {
			text.append(title).append('\n');
		}
		if (!TextUtils.isEmpty(content)) {
			text.append(content).append('\n');
		}
		text.append(url);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		startShare(activity, intent, title);
	}

	public void shareUrl(Activity activity, String content, String url, String title) {
		shareUrl(activity, content, url, title, 0);
	}

	private void startShare(Activity activity, Intent intent, String title) {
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
