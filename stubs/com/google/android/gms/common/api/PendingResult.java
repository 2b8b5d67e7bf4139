// Stand-in for Google Play services (not served to this build): common.api.PendingResult. Here
// every call completes at once, so the callback runs on setResultCallback.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {

	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public R await() {
		return result;
	}

	public void setResultCallback(ResultCallback<? super R> callback) {
		if (callback != null) {
			callback.onResult(result);
		}
	}
}
