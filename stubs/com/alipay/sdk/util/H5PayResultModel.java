// Stand-in for the Alipay SDK (not served by any registry): util.H5PayResultModel, the outcome of
// an H5 payment: a result code and the page to return to.
package com.alipay.sdk.util;

public class H5PayResultModel {

	private String resultCode = "";
	private String returnUrl = "";

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}
}
