// Stand-in for the okhttputils library (not served by any registry): request.GetRequest, an HTTP GET.
package com.lzy.okhttputils.request;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

	public GetRequest(String url) {
		super(url);
	}

	@Override
	protected Request.Builder newRequestBuilder() {
		return new Request.Builder().get();
	}
}
