/*
 * Data holder whose pointsTask sits directly on the bean rather than under detail, carrying name,
 * points and key strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class CompleteTaskBean extends OFBaseBean
{
	public PointsTask pointsTask;

	public static class PointsTask implements Serializable
	{
		public String name;
		public String points;
		public String key;
	}
}
