// Stand-in for the Umeng share SDK (not served by any registry): UMShareAPI. No platform and no real
// authorisation here: a sign-in completes at once with a plain stand-in identity of that platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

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

	/**
	 * The identity is the platform's name and the system property umeng.uid (default 1), e.g. "sina-1";
	 * a host that sets another umeng.uid signs in as another identity of each platform.
	 */
	public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		if (listener == null) {
			return;
		}
		String uid = platform.name().toLowerCase() + "-" + System.getProperty("umeng.uid", "1");
		final Map<String, String> data = new HashMap<String, String>();
		data.put("uid", uid);
		data.put("openid", uid);
		data.put("access_token", "stand-in-token-" + uid);
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, ACTION_AUTHORIZE, data);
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
