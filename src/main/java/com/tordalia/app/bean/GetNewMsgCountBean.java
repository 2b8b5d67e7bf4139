/*
 * Data holder whose detail carries two string lists, msgTypes and count, so the counts are
 * strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class GetNewMsgCountBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<String> msgTypes;
		public ArrayList<String> count;
	}
}
