/*
 * Data holder for dynamic display columns: detail.dataList holds columns, each with a columnType
 * and a columnData list of cells. A cell carries link, name, moduleType, picture URL, goodsId,
 * note, type and detail strings, plus two int drawable ids. The eight-argument constructor fills
 * every field except goodsId and detail, which stay null.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class DynamicDisplayColumnBean extends OFBaseBean
{
	public DetailBean detail;

	public static class DetailBean implements Serializable
	{
		public ArrayList<DynamicDisplayColumnBean.DetailBean.DataListBean> dataList;

		public static class DataListBean implements Serializable
		{
			public String columnType;
			public ArrayList<ColumnDataBean> columnData;

			public static class ColumnDataBean implements Serializable
			{
				public String linkUrl;
				public String name;
				public String moduleType;
				public String pictureUrl;
				public String goodsId;
				public String note;
				public int backgroundId;
				public int drawableId;
				public String type;
				public String detail;

				/**
				 * Leaves every field at null or 0, so callers fill it field by field.
				 */
				public ColumnDataBean()
				{
				}

				/** A cell built by the app itself: drawableId and backgroundId are drawable ids. */
				public ColumnDataBean(String linkUrl, String name, String moduleType, String pictureUrl, String note, String type, int drawableId, int backgroundId)
				{
					this.linkUrl = linkUrl;
					this.name = name;
					this.moduleType = moduleType;
					this.pictureUrl = pictureUrl;
					this.note = note;
					this.type = type;
					this.drawableId = drawableId;
					this.backgroundId = backgroundId;
				}
			}
		}
	}
}
