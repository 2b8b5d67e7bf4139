/*
 * Turns a heading in degrees, given as a string, into one of eight travel-direction labels; each
 * label covers roughly a 45-degree sector centred on a compass point.
 */
package com.tordalia.myyAggregation.util;

import android.text.TextUtils;

/**
 * 方向工具
 * 
 *
 */
public class DirectionUtils {

	/**
	 * 分析方向
	 * @param dir
	 * @return
	 */
	public static String analysisDirection(String dir) {
		String direction = "未知";
		// Null or empty input gives the unknown label; non-numeric text throws
		// NumberFormatException.
		if (TextUtils.isEmpty(dir)) {
			return direction;
		}

		float directionV = Float.parseFloat(dir.trim());

		// 0 means heading north, so 90 falls in 67-112 and maps to west-to-east. Negative values
		// also land in this first branch, while NaN matches no branch and stays unknown.
		if (directionV <= 22 || directionV > 337) {

			direction = "自南向北";

		} else if (directionV > 22 && directionV <= 67) {

			direction = "自西南向东北";

		} else if (directionV > 67 && directionV <= 112) {

			direction = "自西向东";

		} else if (directionV > 112 && directionV <= 157) {

			direction = "自西北向东南";

		} else if (directionV > 157 && directionV <= 202) {

			direction = "自北向南";

		} else if (directionV > 202 && directionV <= 247) {

			direction = "自东北向西南";

		} else if (directionV > 247 && directionV <= 292) {

			direction = "自东向西";

		} else if (directionV > 292 && directionV <= 337) {

			direction = "自东南向西北";

		}

		return direction;

	}
}
