/*
 * Data holder whose detail is typed as FirstPageDataBean.GetVehicleRest. The nested Detail class
 * is not the type of detail.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class GetVehicleRestBean extends OFBaseBean
{
	public FirstPageDataBean.GetVehicleRest detail;

	public static class Detail implements Serializable
	{
		public String restLicense;
	}
}
