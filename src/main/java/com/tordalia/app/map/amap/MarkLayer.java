/*
 * Holds the data one map shows. Named points are stored in insertion order, so adding under an
 * existing name replaces that point but keeps its place. A path is kept as an ordered list of
 * points, and the start and end labels each have a drawable id and a hide flag. The getters return
 * the live collections, so callers can change them directly. Nothing in this class draws anything.
 */
package com.tordalia.app.map.amap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.apai.napeiCarcouplet.R;

/**
 * What one map shows: named points (Mark) and a path (PathPoint) with its start and end labels.
 */
public class MarkLayer {

	/**
	 * A LinkedHashMap keeps the points in the order their names were first added.
	 */
	private final Map<String, Mark>		map				= new LinkedHashMap<String, Mark>();
	private final List<PathPoint>		pathLayer		= new ArrayList<PathPoint>();
	private String						startTime;
	private String						endTime;
	/**
	 * These default start and end drawables are used until setStartBitmap or setEndBitmap replaces
	 * them.
	 */
	private int							startBitmap		= R.drawable.xcgj_starting2;
	private int							endBitmap		= R.drawable.xcgj_end2;
	private boolean						hiddenStartFlag;
	private boolean						hiddenEndFlag;

	/**
	 * This returns the live map, not a copy, so changes made through it change the layer.
	 */
	public Map<String, Mark> getMap() {
		return map;
	}

	public void addPoi(String name, Mark mark) {
		map.put(name, mark);
	}

	public Mark getPoi(String name) {
		// A null name gives null without looking anything up.
		return name == null ? null : map.get(name);
	}

	public void removePoi(String name) {
		map.remove(name);
	}

	public List<PathPoint> getPathLayer() {
		return pathLayer;
	}

	public void addPath(PathPoint point) {
		pathLayer.add(point);
	}

	/** Drops every point and the path. */
	public void clear() {
		// Clearing keeps the start and end times, their drawables and both hide flags.
		map.clear();
		pathLayer.clear();
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getStartBitmap() {
		return startBitmap;
	}

	public void setStartBitmap(int startBitmap) {
		this.startBitmap = startBitmap;
	}

	public int getEndBitmap() {
		return endBitmap;
	}

	public void setEndBitmap(int endBitmap) {
		this.endBitmap = endBitmap;
	}

	public boolean isHiddenStartFlag() {
		return hiddenStartFlag;
	}

	public void setHiddenStartFlag(boolean hiddenStartFlag) {
		this.hiddenStartFlag = hiddenStartFlag;
	}

	public boolean isHiddenEndFlag() {
		return hiddenEndFlag;
	}

	public void setHiddenEndFlag(boolean hiddenEndFlag) {
		this.hiddenEndFlag = hiddenEndFlag;
	}

	/** One point of a path, latitude first, with the speed there and the heading. */
	public static class PathPoint {
		private double	lat;
		private double	lng;
		private double	speed;
		/**
		 * The heading stays 0 until setDir is called, and the speed is 0 when the two-argument
		 * constructor is used.
		 */
		private int		dir;

		public PathPoint(double lat, double lng) {
			this.lat = lat;
			this.lng = lng;
		}

		public PathPoint(double lat, double lng, double speed) {
			this(lat, lng);
			this.speed = speed;
		}

		public double getLat() {
			return lat;
		}

		public double getLng() {
			return lng;
		}

		public double getSpeed() {
			return speed;
		}

		public void setSpeed(double speed) {
			this.speed = speed;
		}

		public int getDir() {
			return dir;
		}

		public void setDir(int dir) {
			this.dir = dir;
		}
	}
}
