/*
 * Holds check results in five lists (power, chassis, body, genericNetwork, other), each entry a
 * paramValue, detail and penaltyDesc String, with a pointsTask at the top level.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class VehicleExamBean extends OFBaseBean
{
	public Detail detail;
	public PointsTask pointsTask;

	public static class Detail implements Serializable
	{
		public ArrayList<VehicleExam> power;
		public ArrayList<VehicleExam> chassis;
		public ArrayList<VehicleExam> body;
		public ArrayList<VehicleExam> genericNetwork;
		public ArrayList<VehicleExam> other;
	}

	public static class PointsTask implements Serializable
	{
		public String name;
		public String points;
		public String key;
	}

	public static class VehicleExam implements Serializable
	{
		public String paramValue;
		/**
		 * A String that shares its name with the outer detail field but has no link to it.
		 */
		public String detail;
		public String penaltyDesc;
	}
}
