package com.tordalia.app.info;

/**
 * A store (dealer) of the store list with its city and phone numbers.
 */
public class StoreInfo implements java.io.Serializable {

	public String cityId;
	public String cityName;
	public String storeId;
	public String storeName;
	public String salePhone;
	public String servicePhone;
	public String rescuePhone;
}
