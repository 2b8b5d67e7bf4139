/*
 * Loads the status of one capture request once through loader 0 and turns the answer into either a
 * waiting text or a single list row for the file. The request id, the list and its empty view are
 * captured by the anonymous callbacks, so the empty view carries the waiting text and the error
 * text alike. A tap on the row builds a FileResource from the task and hands it to VideoActivity
 * under the extras "TITLE" and "DATA".
 */
package com.tordalia.roadlens.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.VideoActivity;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.entity.TaskStatus;
import com.tordalia.roadlens.entity.TaskStatusEntity;
import com.tordalia.roadlens.loader.RoadLensLoader;
import com.tordalia.roadlens.manager.NetManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import xcoding.commons.ui.BaseLoaderCallbacks;
import xcoding.commons.ui.LoaderResult;

/**
 * The emergency shot a push message tells of (argument: the message's relation id, the capture
 * request's id): asks the platform for the request (roadlenDeviceResourceRequestTaskStatus) and
 * shows its file, which opens in the viewer once it is there.
 */
public class ShotPushFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.roadlens2_list, container, false);
		final ListView listView = (ListView) view.findViewById(R.id.roadlens2_list);
		final TextView empty = (TextView) view.findViewById(R.id.roadlens2_empty);
		listView.setEmptyView(empty);
		// A missing argument becomes an empty request id, so the request is still sent instead of
		// failing here.
		final String requestId = getSerializable() == null ? "" : getSerializable().toString();
		// initLoader with id 0: if the fragment already has a loader with this id, its kept answer
		// is delivered again instead of a new request.
		getLoaderManager().initLoader(0, null, new BaseLoaderCallbacks<TaskStatusEntity>() {
			@Override
			public Loader<LoaderResult<TaskStatusEntity>> onCreateLoader(int id, Bundle args) {
				return new RoadLensLoader<TaskStatusEntity>(getActivity()) {
					@Override
					protected TaskStatusEntity load() throws Exception {
						Map<String, String> params = new HashMap<String, String>();
						params.put("requestId", requestId);
						return NetManager.doPost(NetManager.CMD_CHECK_TASK, params, TaskStatusEntity.class);
					}
				};
			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<TaskStatusEntity>> loader, TaskStatusEntity entity, boolean fromCache) {
				final TaskStatus task = entity.detail;
				// No task or no playUrl means the file is not ready yet; no adapter is set, so the
				// list's empty view shows the waiting text.
				if (task == null || android.text.TextUtils.isEmpty(task.playUrl)) {
					empty.setText(R.string.roadlens_shot_push_waiting);
					return;
				}
				ArrayList<String> rows = new ArrayList<String>();
				// Row text is the label, two spaces, then the file time; a null time leaves only
				// the label and the spaces.
				rows.add(getString(R.string.shot_emergency) + "  " + (task.fileTime == null ? "" : task.fileTime));
				listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						FileResource file = new FileResource();
						file.resourceId = task.resourceFileId;
						file.requestId = task.requestId;
						file.playUrl = task.playUrl;
						// The play address also serves as the thumbnail.
						file.thumbImageUrl = task.playUrl;
						file.isshot = true;
						// The type is decided by the extension, ignoring case. For example,
						// "a.MP4" gives "2" and "a.jpg" gives "1". Both type and fileType get the
						// value, and VideoFragment treats "2" in either field as a clip.
						String type = task.playUrl.toLowerCase().endsWith(".mp4") ? "2" : "1";
						file.type = type;
						file.fileType = type;
						Intent intent = new Intent(getActivity(), VideoActivity.class);
						intent.putExtra("TITLE", getString(R.string.shot_emergency));
						intent.putExtra("DATA", file);
						startActivity(intent);
					}
				});
			}

			@Override
			protected void onLoadFailure(Loader<LoaderResult<TaskStatusEntity>> loader, Exception exception, boolean fromCache) {
				// The error text replaces the waiting text in the empty view.
				empty.setText(Utilities.getExceptionMessage(exception));
			}
		});
		return view;
	}
}
