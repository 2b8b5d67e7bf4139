/*
 * Filename suffixes for the small and medium thumbnail variants of an image.
 */
package com.tordalia.myyAggregation.base;

public class ThumbConfig {

	/**
	 * 缩略图的配置后缀
	 */
	public static final String LOW_SIZE_THUMB = "_80x80.jpg";
	
	public static final String MIDDLE_SIZE_THUMB = "_480x270.jpg";

}
