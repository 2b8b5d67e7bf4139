// Stand-in for the okhttputils library (not served by any registry): OkHttpUtils, entry point of
// requests made with okhttp3.
package com.lzy.okhttputils;

import com.lzy.okhttputils.request.GetRequest;

import okhttp3.OkHttpClient;

public final class OkHttpUtils {

	private static OkHttpClient client;

	private OkHttpUtils() {
	}

	public static synchronized OkHttpClient getOkHttpClient() {
		if (client == null) {
			client = new OkHttpClient();
		}
		return client;
	}

	public static GetRequest get(String url) {
		return new GetRequest(url);
	}
}
