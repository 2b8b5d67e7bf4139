/*
 * Holds one second-hand car's details under detail, together with a list of car summaries. Each
 * summary carries a picture, name, price, publish time, age, distance and recUid.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class SecondHandCarBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		/**
		 * Here picUrl is an array of strings, while SecondHandCar.picUrl is a single string.
		 */
		public String[] picUrl;
		public String productName;
		public String mobilephone;
		public String displacement;
		public String color;
		public ArrayList<SecondHandCarBean.SecondHandCar> vehicleList;
		public String vehicleDesc;
		public String deptId;
		public String source;
		/**
		 * Prices, age and distance are text and must be parsed before comparing.
		 */
		public String price;
		public String marketPrice;
		public String licenseDate;
		public String age;
		public String distanceRun;
		public String transmissionType;
		public String driveType;
		public String innerColor;
		public String producingArea;
		public String producingDate;
	}

	public static class SecondHandCar implements Serializable
	{
		public String picUrl;
		public String productName;
		public String price;
		public String publishTime;
		public String age;
		public String distanceRun;
		public String recUid;
	}
}
