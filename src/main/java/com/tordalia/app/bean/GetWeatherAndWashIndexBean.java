/*
 * Data holder whose detail reuses FirstPageDataBean.GetWeatherAndWashIndex, with today's img, temp
 * and washIndex. The nested Detail copy of that shape is not the type of detail.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class GetWeatherAndWashIndexBean extends OFBaseBean
{
	public FirstPageDataBean.GetWeatherAndWashIndex detail;

	public static class Detail implements Serializable
	{
		public Today today;

		public static class Today implements Serializable
		{
			public String img;
			public String temp;
			public String washIndex;
		}
	}
}
