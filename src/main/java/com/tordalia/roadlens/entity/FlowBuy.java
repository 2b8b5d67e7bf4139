package com.tordalia.roadlens.entity;

import java.io.Serializable;
import java.util.ArrayList;

import com.tordalia.roadlens.Constants;

/**
 * One package on sale (glance count or data), and, filled in by the screen, who buys it and for
 * what.
 */
public class FlowBuy implements Serializable {
	public String packageId;
	public String packageName;
	public String price;
	public String count;
	public String memo;
	public String objid;
	public String userId;
	public Constants.PayCategory localType;
	public ArrayList<FlowBuy> packageList;
}
