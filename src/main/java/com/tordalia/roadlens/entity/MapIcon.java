package com.tordalia.roadlens.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Detail of roadlenAppMapIconList: the icons the map shows per kind of point.
 */
public class MapIcon implements Serializable {
	public ArrayList<Icon> iconList;

	public static class Icon implements Serializable {
		public String type;
		public String iconUrl;
	}
}
