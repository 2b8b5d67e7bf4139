/*
 * Shows each download in the queue with its last known percentage, and keeps the list current from
 * the service's broadcasts. onCreateView builds the list and fills it once; after that, onRefresh
 * stores any progress it receives in mProgress and rebuilds every row. Rows are rebuilt from the
 * FileInfo table on each refresh, so mProgress only supplies the percentages. Those percentages
 * are kept only in this fragment's memory.
 */
package com.tordalia.roadlens.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.roadlens.R;
import com.tordalia.roadlens.service.PhotoDownloadService;
import com.tordalia.roadlens.util.download.FileInfo;
import com.tordalia.roadlens.util.download.FileInfoDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The downloads in progress (PhotoDownloadService's queue), each with its progress; the list
 * follows the service's state and progress broadcasts.
 */
public class DownloadFragment extends BaseFragment {
	/**
	 * Created in onCreateView, so it is null until the view exists; onRefresh checks for that
	 * before redrawing.
	 */
	private ArrayAdapter<String> mAdapter;
	/**
	 * Last percentage per id, taken from progress broadcasts; ids with no broadcast yet show 0.
	 */
	private final Map<String, Integer> mProgress = new HashMap<String, Integer>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.roadlens2_list, container, false);
		ListView listView = (ListView) view.findViewById(R.id.roadlens2_list);
		TextView empty = (TextView) view.findViewById(R.id.roadlens2_empty);
		empty.setText(R.string.roadlens_download_none);
		listView.setEmptyView(empty);
		mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(mAdapter);
		showQueue();
		return view;
	}

	private void showQueue() {
		List<String> rows = new ArrayList<String>();
		// Each FileInfo of download type becomes one row, looked up in mProgress by its resource
		// id.
		for (FileInfo info : FileInfoDao.getInstance().findByTypeAndDeviceId(FileInfo.TYPE_DOWNLOAD, null)) {
			Integer percent = mProgress.get(info.getResourceid());
			// A file with no name yet is shown by its resource id, e.g. id "r1" at 40% is
			// formatted as ("r1", 40).
			String name = info.getFileName() == null ? info.getResourceid() : info.getFileName();
			rows.add(getString(R.string.roadlens_download_row, name, percent == null ? 0 : percent));
		}
		// The whole content is replaced rather than merged, so rows whose downloads have left the
		// table disappear.
		mAdapter.clear();
		mAdapter.addAll(rows);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected String[] getRefreshTypes() {
		return new String[] { "TYPE_DOWNLOAD_STATE_CHANGED", "TYPE_DOWNLOAD_PROGRESS_CHANGED" };
	}

	@Override
	protected void onRefresh(String refreshType, Bundle bundle) {
		// Only progress broadcasts carry a percentage; state changes just trigger the redraw
		// below.
		if (bundle != null && "TYPE_DOWNLOAD_PROGRESS_CHANGED".equals(refreshType)) {
			mProgress.put(bundle.getString(PhotoDownloadService.EXTRA_DOWNLOAD_STATE_ID), bundle.getInt(PhotoDownloadService.EXTRA_DOWNLOAD_PROGRESS));
		}
		// A broadcast that arrives before onCreateView still records its progress, but nothing is
		// drawn yet.
		if (mAdapter != null) {
			showQueue();
		}
	}
}
