// Stand-in for the AMap SDK (com.amap.api.services.core.AMapException): search error codes.
package com.amap.api.services.core;

public class AMapException extends Exception {
	public static final int CODE_AMAP_SUCCESS = 1000;
	public static final int CODE_AMAP_INVALID_USER_KEY = 1002;
	public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;
	public static final int CODE_AMAP_ROUTE_FAIL = 3003;

	/**
	 * Unlike the SDK, no getErrorCode() returns this code.
	 */
	private final int errorCode;

	public AMapException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

}
