// Part of the stand-in for the xcoding commons library (not served by any registry): the caching
// half of BaseLoader, for loaders whose answer is not wrapped in a LoaderResult.
package xcoding.commons.ui;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Keeps the last answer: a screen that starts again gets it at once, and a new load runs only
 * when the content changed or nothing is kept yet.
 */
public abstract class CachingLoader<R> extends AsyncTaskLoader<R> {

	private R result;

	public CachingLoader(Context context) {
		super(context);
	}

	@Override
	public void deliverResult(R data) {
		if (isReset()) {
			return;
		}
		result = data;
		if (isStarted()) {
			super.deliverResult(data);
		}
	}

	@Override
	protected void onStartLoading() {
		if (result != null) {
			deliverResult(result);
		}
		if (takeContentChanged() || result == null) {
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
		result = null;
	}
}
