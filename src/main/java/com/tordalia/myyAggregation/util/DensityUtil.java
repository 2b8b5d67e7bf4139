package com.tordalia.myyAggregation.util;

import android.content.Context;

import com.tordalia.app.utils.AndroidUtils;

/**
 * dp / px conversions of the module; the conversion itself is the app's AndroidUtils.dip2px.
 */
public class DensityUtil {

	public static int dp2px(Context context, float dpValue) {
		return AndroidUtils.dip2px(context, dpValue);
	}

}
