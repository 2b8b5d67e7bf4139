/*
 * Returns the objId and userId of a registration under detail, plus a points task with name,
 * points and key strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class RegisterBean extends OFBaseBean
{
	public PointsTask pointsTask;
	public Detail detail;

	public static class Detail implements Serializable
	{
		public String objId;
		public String userId;
	}

	public static class PointsTask implements Serializable
	{
		public String name;
		public String points;
		public String key;
	}
}
