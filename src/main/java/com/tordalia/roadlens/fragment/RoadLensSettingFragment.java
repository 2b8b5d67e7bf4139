/*
 * Shows a fixed list of dash-cam settings and opens the screen for the row that is tapped. The row
 * text and the target screen come from two parallel arrays, and each target screen gets the
 * argument this fragment was opened with. The list is static, so nothing is loaded.
 */
package com.tordalia.roadlens.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.R;

import java.io.Serializable;

/**
 * Settings of the vehicle's dash cam (argument: CarUnit): each row opens its screen in
 * GenericVerticalActivity with the same vehicle.
 */
public class RoadLensSettingFragment extends BaseFragment {

	/**
	 * Row titles; index i must match TYPES[i], so adding or moving a row means changing both
	 * arrays the same way.
	 */
	private static final int[]		TITLES	= { R.string.myy2_setting_wifi_pwd, R.string.myy2_setting_volume, R.string.myy2_setting_flux_buy,
			R.string.myy2_setting_flux_buy_record, R.string.myy2_setting_flux_month, R.string.myy2_setting_flux_day, R.string.myy2_setting_upload,
			R.string.myy2_setting_address };
	/**
	 * Screen types in the same order as TITLES, e.g. position 1 gives the volume title and
	 * TYPE_FRAGMENT_CAREYES_VOLUME.
	 */
	private static final String[]	TYPES	= { Constants.TYPE_FRAGMENT_CHANGEPASSWORD, Constants.TYPE_FRAGMENT_CAREYES_VOLUME,
			Constants.TYPE_FRAGMENT_FLUX_BUY_LIST, Constants.TYPE_FRAGMENT_FLUX_BUY_RECORD, Constants.TYPE_FRAGMENT_FLUX_RECORD,
			Constants.TYPE_FRAGMENT_DAY_FLUX_RECORD, Constants.TYPE_FRAGMENT_UPLOAD, Constants.TYPE_FRAGMENT_TEST_CONFIG };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.roadlens2_list, container, false);
		// The list is never empty, so the empty view is hidden.
		view.findViewById(R.id.roadlens2_empty).setVisibility(View.GONE);
		ListView listView = (ListView) view.findViewById(R.id.roadlens2_list);
		String[] rows = new String[TITLES.length];
		for (int i = 0; i < TITLES.length; i++) {
			rows[i] = getString(TITLES[i]);
		}
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		// Read once when the view is created and passed unchanged to whichever screen is opened.
		final Serializable carUnit = getSerializable();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The tapped row's title becomes the new screen's title.
				startVerticalActivity(getActivity(), getString(TITLES[position]), TYPES[position], carUnit);
			}
		});
		return view;
	}
}
