// Stand-in for the iapppay billing SDK (not served by any registry): IAppPayOrderUtils, builds the
// order data (transdata) handed to IAppPay.startPay. Nothing is signed here.
package com.iapppay.sdk.main;

import org.json.JSONException;
import org.json.JSONObject;

public class IAppPayOrderUtils {

	private String appid;
	private int waresid;
	private String cporderid;
	private String appuserid;
	private float price;
	private String waresname;
	private String cpprivateinfo;
	private String notifyurl;

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setWaresid(int waresid) {
		this.waresid = waresid;
	}

	public void setCporderid(String cporderid) {
		this.cporderid = cporderid;
	}

	public void setAppuserid(String appuserid) {
		this.appuserid = appuserid;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setWaresname(String waresname) {
		this.waresname = waresname;
	}

	public void setCpprivateinfo(String cpprivateinfo) {
		this.cpprivateinfo = cpprivateinfo;
	}

	public void setNotifyurl(String notifyurl) {
		this.notifyurl = notifyurl;
	}

	/** The order as JSON text; the key is not used (no signature is made). */
	public String getTransdata(String privateKey) {
		JSONObject json = new JSONObject();
		try {
			json.put("appid", appid);
			json.put("waresid", waresid);
			json.put("cporderid", cporderid);
			json.put("appuserid", appuserid);
			json.put("price", (double) price);
			json.put("waresname", waresname);
			json.put("cpprivateinfo", cpprivateinfo);
			json.put("notifyurl", notifyurl);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json.toString();
	}
}
