/*
 * Holds one department's name, distance, contacts, phones, note, picture and position under
 * detail, all as strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class SosPositionBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public String deptName;
		public String distance;
		public String contactPerson;
		public String contactPersonPhone;
		public String salePhone;
		public String servicePhone;
		public String deptNote;
		public String picUrl;
		public String longitude;
		public String latitude;
	}
}
