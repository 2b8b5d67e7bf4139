// Stand-in for the Alipay SDK (not served by any registry): PayTask. No payment is ever made: an
// H5 payment answers "cancelled by the user" (6001) with no return page, so orders stay unpaid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

	public static final String RESULT_USER_CANCELLED = "6001";

	public PayTask(Activity activity) {
	}

	/**
	 * The order data of an Alipay H5 pay page (its query), or null for any other address, which
	 * the web view then loads itself.
	 */
	public String fetchOrderInfoFromH5PayUrl(String url) {
		if (url == null) {
			return null;
		}
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		if (host == null) {
			return null;
		}
		host = host.toLowerCase(java.util.Locale.ROOT);
		if (host.equals("alipay.com") || host.endsWith(".alipay.com")) {
			String query = uri.getEncodedQuery();
			return query == null || query.length() == 0 ? null : query;
		}
		return null;
	}

	/** Blocks like the real call (run it off the main thread); always cancelled, no return page. */
	public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
		H5PayResultModel model = new H5PayResultModel();
		model.setResultCode(RESULT_USER_CANCELLED);
		model.setReturnUrl("");
		return model;
	}
}
