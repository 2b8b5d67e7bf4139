// Stand-in for the xcoding commons library (not served by any registry): a loader that runs
// its work off the main thread and hands back a LoaderResult holding the data or the exception.
package xcoding.commons.ui;

import android.content.Context;

public abstract class BaseLoader<D> extends CachingLoader<LoaderResult<D>> {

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
}
