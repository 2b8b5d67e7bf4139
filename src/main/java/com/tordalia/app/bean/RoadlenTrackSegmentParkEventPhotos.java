/*
 * Lists park event photos under detail. Each photo carries its id, type, play and thumbnail URLs,
 * file name, types, date, time and position.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class RoadlenTrackSegmentParkEventPhotos extends OFBaseBean
{
	public DetailBean detail;

	public static class DetailBean implements Serializable
	{
		public ArrayList<ParkEventPhotosBean> parkEventPhotos;

		public static class ParkEventPhotosBean implements Serializable
		{
			public String resourceId;
			public String type;
			public String playUrl;
			public String thumbImageUrl;
			public String fileName;
			public String bussinessType;
			public String eventType;
			public String date;
			public String time;
			/**
			 * The coordinates are strings here but doubles in
			 * RoadlenTrackSegmentUserResourceListBean, so values cannot be copied across without
			 * conversion.
			 */
			public String posLongitude;
			public String posLatitude;
		}
	}
}
