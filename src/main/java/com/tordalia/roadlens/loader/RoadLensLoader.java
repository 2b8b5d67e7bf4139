package com.tordalia.roadlens.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import xcoding.commons.ui.LoaderResult;

/**
 * Base of the dash-cam loaders: runs one request off the main thread and hands its answer, or the
 * exception that ended it, to BaseLoaderCallbacks. The answer is kept, so a screen that comes
 * back gets it again without a new request.
 */
public abstract class RoadLensLoader<T> extends AsyncTaskLoader<LoaderResult<T>> {
	private LoaderResult<T> mResult;

	public RoadLensLoader(Context context) {
		super(context);
	}

	/**
	 * The request itself; runs on a worker thread.
	 */
	protected abstract T load() throws Exception;

	@Override
	public LoaderResult<T> loadInBackground() {
		try {
			return new LoaderResult<T>(load());
		} catch (Exception e) {
			return new LoaderResult<T>(e);
		}
	}

	@Override
	public void deliverResult(LoaderResult<T> data) {
		mResult = data;
		if (isStarted()) {
			super.deliverResult(data);
		}
	}

	@Override
	protected void onStartLoading() {
		if (mResult != null) {
			deliverResult(mResult);
		}
		if (takeContentChanged() || mResult == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		mResult = null;
	}
}
