/*
 * Lists vehicles in detail. Each Vehicle is Serializable and mostly holds String fields, and
 * getLpnoName picks the label to show for it.
 */
package com.tordalia.app.bean;

import android.text.TextUtils;

import com.tordalia.network.OFBaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class VehicleBean extends OFBaseBean
{

	public Detail	detail;

	public static class Detail
	{
		public ArrayList<Vehicle>	vehicleList;
	}

	public static class Vehicle implements Serializable
	{
		public String	objId;
		public String	lpno;
		public String	idName;
		public String	isbind;				    //Y 或者 N
		public String	serviceType;		    //是否有service
		public String	vehiclePhone;		    //车辆电话
		public String	serviceContractEndDate;//到期时间
		public String	serviceTypeDesc;	    //service描述
		public String	ispublic;
        public String	invisibleStatus;
		/**
		 * 被授权账号,可以查看车辆信息的账号
		 */
		public ArrayList<String>	grantedTo;
		public String canCarpool;//是否能创建同乘车小组

		/**
		 * Returns idName unless TextUtils finds it null or empty, in which case it returns lpno,
		 * which may itself be null.
		 */
		public String getLpnoName()
		{
			return TextUtils.isEmpty(idName) ? lpno : idName;
		}
	}
}
