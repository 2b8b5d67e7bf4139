package com.tordalia.roadlens.loader;

import android.content.Context;

import com.tordalia.roadlens.entity.CareyesUser;
import com.tordalia.roadlens.manager.NetManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs in to the dash cam the phone is joined to (/careyes/auth) with the car's device id.
 */
public class CareyesLoginLoader extends RoadLensLoader<CareyesUser> {
	private final String deviceId;

	public CareyesLoginLoader(Context context, String deviceId) {
		super(context);
		this.deviceId = deviceId;
	}

	@Override
	protected CareyesUser load() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceId", deviceId);
		return NetManager.doCareyesPost(NetManager.SERVICE_CAREYES_AUTH, params, CareyesUser.class);
	}
}
