/*
 * Answer of a vehicle's properties: the OFBaseBean fields plus a Detail that splits into
 * basicProperty (brand, product and style names, VIN, engine number, registTime, displayDistance)
 * and insurProperty, whose policy detail is one string.
 */
package com.tordalia.vhr.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class VehiclePropertyBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public BasicProperty basicProperty;
		public InsurProperty insurProperty;

		public static class BasicProperty implements Serializable
		{
			public String brandName;
			public String productName;
			public String styleName;
			public String vin;
			public String engineNumber;
			public String registTime;
			public String displayDistance;
		}

		public static class InsurProperty implements Serializable
		{
			public String policyDetail;
		}
	}
}
