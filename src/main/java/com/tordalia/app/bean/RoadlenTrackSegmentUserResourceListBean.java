/*
 * Lists a user's resources under detail. Each resource carries a position, media URLs, a type,
 * ids, a file name and a date and time.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class RoadlenTrackSegmentUserResourceListBean extends OFBaseBean
{
	public DetailBean detail;

	public static class DetailBean implements Serializable
	{
		public ArrayList<ResourcesBean> resources;

		public static class ResourcesBean implements Serializable
		{
			/**
			 * These coordinates are doubles and default to 0.0, unlike the string coordinates in
			 * the related beans.
			 */
			public double posLatitude;
			public double posLongitude;
			public String thumbImageUrl;
			public String playUrl;
			public String type;
			public String resourceId;
			public String fileName;
			public String bussinessType;
			public String eventType;
			public String date;
			public String time;
		}
	}
}
