/*
 * Holds a vehicle's record under detail, split into three parts: basic registration and owner
 * data, insurance data and sales data. Every field is a String, including times, ids and flags
 * such as isCurrent and payByLoan, so dates and yes-or-no values need parsing by the reader. No
 * field has a default, so each part and value is null until set.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class VehiclePropertyBean extends OFBaseBean
{
	public Detail detail;

	public static class BasicProperty implements Serializable
	{
		public String registTime;
		public String displayDistance;
		public String licensePlateNo;
		public String idName;
		public String brandName;
		public String productName;
		public String styleName;
		public String color;
		public String engineDisplacement;
		public String transmissionType;
		public String fuelType;
		public String emissionStd;
		public String produceTime;
		public String vehicleType;
		public String ownerName;
		public String ownerTelephone;
		public String registAgency;
		public String vin;
		public String engineNumber;
		public String serviceType;
		public String brandId;
		public String productId;
		public String styleId;
		public String vehicleId;
	}

	public static class Detail implements Serializable
	{
		public VehiclePropertyBean.BasicProperty basicProperty;
		public VehiclePropertyBean.InsurProperty insurProperty;
		public VehiclePropertyBean.SalesProperty salesProperty;
	}

	public static class InsurProperty implements Serializable
	{
		/**
		 * A String rather than a boolean, so its meaning rests on the text the sender puts in it.
		 */
		public String isCurrent;
		public String policyNo;
		public String policyDetail;
		public String startTime;
		public String dueTime;
		public String note;
		public String serviceStaff;
		public String serviceStaffPhone;
		public String vendorPhone;
		public String insuranceVendor;
		public String premium;
	}

	public static class SalesProperty implements Serializable
	{
		public String salerVendor;
		public String salerPhone;
		public String salerStaff;
		public String salerStaffPhone;
		public String saleTime;
		public String payByLoan;
		public String saleContractNo;
	}
}
