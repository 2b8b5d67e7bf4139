/*
 * Posts the device id and a list of file ids to the platform's delete command and returns the bare
 * SuperInfo reply. A null id array is sent as an empty list. The list wraps the caller's array, so
 * changing that array before load() runs changes what is sent.
 */
package com.tordalia.roadlens.loader;

import android.content.Context;

import com.tordalia.roadlens.entity.SuperInfo;
import com.tordalia.roadlens.manager.NetManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Deletes files of a device from the platform (roadlenDelDeviceResources).
 */
public class DeleteFileLoader extends RoadLensLoader<SuperInfo> {
	private final String deviceId;
	private final String[] resourceIds;

	public DeleteFileLoader(Context context, String deviceId, String[] resourceIds) {
		super(context);
		this.deviceId = deviceId;
		this.resourceIds = resourceIds;
	}

	@Override
	protected SuperInfo load() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("deviceId", deviceId);
		params.put("resourceIds", Arrays.asList(resourceIds == null ? new String[0] : resourceIds));
		return NetManager.doPost(NetManager.CMD_DEL_FILES, params, SuperInfo.class);
	}
}
