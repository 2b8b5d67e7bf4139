package com.tordalia.app.bean;

import java.io.Serializable;

/**
 * One refund reason from the stored "refund_reason" list, with whether it is the chosen one.
 */
public class RefundReasonBean implements Serializable
{
	public String desc;
	public boolean isChecked;
	public String name;

	public RefundReasonBean(String desc, boolean isChecked, String name)
	{
		this.desc = desc;
		this.isChecked = isChecked;
		this.name = name;
	}
}
