/*
 * Holds one page of messages under detail. Each message carries a relationId, vid, recUid, the
 * text and a time string.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class MsgListPageBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<MsgItem> msgList;
	}

	public static class MsgItem implements Serializable
	{
		public String relationId;
		public String vid;
		public String recUid;
		public String msg;
		/**
		 * The time is a string, so callers must parse it before sorting or comparing.
		 */
		public String time;
	}
}
