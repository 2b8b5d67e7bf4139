package com.tordalia.roadlens.loader;

import android.content.Context;

import com.tordalia.roadlens.entity.DrviceResourceEntity;
import com.tordalia.roadlens.manager.NetManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the platform whether it already holds a device file with this MD5
 * (roadlenDrviceResourceExists). The listener hears the answer on the worker thread, before the
 * loader callbacks do.
 */
public class DrviceResourceExistsLoader extends RoadLensLoader<DrviceResourceEntity> {
	private final String deviceId;
	private final String md5;
	private final OnLoaderListener listener;

	public interface OnLoaderListener {
		void onLoader(DrviceResourceEntity drviceResourceEntity);
	}

	public DrviceResourceExistsLoader(Context context, String deviceId, String md5, OnLoaderListener listener) {
		super(context);
		this.deviceId = deviceId;
		this.md5 = md5;
		this.listener = listener;
	}

	@Override
	protected DrviceResourceEntity load() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceId", deviceId);
		params.put("md5", md5);
		DrviceResourceEntity entity = NetManager.doPost(NetManager.CMD_DrviceResourceExists, params, DrviceResourceEntity.class);
		if (listener != null) {
			listener.onLoader(entity);
		}
		return entity;
	}
}
