// Stand-in for Google Play services (not served to this build): common.api.Status, a call's status code.
package com.google.android.gms.common.api;

public final class Status implements Result {

	public static final Status SUCCESS = new Status(0);

	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public boolean isSuccess() {
		return statusCode <= 0;
	}

	@Override
	public Status getStatus() {
		return this;
	}
}
