/*
 * Data holder whose detail carries four strings: checkStatus, url, checkFlag and checkResult. The
 * flag and result are text, not booleans.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class CheckDrivingBehaviorCondBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public String checkStatus;
		public String url;
		public String checkFlag;
		public String checkResult;
	}
}
