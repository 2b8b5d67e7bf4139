/*
 * Sends the user and device id given at construction to the platform's alarm-list command and
 * returns the parsed AlarmEntity. The ids go into the request as they are; null values are not
 * checked here.
 */
package com.tordalia.roadlens.loader;

import android.content.Context;

import com.tordalia.roadlens.entity.AlarmEntity;
import com.tordalia.roadlens.manager.NetManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Alarm shots of the user's device (roadlenUserPhoneAlarmEventList).
 */
public class GetAlarmLoader extends RoadLensLoader<AlarmEntity> {
	private final String userId;
	private final String deviceId;

	public GetAlarmLoader(Context context, String userId, String deviceId) {
		super(context);
		this.userId = userId;
		this.deviceId = deviceId;
	}

	@Override
	protected AlarmEntity load() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("deviceId", deviceId);
		return NetManager.doPost(NetManager.CMD_CAR_ALARM, params, AlarmEntity.class);
	}
}
