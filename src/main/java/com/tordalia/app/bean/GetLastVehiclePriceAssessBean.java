/*
 * Data holder whose detail reuses FirstPageDataBean.GetLastVehiclePriceAssess, which holds
 * lastPriceAssess and star.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

public class GetLastVehiclePriceAssessBean extends OFBaseBean
{
	public FirstPageDataBean.GetLastVehiclePriceAssess detail;
}
