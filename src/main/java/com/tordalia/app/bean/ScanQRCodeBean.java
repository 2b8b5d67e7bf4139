/*
 * Holds a scanned code's type and its attributes under detail. The attributes are a status, a user
 * name, a password, a first-login marker and a plate number.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class ScanQRCodeBean extends OFBaseBean
{
	public DetailBean detail;

	public static class DetailBean implements Serializable
	{
		public String QRCodeType;
		public ScanQRCodeBean.DetailBean.AttrsBean attrs;

		public static class AttrsBean implements Serializable
		{
			public String status;
			public String userName;
			public String password;
			/**
			 * isFirstLogin is an int and reads 0 when not set.
			 */
			public int isFirstLogin;
			public String plateNo;
		}
	}
}
