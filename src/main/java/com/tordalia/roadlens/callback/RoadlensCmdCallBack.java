package com.tordalia.roadlens.callback;

/**
 * Answer of a RoadLensManager request, delivered on the main thread. sendSuccess gets the
 * request's detail object (CameraCmd, Share, UserResource, ...).
 */
public interface RoadlensCmdCallBack {
	void sendSuccess(Object object);

	void sendFailture(String errMsg);
}
