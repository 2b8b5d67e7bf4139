// Stand-in for the xcoding commons library (not served by any registry): ui.fragment.GenericFragment,
// a support Fragment that listens to GenericActivity.sendRefresh for the types it lists and can
// rebuild itself with fresh loaders (refresh()).
package xcoding.commons.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import xcoding.commons.ui.GenericActivity;

public class GenericFragment extends Fragment {

	private BroadcastReceiver refreshReceiver;
	private final Set<Integer> loaderIds = new LinkedHashSet<Integer>();
	private TrackingLoaderManager trackingLoaderManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String[] types = getRefreshTypes();
		if (types != null && types.length > 0) {
			refreshReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String type = intent.getStringExtra(GenericActivity.EXTRA_REFRESH_TYPE);
					for (String t : types) {
						if (t != null && t.equals(type)) {
							onRefresh(type, intent.getBundleExtra(GenericActivity.EXTRA_REFRESH_BUNDLE));
							return;
						}
					}
				}
			};
			LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(refreshReceiver,
					new IntentFilter(GenericActivity.ACTION_REFRESH));
		}
	}

	@Override
	public void onDestroy() {
		if (refreshReceiver != null && getActivity() != null) {
			LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(refreshReceiver);
		}
		refreshReceiver = null;
		super.onDestroy();
	}

	/** The refresh types this fragment listens to; none by default. */
	protected String[] getRefreshTypes() {
		return null;
	}

	/** Called on the main thread when a listed refresh type is sent. */
	protected void onRefresh(String refreshType, Bundle bundle) {
	}

	/** The fragment's loader manager; the ids used through it are remembered for refresh(). */
	@Override
	public LoaderManager getLoaderManager() {
		LoaderManager real = super.getLoaderManager();
		if (trackingLoaderManager == null || trackingLoaderManager.real != real) {
			trackingLoaderManager = new TrackingLoaderManager(real);
		}
		return trackingLoaderManager;
	}

	/**
	 * Drops the loaders started through getLoaderManager() and rebuilds the view, so that
	 * onCreateView runs again and its loaders load anew.
	 */
	public void refresh() {
		if (!isAdded()) {
			return;
		}
		LoaderManager real = super.getLoaderManager();
		for (Integer id : new ArrayList<Integer>(loaderIds)) {
			real.destroyLoader(id);
		}
		loaderIds.clear();
		FragmentManager fm = getFragmentManager();
		if (fm != null && !isDetached()) {
			fm.beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
		}
	}

	private class TrackingLoaderManager extends LoaderManager {
		final LoaderManager real;

		TrackingLoaderManager(LoaderManager real) {
			this.real = real;
		}

		@Override
		public <D> Loader<D> initLoader(int id, Bundle args, LoaderCallbacks<D> callback) {
			loaderIds.add(id);
			return real.initLoader(id, args, callback);
		}

		@Override
		public <D> Loader<D> restartLoader(int id, Bundle args, LoaderCallbacks<D> callback) {
			loaderIds.add(id);
			return real.restartLoader(id, args, callback);
		}

		@Override
		public void destroyLoader(int id) {
			loaderIds.remove(id);
			real.destroyLoader(id);
		}

		@Override
		public <D> Loader<D> getLoader(int id) {
			return real.getLoader(id);
		}

		@Override
		public void markForRedelivery() {
			real.markForRedelivery();
		}

		@Override
		public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
			real.dump(prefix, fd, writer, args);
		}

		@Override
		public boolean hasRunningLoaders() {
			return real.hasRunningLoaders();
		}
	}
}
