/*
 * Holds task positions under detail. init holds the sender's starting point, and current holds the
 * present points of both receiver and sender. All coordinates are strings and need parsing before
 * use.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class NavigateTaskPositionBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public Init init;
		public String status;
		public Current current;

		public static class Current implements Serializable
		{
			public Receiver receiver;
			public Sender sender;

			public static class Receiver implements Serializable
			{
				public String latitude;
				public String longitude;
			}

			public static class Sender implements Serializable
			{
				public String latitude;
				public String longitude;
			}
		}

		public static class Init implements Serializable
		{
			public Sender sender;

			/**
			 * This Sender is a different type from Current.Sender even though the fields are the
			 * same, so values must be copied field by field between them.
			 */
			public static class Sender implements Serializable
			{
				public String latitude;
				public String longitude;
			}
		}
	}
}
