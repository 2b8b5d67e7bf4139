package com.tordalia.roadlens.loader;

import android.content.Context;

import xcoding.commons.ui.BaseLoader;

/**
 * Base of the dash-cam loaders: runs one request off the main thread and hands its answer, or the
 * exception that ended it, to BaseLoaderCallbacks. The answer is kept, so a screen that comes
 * back gets it again without a new request.
 */
public abstract class RoadLensLoader<T> extends BaseLoader<T> {

	public RoadLensLoader(Context context) {
		super(context);
	}

	/**
	 * The request itself; runs on a worker thread.
	 */
	protected abstract T load() throws Exception;

	@Override
	protected T loadInBackgroundImpl() throws Exception {
		return load();
	}
}
