// Stand-in for the okhttputils library (not served by any registry): callback.AbsCallback,
// turns an answer into T (on the worker thread) and reports it on the main thread.
package com.lzy.okhttputils.callback;

import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class AbsCallback<T> {

	public void onBefore(BaseRequest request) {
	}

	/** On the worker thread: reads the answer into T; an exception becomes onError. */
	public abstract T parseNetworkResponse(Response response) throws Exception;

	public abstract void onResponse(boolean isFromCache, T t, Request request, Response response);

	public void onError(boolean isFromCache, Call call, Response response, Exception e) {
	}

	public void onAfter(boolean isFromCache, T t, Call call, Response response, Exception e) {
	}

	/** Download progress: bytes so far, total bytes (-1 when unknown), fraction, bytes per second. */
	public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
	}
}
