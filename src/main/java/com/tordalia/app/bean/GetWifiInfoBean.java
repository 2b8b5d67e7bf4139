/*
 * Data holder whose detail carries the wifi SSID, password, outflow and status, all as strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class GetWifiInfoBean extends OFBaseBean
{
	public GetWifiInfoBean.Detail detail;

	public static class Detail implements Serializable
	{
		public String wifiSSID;
		public String wifiPassword;
		public String wifiOutflow;
		public String wifiStatus;
	}
}
