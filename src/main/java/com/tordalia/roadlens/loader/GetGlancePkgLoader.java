/*
 * Posts only the app name from Constants to the platform's package-list command, so the answer
 * depends on no user or device, and returns the parsed FlowBuyEntity.
 */
package com.tordalia.roadlens.loader;

import android.content.Context;

import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.entity.FlowBuyEntity;
import com.tordalia.roadlens.manager.NetManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Glance packages on sale (roadlenAppGetTakealookPackageList).
 */
public class GetGlancePkgLoader extends RoadLensLoader<FlowBuyEntity> {

	public GetGlancePkgLoader(Context context) {
		super(context);
	}

	@Override
	protected FlowBuyEntity load() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appName", Constants.APP_NAME);
		return NetManager.doPost(NetManager.CMD_GLANCE_PKG, params, FlowBuyEntity.class);
	}
}
