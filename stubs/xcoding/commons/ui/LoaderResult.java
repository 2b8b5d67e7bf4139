// Stand-in for the xcoding commons library (not served by any registry): ui.LoaderResult,
// the value a loader hands back: either its data or the exception that stopped it.
package xcoding.commons.ui;

public class LoaderResult<D> {

	private final D data;
	private final Exception exception;
	/** Set once the result has been handed to a callback; a later hand-over is a re-delivery. */
	boolean delivered;

	public LoaderResult(D data) {
		this.data = data;
		this.exception = null;
	}

	public LoaderResult(Exception exception) {
		this.data = null;
		this.exception = exception;
	}

	public D getData() {
		return data;
	}

	public Exception getException() {
		return exception;
	}

	public boolean isSuccess() {
		return exception == null;
	}
}
