// Stand-in for the xcoding commons library (not served by any registry): ui.BaseLoaderCallbacks,
// loader callbacks that split a LoaderResult into onLoadSuccess / onLoadFailure.
package xcoding.commons.ui;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

public abstract class BaseLoaderCallbacks<D> implements LoaderManager.LoaderCallbacks<LoaderResult<D>> {

	@Override
	public final void onLoadFinished(Loader<LoaderResult<D>> loader, LoaderResult<D> result) {
		if (result == null) {
			onLoadFailure(loader, new NullPointerException("loader returned no result"), false);
			return;
		}
		// The third argument tells whether this same result was already handed over before
		// (a cached result given again, e.g. after the view was rebuilt).
		boolean fromCache = result.delivered;
		result.delivered = true;
		if (result.getException() != null) {
			onLoadFailure(loader, result.getException(), fromCache);
		} else {
			onLoadSuccess(loader, result.getData(), fromCache);
		}
	}

	@Override
	public void onLoaderReset(Loader<LoaderResult<D>> loader) {
	}

	protected abstract void onLoadSuccess(Loader<LoaderResult<D>> loader, D data, boolean fromCache);

	protected abstract void onLoadFailure(Loader<LoaderResult<D>> loader, Exception exception, boolean fromCache);
}
