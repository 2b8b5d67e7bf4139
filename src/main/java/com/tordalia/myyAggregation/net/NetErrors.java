package com.tordalia.myyAggregation.net;

import com.tordalia.myyAggregation.R;

/**
 * Turns the error key of a failed request into the string resource shown to the user.
 */
public class NetErrors {

	public static int parseError(String error) {
		if ("ConnectException".equals(error)) {
			return R.string.of_connect_err;
		} else if ("SocketTimeoutException".equals(error)) {
			return R.string.of_socket_timeout;
		} else if ("UnknownHostException".equals(error)) {
			return R.string.of_unknow_host;
		}
		return R.string.of_other_exception;
	}
}
