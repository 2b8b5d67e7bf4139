/*
 * Builds the request parameters once, in the constructor, and posts that same map on every load,
 * returning the parsed PayInfoEntity.
 */
package com.tordalia.roadlens.loader;

import android.content.Context;

import com.tordalia.roadlens.entity.PayInfoEntity;
import com.tordalia.roadlens.manager.NetManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens an order for a glance package (roadlenStartAddTakealookCountOrderPayment); the answer is
 * what the payment channel needs.
 */
public class GetGlanceBuyLoader extends RoadLensLoader<PayInfoEntity> {
	/**
	 * Filled only in the constructor, so every reload of one instance repeats the same order
	 * request. All values are strings, so the count travels as text, for example "3".
	 */
	private final Map<String, String> params = new HashMap<String, String>();

	public GetGlanceBuyLoader(Context context, String userId, String packageId, String count, String appName, String payType) {
		super(context);
		params.put("userId", userId);
		params.put("packageId", packageId);
		params.put("count", count);
		params.put("appName", appName);
		params.put("payType", payType);
	}

	@Override
	protected PayInfoEntity load() throws Exception {
		return NetManager.doPost(NetManager.CMD_GLANCE_BUG_PKG, params, PayInfoEntity.class);
	}
}
