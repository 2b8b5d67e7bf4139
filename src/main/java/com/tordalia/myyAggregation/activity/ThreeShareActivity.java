package com.tordalia.myyAggregation.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tordalia.myyAggregation.base.BaseActivity;
import com.tordalia.oxygen.util.ShareIntents;

/**
 * Base of the sharing module's screens that share a clip's link through the phone's share
 * sheet. shareSuccess() runs when the share target reports success.
 */
public class ThreeShareActivity extends BaseActivity {

	protected static final int	REQUEST_SHARE	= 0x5b;

	/**
	 * Shares a link: the title and the content, then the address. The icon is for share targets
	 * that show a card; the plain share sheet carries text only.
	 */
	public void shareUrl(Activity activity, String content, String url, String title, int iconRes) {
		if (activity == null || TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = ShareIntents.link(content, url, title);
		try {
			activity.startActivityForResult(Intent.createChooser(intent, title), REQUEST_SHARE);
		} catch (Exception e) {
			shareFailed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SHARE && resultCode == RESULT_OK) {
			shareSuccess();
		}
	}

	/** The share target reported success. */
	protected void shareSuccess() {
	}

	/** No share target could be started. */
	protected void shareFailed() {
	}
}
