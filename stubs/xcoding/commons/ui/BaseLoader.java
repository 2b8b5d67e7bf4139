// Stand-in for the xcoding commons library (not served by any registry): a loader that runs
// its work off the main thread and hands back a LoaderResult holding the data or the exception.
package xcoding.commons.ui;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public abstract class BaseLoader<D> extends AsyncTaskLoader<LoaderResult<D>> {

	private LoaderResult<D> result;

	public BaseLoader(Context context) {
		super(context);
	}

	/** Runs on a worker thread; a thrown exception becomes the failure result. */
	protected abstract D loadInBackgroundImpl() throws Exception;

	@Override
	public LoaderResult<D> loadInBackground() {
		try {
			return new LoaderResult<D>(loadInBackgroundImpl());
		} catch (Exception e) {
			return new LoaderResult<D>(e);
		}
	}

	@Override
	public void deliverResult(LoaderResult<D> data) {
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
