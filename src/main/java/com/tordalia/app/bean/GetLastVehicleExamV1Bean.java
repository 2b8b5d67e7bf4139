/*
 * Data holder whose detail is typed as FirstPageDataBean.GetLastVehicleExamV1. The nested Detail
 * class has the same fields but is not the type of detail.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class GetLastVehicleExamV1Bean extends OFBaseBean
{
	public FirstPageDataBean.GetLastVehicleExamV1 detail;

	public static class Detail implements Serializable
	{
		public String examResultType;
		public String examScore;
		public String carbonEmission;
	}
}
