package com.tordalia.roadlens;

import android.app.Activity;

import com.tordalia.roadlens.callback.RoadlensPayCallBack;
import com.tordalia.roadlens.entity.PayInfo;

/**
 * The host app's payment channel for dash-cam orders (data and glance packages).
 */
public interface RoadLensPayInterface {
	void roadlensPay(Activity activity, PayInfo payInfo, RoadlensPayCallBack callBack);
}
