/*
 * Holds one service department's name, note, address, contact phone and type under detail.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class ServiceDeptDetailBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public String deptName;
		public String note;
		public String address;
		public String contactPhone;
		public String type;
	}
}
