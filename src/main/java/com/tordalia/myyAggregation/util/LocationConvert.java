package com.tordalia.myyAggregation.util;

/**
 * The module's name for the app's datum converter: GeoPoint and the WGS-84 / GCJ-02 / BD-09
 * conversions are those of com.tordalia.oxygen.util.LocationConvert.
 */
public class LocationConvert extends com.tordalia.oxygen.util.LocationConvert {
}
