/*
 * Serializable holder of CarInfoBean name and value rows; the list starts empty.
 */
package com.tordalia.vhr.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VehiclePropertyDataList implements Serializable
{
	public ArrayList<CarInfoBean> carInfoBeanList = new ArrayList<CarInfoBean>();
}
