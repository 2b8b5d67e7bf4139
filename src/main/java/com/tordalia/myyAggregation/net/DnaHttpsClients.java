/*
 * Wraps DnaNetTool POST and GET calls and turns their {result, body} pair into a two-slot {status,
 * body} array. "0" marks success and carries the body; failures put a name such as
 * "ConnectException" in slot 0 and leave slot 1 null. Both methods choose HTTPS or HTTP from the
 * URL and pass no headers.
 */
package com.tordalia.myyAggregation.net;

import android.util.Log;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

public class DnaHttpsClients {
	public static final String Tag = "HttpsClients";

	/**
	 * post 请求，返回 {状态, 响应内容}
	 */
	public static String[] postResponse(String url, String param) {
		String[] status_ResonpBodys = new String[2];

		// A blank parameter is only logged, and the request is still sent.
		if (param == null || "".equals(param.trim())) {
			Log.e("paramIsEmpty", "参数为空，url=" + url);
		}
		long start = System.currentTimeMillis();
		String[] response_presult_1 = null;
		Map<String, String> heads = null;
		String httpResult;
		String resonpBody;
		// A URL that contains "https" anywhere, not only in its scheme, goes to the HTTPS sender.
		if (url.contains("https")) {
			response_presult_1 = DnaNetTool.sendPostByHttps(url, param, heads, null, null);
		} else {
			response_presult_1 = DnaNetTool.sendPostByHttp(url, param, heads);
		}
		httpResult = response_presult_1[0];
		resonpBody = response_presult_1[1];
		// If the result matches none of the three cases, both slots stay null.
		if ("netSuccess".equals(httpResult)) {
			status_ResonpBodys[0] = "0";
			status_ResonpBodys[1] = resonpBody;
		} else if ("netFail".equals(httpResult)) {
			status_ResonpBodys[0] = "OtherException";
		} else if ("netException".equals(httpResult)) {
			// On "netException" the body is compared with exception class names. For example,
			// "java.net.SocketTimeoutException" becomes "SocketTimeoutException", and any other
			// name becomes "OtherException".
			if (ConnectException.class.getName().equals(resonpBody)) {
				status_ResonpBodys[0] = "ConnectException";// 接口未开服的异常
			} else if (SocketTimeoutException.class.getName().equals(resonpBody)) {
				status_ResonpBodys[0] = "SocketTimeoutException";// 接口超时异常
			} else if (UnknownHostException.class.getName().equals(resonpBody)) {
				status_ResonpBodys[0] = "UnknownHostException";// 无网络异常
			} else {
				status_ResonpBodys[0] = "OtherException";
			}
		}
		long end = System.currentTimeMillis();
		// The elapsed time covers the send and the mapping; getResponse has no such timing.
		Logs.w(Tag, "network time=" + (end - start) + "ms");
		return status_ResonpBodys;
	}

	/**
	 * get 请求，返回 {状态, 响应内容}
	 */
	public static String[] getResponse(String url) {
		Map<String, String> heads = null;
		String[] strs = new String[2];
		String httpResult;
		String resonpBody;
		if (url.contains("https")) {
			String[] presult_1 = DnaNetTool.sendGetByHttps(url, heads, null, null);
			httpResult = presult_1[0];
			resonpBody = presult_1[1];
		} else {
			String[] presult_1 = DnaNetTool.sendGetByHttp(url, heads);
			httpResult = presult_1[0];
			resonpBody = presult_1[1];
		}
		// Same mapping as in postResponse.
		if ("netSuccess".equals(httpResult)) {
			strs[0] = "0";
			strs[1] = resonpBody;
		} else if ("netFail".equals(httpResult)) {
			strs[0] = "OtherException";
		} else if ("netException".equals(httpResult)) {
			if (ConnectException.class.getName().equals(resonpBody)) {
				strs[0] = "ConnectException";// 接口未开服的异常
			} else if (SocketTimeoutException.class.getName().equals(resonpBody)) {
				strs[0] = "SocketTimeoutException";// 接口超时异常
			} else if (UnknownHostException.class.getName().equals(resonpBody)) {
				strs[0] = "UnknownHostException";// 无网络异常
			} else {
				strs[0] = "OtherException";
			}
		}
		return strs;
	}

}
