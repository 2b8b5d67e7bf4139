// Stand-in for the iapppay billing SDK (not served by any registry): IAppPay. No payment is ever
// made: every startPay answers "cancelled by the user" (code 2), so orders stay unpaid. It keeps the
// transdata of each payment started, for the tests.
package com.iapppay.sdk.main;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.interfaces.callback.IPayResultCallback;

public final class IAppPay {

	public static final int PAY_SUCCESS = 0;
	public static final int PAY_CANCEL = 2;

	private static String appId;
	private static int orientation;
	private static final java.util.List<String> started = new java.util.ArrayList<String>();

	private IAppPay() {
	}

	public static void init(Context context, int screenOrientation, String appid) {
		orientation = screenOrientation;
		appId = appid;
	}

	/** The account id handed to startPay; the empty string when none is signed in. */
	public static String getAcid() {
		return "";
	}

	/** Test hook: the transdata of every payment started so far, oldest first. */
	public static synchronized java.util.List<String> started() {
		return new java.util.ArrayList<String>(started);
	}

	public static void startPay(Activity activity, String transdata, String acid, final IPayResultCallback callback) {
		synchronized (IAppPay.class) {
			started.add(transdata);
		}
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onPayResult(PAY_CANCEL, null, "user cancelled");
			}
		});
	}
}
