package com.tordalia.app.haoxiangche.bean;

/**
 * A vehicle of the road-lens sharing search ("serviceVehicleList" of
 * hxcRoadLensFindServiceVehicleListByPoint): the same record as the road-lens search vehicle,
 * with its plate, owner and position().
 */
public class Vehicle extends com.tordalia.myyAggregation.search.Vehicle
{
}
