/*
 * Reuses the shared form layout, hiding both text fields and showing its check box for the
 * Wi-Fi-only choice. The value lives in the private preferences file "roadlens_upload" under
 * "wifiOnly". The OK button writes it and closes the activity.
 */
package com.tordalia.roadlens.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tordalia.roadlens.R;

import xcoding.commons.ui.ToastManager;

/**
 * Upload setting of the dash-cam clips: whether clips are uploaded on Wi-Fi only. isWifiOnly()
 * gives the setting to the upload code.
 */
public class UpLoadSetFargment extends BaseFragment {

	private static final String	PREF_NAME		= "roadlens_upload";
	private static final String	KEY_WIFI_ONLY	= "wifiOnly";

	/**
	 * Static, so upload code can read the setting without this fragment. When no value was ever
	 * saved, the answer is true.
	 */
	public static boolean isWifiOnly(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_WIFI_ONLY, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.roadlens2_form, container, false);
		((TextView) view.findViewById(R.id.roadlens2_form_label)).setText(R.string.myy2_upload_label);
		view.findViewById(R.id.roadlens2_form_field1).setVisibility(View.GONE);
		view.findViewById(R.id.roadlens2_form_field2).setVisibility(View.GONE);
		final CheckBox wifiOnly = (CheckBox) view.findViewById(R.id.roadlens2_form_check);
		wifiOnly.setVisibility(View.VISIBLE);
		wifiOnly.setText(R.string.myy2_upload_wifi_only);
		wifiOnly.setChecked(isWifiOnly(getActivity()));
		view.findViewById(R.id.roadlens2_form_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sp = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
				// apply() updates the in-memory preferences at once and writes to disk later, so
				// isWifiOnly sees the new value immediately.
				sp.edit().putBoolean(KEY_WIFI_ONLY, wifiOnly.isChecked()).apply();
				ToastManager.showShort(getActivity(), R.string.myy2_saved);
				// Closes the whole host activity, not just this fragment.
				getActivity().finish();
			}
		});
		return view;
	}
}
