/*
 * Lists the downloaded files of one category for the device id held in SPManager, and plays a file
 * when its row is tapped. The category comes from the fragment's argument; if that argument is not
 * a String, the list stays empty. Query results whose path is missing or no longer exists on disk
 * are dropped before any row is built. The row text and the click target come from the same list,
 * so they stay aligned.
 */
package com.tordalia.roadlens.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.manager.DataBaseManager;
import com.tordalia.roadlens.manager.SPManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Files of the dash cam in use that are downloaded to the phone (argument: the category type
 * as text), newest first; files deleted from the phone are left out. A row plays its file.
 */
public class DownloadedListFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.roadlens2_list, container, false);
		ListView listView = (ListView) view.findViewById(R.id.roadlens2_list);
		TextView empty = (TextView) view.findViewById(R.id.roadlens2_empty);
		empty.setText(R.string.myy2_empty);
		listView.setEmptyView(empty);
		// Any other argument type, or none, leaves category null and the list empty.
		String category = getSerializable() instanceof String ? (String) getSerializable() : null;
		final List<FileResource> files = new ArrayList<FileResource>();
		if (category != null) {
			for (FileResource file : DataBaseManager.queryDownloadedByCategory(getActivity(), SPManager.getDeviceId(getActivity()), category)) {
				// A row needs a stored path and a file still on disk; records that fail this check
				// are skipped.
				if (file.path != null && new File(file.path).exists()) {
					files.add(file);
				}
			}
		}
		List<String> rows = new ArrayList<String>();
		for (FileResource file : files) {
			// Missing date or time becomes empty text, e.g. name "a.mp4" with neither gives
			// "a.mp4" followed by three spaces.
			rows.add(file.fileName + "  " + (file.date == null ? "" : file.date) + " " + (file.time == null ? "" : file.time));
		}
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Rows were built from files in the same order, so the click position indexes it
				// directly.
				FileResource file = files.get(position);
				startVerticalActivity(getActivity(), file.fileName, Constants.TYPE_FRAGMENT_SURFACEVIEW, file);
			}
		});
		return view;
	}
}
