/*
 * Data holder whose detail lists CarInfo entries in privateList, with an int hasPrivate kept
 * beside that list.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import com.tordalia.oxygen.bean.CarInfo;
import java.io.Serializable;
import java.util.ArrayList;

public class AvailableObjListBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<CarInfo> privateList;
		public int hasPrivate;
	}
}
