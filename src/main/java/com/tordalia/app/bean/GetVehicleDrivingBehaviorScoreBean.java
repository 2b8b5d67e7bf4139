/*
 * Data holder whose detail carries discount, exactScore, score and scoreNote, all as strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class GetVehicleDrivingBehaviorScoreBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public String discount;
		public String exactScore;
		public String score;
		public String scoreNote;
	}
}
