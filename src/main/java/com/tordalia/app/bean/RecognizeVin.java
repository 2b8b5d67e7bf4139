/*
 * Holds the vehicle data returned for a VIN under detail. This covers brand, product and style
 * names with their ids, plus displacement, transmission and fuel type.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class RecognizeVin extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public String brandName;
		public String productName;
		public String styleName;
		public String brandId;
		public String productId;
		public String styleId;
		public String engineDisplacement;
		public String transmissionType;
		public String fuelType;
	}
}
