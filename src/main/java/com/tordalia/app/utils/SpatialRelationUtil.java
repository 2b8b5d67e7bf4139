package com.tordalia.app.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;
import com.autonavi.amap.mapcore.DPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the point on a polyline nearest to a given point and the index it belongs to. Distances
 * are plain Euclidean on latitude/longitude values, so they are in degrees, not metres.
 */
public class SpatialRelationUtil {

	/**
	 * 算法思想：其他点到线段做垂线，若垂足在线段上，获取垂线长度；若垂足不在线段上，获取该点到线端端点的距离，在这些垂线长度和线段端点距离中最小的就是最短距离。
	 * Compute distance from specific point to each line segment, and return the min one.
	 * 给定一个点到线的最短距离
	 */
	public static Pair<Integer,LatLng> calShortestDistancePoint(List<LatLng> polyline, LatLng point) {
		Pair<Integer,LatLng> shortestPoint=null;
		if(polyline==null||point==null||polyline.size()==0)
			return shortestPoint;
		int vertexIndex=0;
		List <DPoint> polylineAMap=new ArrayList<>();
		for (LatLng latLng : polyline) {
			polylineAMap.add(new DPoint(latLng.latitude,latLng.longitude));
			//是直线上的其中一点
			if(latLng.equals(point))
				return new Pair<Integer,LatLng>(vertexIndex,point);
			// vertexIndex counts the vertices, so an exact vertex match returns that vertex's index
			// instead of a segment index.
			vertexIndex++;
		}
		DPoint amapPoint=new DPoint(point.latitude, point.longitude);
		Pair<Integer,DPoint> shortest= calShortestDistancePoint(polylineAMap, amapPoint);
		if(shortest!=null){
			// DPoint was built with x = latitude and y = longitude, so x and y map straight back.
			shortestPoint=new Pair<Integer, LatLng>(shortest.first, new LatLng(shortest.second.x, shortest.second.y));
		}
		return shortestPoint;
	}
	/**
	 * @param polyline total points of line
	 * @param point b
	 * 计算点到线的距离
	 */
	public static Pair<Integer,DPoint> calShortestDistancePoint(List<DPoint> polyline, DPoint point) {
		
		// A single-point list that did not match above returns null here.
		if (polyline.size() < 2) {
			return null;
		}

		Pair<Integer,DPoint> shortestPoint = null;
		DPoint start = point;
		DPoint end = null;
		double minDist = 0;
		// Segment i runs from vertex i to vertex i+1, and i is the index returned.
		for (int i = 0; i < polyline.size() - 1; i++) {
			if (i == 0) {
				start =  polyline.get(i);
				//是直线上第一个点
				if(start.equals(point))
					return new Pair<Integer, DPoint>(i, point);
			} else {
				start = end;
			}
			
			end = polyline.get(i + 1);
			//是直线上其中一点
			if(end.equals(point))
				return new Pair<Integer, DPoint>(i+1, point);
			
			Pair<Double,DPoint> item = pointToSegDist(point.x, point.y, start.x, start.y, end.x, end.y);

			if (shortestPoint == null) {
				minDist = item.first;
				shortestPoint = new Pair<Integer, DPoint>(i,item.second);
			} else {
				// Strict comparison, so on a tie the earlier segment wins.
				if (minDist > item.first) {
					minDist = item.first;
					shortestPoint = new Pair<Integer, DPoint>(i,item.second);
				}
			}

		}
		return shortestPoint;
	}

	private static Pair<Double, DPoint> pointToSegDist(double x, double y,
			double x1, double y1, double x2, double y2) {
		// This is a dot product. At or below 0 the foot lies before the
		// start. At or above d2 it lies past the end. A zero-length segment gives 0 and returns
		// the start, so r never divides by zero.
		double dot = (x2 - x1) * (x - x1) + (y2 - y1) * (y - y1);
		if (dot <= 0)
			return new Pair<Double, DPoint>(Math.sqrt((x - x1) * (x - x1)
					+ (y - y1) * (y - y1)),new DPoint(x1, y1));

		double d2 = (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
		if (dot >= d2)
			return new Pair<Double, DPoint>(Math.sqrt((x - x2) * (x - x2)
					+ (y - y2) * (y - y2)),new DPoint(x2, y2));

		// Example: start (0,0), end (4,0), point (1,3) gives dot 4, d2 16, r 0.25, foot (1,0),
		// distance 3.
		double r = dot / d2;
		double px = x1 + (x2 - x1) * r;
		double py = y1 + (y2 - y1) * r;
		double dist = Math.sqrt((x - px) * (x - px) + (py - y) * (py - y));
		return new Pair<Double, DPoint>(dist,new DPoint(px, py));
	}
}
