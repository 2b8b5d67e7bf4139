/*
 * Builds fixed menu entries, each pairing a TYPE_ constant with an Android string resource id and
 * a drawable resource id. getBoxData and get4sData each return a new list whose order is the order
 * of the adds.
 */
package com.tordalia.app.bean;

import com.apai.napeiCarcouplet.R;

import java.util.ArrayList;
import java.util.List;

public class FoursAndBoxBean
{
	/**
	 * Type codes 0 to 9 are distinct, and the factories here use only 2, 3 and 5 through 9.
	 */
	public static final int	TYPE_4S					= 0;
	public static final int	TYPE_LEASE				= 1;
	public static final int	TYPE_MAINTAIN			= 2;
	public static final int	TYPE_MAINTAIN_GUIDE		= 3;
	public static final int	TYPE_TRAVEL				= 4;
	public static final int	TYPE_COMPLAIN			= 5;
	public static final int	TYPE_INSURNCE			= 6;
	public static final int	TYPE_BOOK				= 7;
	public static final int	TYPE_STOPCAR			= 8;
	public static final int	TYPE_MONEY				= 9;
	public int				type;
	/**
	 * name and res hold resource ids, not text or images, so they must be resolved through Android
	 * resources before use.
	 */
	public int				name;
	public int				res;

	public FoursAndBoxBean(int type, int name, int resId)
	{
		super();
		this.type = type;
		this.name = name;
		this.res = resId;
	}

	/**
	 * Builds four entries with types 6 to 9 in that order, in a new list on every call, so callers
	 * may change it freely.
	 */
	public static List<FoursAndBoxBean> getBoxData()
	{

		List<FoursAndBoxBean> data = new ArrayList<FoursAndBoxBean>();
		data.add(new FoursAndBoxBean(TYPE_INSURNCE, R.string.menu_insurancecount, R.drawable.icon_calculation));
		data.add(new FoursAndBoxBean(TYPE_BOOK, R.string.business_his_title, R.drawable.icon_account));
		data.add(new FoursAndBoxBean(TYPE_STOPCAR, R.string.parking_meter, R.drawable.icon_timer));//停车缴费
		data.add(new FoursAndBoxBean(TYPE_MONEY, R.string.business_enterprise_title, R.drawable.icon_vfinancing));
		return data;
	}

	/**
	 * Builds three entries with types 2, 3 and 5.
	 */
	public static List<FoursAndBoxBean> get4sData()
	{
		List<FoursAndBoxBean> data = new ArrayList<FoursAndBoxBean>();
		data.add(new FoursAndBoxBean(TYPE_MAINTAIN, R.string.maintance_yuyue, R.drawable.icon_appointment));
		data.add(new FoursAndBoxBean(TYPE_MAINTAIN_GUIDE, R.string.guide_title, R.drawable.icon_maintenance));
		data.add(new FoursAndBoxBean(TYPE_COMPLAIN, R.string.task_suggestion_text, R.drawable.icon_complaint));
		return data;
	}
}
