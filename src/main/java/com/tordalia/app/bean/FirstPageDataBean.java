/*
 * Data holder whose detail bundles five results in one object. They are today's weather and wash
 * index, the vehicle rest license, the last exam's result type, score and carbon emission, the
 * last price assessment with its star, and the driving behaviour score with its note.
 * GetLastVehicleExamV1Bean, GetLastVehiclePriceAssessBean, GetVehicleRestBean and
 * GetWeatherAndWashIndexBean use these nested types as their detail, so changing a field here
 * changes those too.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class FirstPageDataBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public GetWeatherAndWashIndex getWeatherAndWashIndex;
		public GetVehicleRest getVehicleRest;
		public GetLastVehicleExamV1 getLastVehicleExamV1;
		public GetLastVehiclePriceAssess getLastVehiclePriceAssess;
		public GetVehicleDrivingBehaviorScore getVehicleDrivingBehaviorScore;
	}

	public static class GetLastVehicleExamV1 implements Serializable
	{
		public String examResultType;
		public String examScore;
		public String carbonEmission;
	}

	public static class GetLastVehiclePriceAssess implements Serializable
	{
		public String lastPriceAssess;
		public String star;
	}

	public static class GetVehicleDrivingBehaviorScore implements Serializable
	{
		public String score;
		public String scoreNote;
	}

	public static class GetVehicleRest implements Serializable
	{
		public String restLicense;
	}

	public static class GetWeatherAndWashIndex implements Serializable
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
