/*
 * Holds one ranked place: its name, its coordinates as text, and the server's count.
 */
package com.tordalia.roadlens.entity;

import java.io.Serializable;

/**
 * One place of roadlenResourceShareLocationRankList.
 */
public class ShareLocation implements Serializable {
	public String location;
	public String posLatitude;
	public String posLongitude;
	public String count;
}
