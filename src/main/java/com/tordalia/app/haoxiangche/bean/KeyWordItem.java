package com.tordalia.app.haoxiangche.bean;

/**
 * A place found by the road-lens address search: the same item as the aggregation map's
 * keyword search (name, city, district, business, cityid, lat/lng).
 */
public class KeyWordItem extends com.tordalia.myyAggregation.bean.KeyWordItem
{
}
