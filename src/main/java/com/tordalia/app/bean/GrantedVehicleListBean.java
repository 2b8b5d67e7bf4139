/*
 * Declares no fields and does not extend OFBaseBean. Only its nested GrantedVehicle type holds
 * data: vehicle id, plate, picture, idName, current user and phone, service type and distance
 * strings.
 */
package com.tordalia.app.bean;

import java.io.Serializable;

public class GrantedVehicleListBean implements Serializable
{

	public static class GrantedVehicle implements Serializable
	{
		public String objId;
		public String lpno;
		public String picture;
		public String idName;
		public String curUser;
		public String curUserPhone;
		public String serviceTypeDesc;
		public String distance;
	}
}
