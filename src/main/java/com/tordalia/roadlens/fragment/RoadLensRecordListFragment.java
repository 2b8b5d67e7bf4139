package com.tordalia.roadlens.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.entity.RecordListEntity;
import com.tordalia.roadlens.loader.RoadLensLoader;
import com.tordalia.roadlens.manager.NetManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xcoding.commons.ui.BaseLoaderCallbacks;
import xcoding.commons.ui.LoaderResult;
import xcoding.commons.ui.ToastManager;

/**
 * Base of the dash-cam record screens: sends one list cmd with the user or vehicle of the screen's
 * argument and shows a row per record (the fields the subclass names, those present joined by two
 * spaces), or the empty text.
 */
public abstract class RoadLensRecordListFragment extends BaseFragment {

	private ListView	mListView;
	private TextView	mEmptyView;
	private final String	mCmd;
	private final String[]	mFields;

	/**
	 * cmd: the list cmd (a NetManager constant); fields: the keys of a record shown in its row,
	 * in order.
	 */
	protected RoadLensRecordListFragment(String cmd, String... fields) {
		mCmd = cmd;
		mFields = fields;
	}

	/** The list cmd. */
	protected String getCmd() {
		return mCmd;
	}

	/** Its parameters; read from the screen's argument. */
	protected Map<String, String> getParams() {
		return carOrUserParams();
	}

	/** Text of one row: the fields present, joined by two spaces. */
	protected String rowText(Map<String, Object> row) {
		StringBuilder text = new StringBuilder();
		for (String key : mFields) {
			String value = field(row, key);
			if (value.length() > 0) {
				if (text.length() > 0) {
					text.append("  ");
				}
				text.append(value);
			}
		}
		return text.toString();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.roadlens2_list, container, false);
		mListView = (ListView) view.findViewById(R.id.roadlens2_list);
		mEmptyView = (TextView) view.findViewById(R.id.roadlens2_empty);
		mListView.setEmptyView(mEmptyView);
		load();
		return view;
	}

	protected void load() {
		mEmptyView.setText(R.string.myy2_loading);
		getLoaderManager().restartLoader(0, null, new BaseLoaderCallbacks<RecordListEntity>() {
			@Override
			public Loader<LoaderResult<RecordListEntity>> onCreateLoader(int id, Bundle args) {
				final String cmd = getCmd();
				final Map<String, String> params = getParams();
				return new RoadLensLoader<RecordListEntity>(getActivity()) {
					@Override
					protected RecordListEntity load() throws Exception {
						return NetManager.doPost(cmd, params, RecordListEntity.class);
					}
				};
			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<RecordListEntity>> loader, RecordListEntity entity, boolean first) {
				List<String> rows = new ArrayList<String>();
				if (entity.detail != null && entity.detail.dataList != null) {
					for (Map<String, Object> row : entity.detail.dataList) {
						rows.add(rowText(row));
					}
				}
				mEmptyView.setText(R.string.myy2_empty);
				mListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
			}

			@Override
			protected void onLoadFailure(Loader<LoaderResult<RecordListEntity>> loader, Exception exception, boolean first) {
				mEmptyView.setText(R.string.myy2_empty);
				ToastManager.showShort(getActivity(), Utilities.getExceptionMessage(exception));
			}
		});
	}

	/** A field of a row as text; "" when it is missing. */
	protected static String field(Map<String, Object> row, String key) {
		Object value = row.get(key);
		return value == null ? "" : String.valueOf(value);
	}

	/** The user id or the vehicle of the screen's argument (a user id string or a CarUnit). */
	protected Map<String, String> carOrUserParams() {
		Map<String, String> params = new java.util.HashMap<String, String>();
		java.io.Serializable data = getSerializable();
		if (data instanceof com.tordalia.roadlens.entity.CarUnit) {
			com.tordalia.roadlens.entity.CarUnit carUnit = (com.tordalia.roadlens.entity.CarUnit) data;
			params.put("userId", carUnit.userId);
			params.put("objId", carUnit.objId);
			params.put("deviceId", carUnit.deviceId);
		} else if (data instanceof String) {
			params.put("userId", (String) data);
		}
		return params;
	}
}
