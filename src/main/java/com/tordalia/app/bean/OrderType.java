package com.tordalia.app.bean;

import java.io.Serializable;

/**
 * One cell of the order status grid: icon and name are resource ids, count the number of orders
 * in that state as text ("" or "0" shows no badge).
 */
public class OrderType implements Serializable
{
	public int icon;
	public int name;
	public String count;

	public OrderType(int icon, int name, String count)
	{
		this.icon = icon;
		this.name = name;
		this.count = count;
	}
}
