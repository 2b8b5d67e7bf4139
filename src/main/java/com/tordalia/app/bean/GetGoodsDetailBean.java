/*
 * Data holder whose detail describes one good: name, price, images, use begin and end times,
 * goodsType, freight, booking info, guide, a detail text and merchantId. The flags isPickUp,
 * isSupportAutoRefund and isAgencyGoods are kept as strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class GetGoodsDetailBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public String detailImgs;
		public String name;
		public String price;
		public String useBeginTime;
		public String useEndTime;
		public String listImg;
		public String goodsType;
		public String freight;
		public String isPickUp;
		public String isSupportAutoRefund;
		public String bookingInfo;
		public String guide;
		public String detail;
		public String merchantId;
		public String isAgencyGoods;
	}
}
