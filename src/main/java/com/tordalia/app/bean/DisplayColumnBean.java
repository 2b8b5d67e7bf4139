/*
 * Data holder for a list of display columns. Each DataList has a columnType, a columnName and a
 * columnData list. Each ColumnData item carries name, id, type, url and two image URL strings,
 * pictureUrl and imgUrl.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class DisplayColumnBean extends OFBaseBean
{
	public Detail detail;

	public static class ColumnData implements Serializable
	{
		public String name;
		public String id;
		public String type;
		public String url;
		public String pictureUrl;
		public String imgUrl;
	}

	public static class DataList implements Serializable
	{
		public String columnType;
		public ArrayList<ColumnData> columnData;
		public String columnName;
	}

	public static class Detail implements Serializable
	{
		public ArrayList<DisplayColumnBean.DataList> dataList;
	}
}
