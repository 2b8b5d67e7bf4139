// Stand-in for the okhttputils library (not served by any registry): request.BaseRequest,
// builds an okhttp3 request, runs it and hands the answer to a callback on the main thread.
package com.lzy.okhttputils.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest<R>> {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	protected final String url;
	protected Object tag;

	protected BaseRequest(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	@SuppressWarnings("unchecked")
	public R tag(Object tag) {
		this.tag = tag;
		return (R) this;
	}

	protected abstract Request.Builder newRequestBuilder();

	/** Runs the request; the callback's onBefore runs first, then its answer or error. */
	public <T> void execute(final AbsCallback<T> callback) {
		final Request request = newRequestBuilder().url(url).tag(tag).build();
		callback.onBefore(this);
		Call call = OkHttpUtils.getOkHttpClient().newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(final Call call, final IOException e) {
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						callback.onError(false, call, null, e);
						callback.onAfter(false, null, call, null, e);
					}
				});
			}

			@Override
			public void onResponse(final Call call, final Response response) {
				try {
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code());
					}
					final T result = callback.parseNetworkResponse(response);
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							// isFromCache is always false in this stub, since it keeps no cache;
							// the library can answer from its cache under its cache modes and then
							// reports true.
							callback.onResponse(false, result, request, response);
							callback.onAfter(false, result, call, response, null);
						}
					});
				} catch (final Exception e) {
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							callback.onError(false, call, response, e);
							callback.onAfter(false, null, call, response, e);
						}
					});
				} finally {
					response.close();
				}
			}
		});
	}
}
