/*
 * Sends the category and the ids of the files to delete to the dash cam's delete service and
 * returns its parsed reply. The parameters are a map of Objects because the ids go as a list, not
 * as a string.
 */
package com.tordalia.roadlens.loader;

import android.content.Context;

import com.tordalia.roadlens.entity.CareyesSuperInfo;
import com.tordalia.roadlens.manager.NetManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Deletes files from the dash cam's card (/careyes/delete_video).
 */
public class CareyesDeleteFileLoader extends RoadLensLoader<CareyesSuperInfo> {
	private final String fileCategory;
	private final String[] resourceIds;

	public CareyesDeleteFileLoader(Context context, String fileCategory, String[] resourceIds) {
		super(context);
		this.fileCategory = fileCategory;
		this.resourceIds = resourceIds;
	}

	@Override
	protected CareyesSuperInfo load() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("fileCategory", fileCategory);
		// A null array becomes an empty list, so the request is still sent with no ids instead of
		// throwing. The list is backed by the array passed to the constructor.
		List<String> ids = Arrays.asList(resourceIds == null ? new String[0] : resourceIds);
		params.put("resourceIds", ids);
		return NetManager.doCareyesPost(NetManager.SERVICE_CAREYES_DEL_VIDEO, params, CareyesSuperInfo.class);
	}
}
