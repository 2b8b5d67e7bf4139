/*
 * Declares no fields and does not extend OFBaseBean; its nested PoiData has none either.
 */
package com.tordalia.app.bean;

import java.io.Serializable;

public class PoiSearchDistanceBean implements Serializable
{

	public static class PoiData implements Serializable
	{
	}
}
