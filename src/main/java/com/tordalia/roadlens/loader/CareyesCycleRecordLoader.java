/*
 * Posts the category given at construction to the dash cam's video-list service through
 * NetManager.doCareyesPost and returns the parsed CareyesCycleRecord. Each instance is fixed to
 * one category, so another category needs a new loader.
 */
package com.tordalia.roadlens.loader;

import android.content.Context;

import com.tordalia.roadlens.entity.CareyesCycleRecord;
import com.tordalia.roadlens.manager.NetManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Files of one category on the dash cam's card (/careyes/video_list).
 */
public class CareyesCycleRecordLoader extends RoadLensLoader<CareyesCycleRecord> {
	private final String fileCategory;

	public CareyesCycleRecordLoader(Context context, String fileCategory) {
		super(context);
		this.fileCategory = fileCategory;
	}

	@Override
	protected CareyesCycleRecord load() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("fileCategory", fileCategory);
		return NetManager.doCareyesPost(NetManager.SERVICE_CAREYES_VIDEO_LIST, params, CareyesCycleRecord.class);
	}
}
