/*
 * Data holder whose detail describes one merchant: name, address, telephone, detailImgs, id, and
 * latitude and longitude kept as strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class GetMerchantDetail extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public String name;
		public String latitude;
		public String longitude;
		public String address;
		public String telephone;
		public String detailImgs;
		public String id;
	}
}
