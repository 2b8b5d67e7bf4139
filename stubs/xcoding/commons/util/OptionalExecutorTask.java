// Stand-in for the xcoding commons library (not served by any registry): util.OptionalExecutorTask,
// an AsyncTask-style task whose work runs on the thread pool (tasks run side by side).
package xcoding.commons.util;

import android.os.AsyncTask;

public abstract class OptionalExecutorTask<Params, Progress, Result> {

	private final Inner task = new Inner();

	private class Inner extends AsyncTask<Params, Progress, Result> {
		@Override
		protected void onPreExecute() {
			OptionalExecutorTask.this.onPreExecute();
		}

		@Override
		protected Result doInBackground(Params... params) {
			return OptionalExecutorTask.this.doInBackground(params);
		}

		@Override
		protected void onProgressUpdate(Progress... values) {
			OptionalExecutorTask.this.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Result result) {
			OptionalExecutorTask.this.onPostExecute(result);
		}

		@Override
		protected void onCancelled(Result result) {
			OptionalExecutorTask.this.onCancelled(result);
		}

		void publish(Progress[] values) {
			publishProgress(values);
		}
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onCancelled(Result result) {
	}

	/** From doInBackground: hands values to onProgressUpdate on the main thread. */
	protected final void publishProgress(Progress... values) {
		task.publish(values);
	}

	public final OptionalExecutorTask<Params, Progress, Result> execute(Params... params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		return this;
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		return task.cancel(mayInterruptIfRunning);
	}

	public final boolean isCancelled() {
		return task.isCancelled();
	}
}
