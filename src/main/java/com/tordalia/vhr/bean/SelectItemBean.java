package com.tordalia.vhr.bean;

import java.io.Serializable;

/**
 * One row of the vehicle health report's drawer menu; isSelect is 1 for the selected row.
 */
public class SelectItemBean implements Serializable
{
	public String itemName;
	public int isSelect;

	public SelectItemBean(String itemName, int isSelect)
	{
		this.itemName = itemName;
		this.isSelect = isSelect;
	}
}
