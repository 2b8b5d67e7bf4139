// Stand-in for the Umeng share SDK (not served by any registry): UMShareAPI. No platform client is
// present here, so every third-party sign-in reports the platform as not available.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public final class UMShareAPI {

	public static final int ACTION_AUTHORIZE = 0;
	private static UMShareAPI instance;
	private final Handler main = new Handler(Looper.getMainLooper());

	private UMShareAPI() {
	}

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		if (listener == null) {
			return;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onError(platform, ACTION_AUTHORIZE, new IllegalStateException(platform + " sign-in is not available"));
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void release() {
	}
}
