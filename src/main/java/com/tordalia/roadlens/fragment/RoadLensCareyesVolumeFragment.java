/*
 * Shows each volume level of Constants.CareyeVolumeType as a single-choice row. It reads the dash
 * cam's current level and checks the matching row, then sends a level to the dash cam whenever a
 * row is tapped. List position i always stands for mTypes[i], which ties the rows, the check and
 * the request together. Reading and setting use separate loader ids, so a pending set does not
 * replace the read.
 */
package com.tordalia.roadlens.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.entity.CareyesSuperInfo;
import com.tordalia.roadlens.entity.CareyesVolume;
import com.tordalia.roadlens.loader.RoadLensLoader;
import com.tordalia.roadlens.manager.NetManager;

import java.util.HashMap;
import java.util.Map;

import xcoding.commons.ui.BaseLoaderCallbacks;
import xcoding.commons.ui.LoaderResult;
import xcoding.commons.ui.ToastManager;

/**
 * Volume of the dash cam the phone is connected to: the current level is read with
 * /careyes/get_volume and a picked level is set with /careyes/set_volume.
 */
public class RoadLensCareyesVolumeFragment extends BaseFragment {

	/**
	 * initLoader on this id means a recreated view gets the earlier result again instead of asking
	 * the dash cam anew.
	 */
	private static final int		LOADER_GET	= 0;
	/**
	 * Used with restartLoader, so every tap sends a fresh request even if an earlier one for this
	 * id exists.
	 */
	private static final int		LOADER_SET	= 1;
	/**
	 * Taken once in enum order; the rows, the read-back match and the click lookup all index this
	 * array.
	 */
	private final Constants.CareyeVolumeType[] mTypes = Constants.CareyeVolumeType.values();
	private ListView				mListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.roadlens2_list, container, false);
		// The list always has rows, so the empty view is hidden instead of given a text.
		view.findViewById(R.id.roadlens2_empty).setVisibility(View.GONE);
		mListView = (ListView) view.findViewById(R.id.roadlens2_list);
		String[] rows = new String[mTypes.length];
		for (int i = 0; i < mTypes.length; i++) {
			rows[i] = getString(mTypes[i].getContent());
		}
		// In single-choice mode, setItemChecked on one row unchecks the others, and a tap checks
		// its row at once.
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, rows));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Position maps straight to the enum value, e.g. the second row sends
				// mTypes[1].getType().
				setVolume(mTypes[position]);
			}
		});
		readVolume();
		return view;
	}

	private void readVolume() {
		getLoaderManager().initLoader(LOADER_GET, null, new BaseLoaderCallbacks<CareyesVolume>() {
			@Override
			public Loader<LoaderResult<CareyesVolume>> onCreateLoader(int id, Bundle args) {
				return new RoadLensLoader<CareyesVolume>(getActivity()) {
					@Override
					protected CareyesVolume load() throws Exception {
						return NetManager.doCareyesPost(NetManager.SERVICE_CAREYES_GET_VOLUME, null, CareyesVolume.class);
					}
				};
			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<CareyesVolume>> loader, CareyesVolume info, boolean first) {
				for (int i = 0; i < mTypes.length; i++) {
					// The level is matched by its type text; if the reply matches no type, no row
					// is checked.
					if (mTypes[i].getType().equals(info.volume)) {
						mListView.setItemChecked(i, true);
					}
				}
			}

			@Override
			protected void onLoadFailure(Loader<LoaderResult<CareyesVolume>> loader, Exception exception, boolean first) {
				ToastManager.showShort(getActivity(), Utilities.getExceptionMessage(exception));
			}
		});
	}

	private void setVolume(final Constants.CareyeVolumeType type) {
		getLoaderManager().restartLoader(LOADER_SET, null, new BaseLoaderCallbacks<CareyesSuperInfo>() {
			@Override
			public Loader<LoaderResult<CareyesSuperInfo>> onCreateLoader(int id, Bundle args) {
				// Built when the loader is created, so it holds the level captured by this call to
				// setVolume.
				final Map<String, String> params = new HashMap<String, String>();
				params.put("volume", type.getType());
				return new RoadLensLoader<CareyesSuperInfo>(getActivity()) {
					@Override
					protected CareyesSuperInfo load() throws Exception {
						return NetManager.doCareyesPost(NetManager.SERVICE_CAREYES_SET_VOLUME, params, CareyesSuperInfo.class);
					}
				};
			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<CareyesSuperInfo>> loader, CareyesSuperInfo info, boolean first) {
				// Success only shows a toast; the row checked by the tap is left as it is.
				ToastManager.showShort(getActivity(), R.string.myy2_saved);
			}

			@Override
			protected void onLoadFailure(Loader<LoaderResult<CareyesSuperInfo>> loader, Exception exception, boolean first) {
				ToastManager.showShort(getActivity(), Utilities.getExceptionMessage(exception));
			}
		});
	}
}
