/*
 * Data holder that nests its data two levels deep as detail.update. isForce is an int, while
 * filePath and latestVersion are strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class CheckUpdateBean extends OFBaseBean
{
	public DetailEntity detail;

	public static class DetailEntity implements Serializable
	{
		public CheckUpdateBean.DetailEntity.UpdateEntity update;

		public static class UpdateEntity implements Serializable
		{
			public int isForce;
			public String filePath;
			public String latestVersion;
		}
	}
}
