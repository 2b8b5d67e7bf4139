/*
 * Takes a new Wi-Fi password typed twice and checks it on the phone before anything is sent. Only
 * when both fields match and reach the minimum length does setPassword send it to the dash cam
 * through a loader. Success closes the screen, while failure shows the error and keeps the fields
 * so the user can try again.
 */
package com.tordalia.roadlens.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.entity.CareyesSuperInfo;
import com.tordalia.roadlens.loader.RoadLensLoader;
import com.tordalia.roadlens.manager.NetManager;

import java.util.HashMap;
import java.util.Map;

import xcoding.commons.ui.BaseLoaderCallbacks;
import xcoding.commons.ui.LoaderResult;
import xcoding.commons.ui.ToastManager;

/**
 * Changes the password of the dash cam's Wi-Fi (/careyes/set_wifi_ap_pwd on the dash cam the
 * phone is connected to). The new password is typed twice and has at least 8 characters.
 */
public class RoadLensWifiPwdFragment extends BaseFragment {

	/**
	 * Passwords shorter than this are rejected on the phone; "abc12345" (8 characters) is
	 * accepted, but "abc1234" (7) is not.
	 */
	private static final int MIN_LENGTH = 8;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.roadlens2_form, container, false);
		((TextView) view.findViewById(R.id.roadlens2_form_label)).setText(R.string.myy2_wifi_pwd_label);
		final EditText pwd = (EditText) view.findViewById(R.id.roadlens2_form_field1);
		final EditText again = (EditText) view.findViewById(R.id.roadlens2_form_field2);
		pwd.setHint(R.string.myy2_wifi_pwd_hint);
		again.setHint(R.string.myy2_wifi_pwd_again);
		// The password variation masks the typed text in both fields.
		pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		again.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		view.findViewById(R.id.roadlens2_form_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newPwd = pwd.getText().toString();
				// Length is checked before the match, so two identical 7-character entries still
				// get the "too short" message.
				if (TextUtils.isEmpty(newPwd) || newPwd.length() < MIN_LENGTH) {
					ToastManager.showShort(getActivity(), R.string.myy2_wifi_pwd_short);
				} else if (!newPwd.equals(again.getText().toString())) {
					ToastManager.showShort(getActivity(), R.string.myy2_wifi_pwd_differ);
				} else {
					setPassword(newPwd);
				}
			}
		});
		return view;
	}

	private void setPassword(final String newPwd) {
		// restartLoader with id 0, so each confirmed tap sends the password just typed instead of
		// reusing an earlier result.
		getLoaderManager().restartLoader(0, null, new BaseLoaderCallbacks<CareyesSuperInfo>() {
			@Override
			public Loader<LoaderResult<CareyesSuperInfo>> onCreateLoader(int id, Bundle args) {
				// Built when the loader is created, so it holds the password captured by this
				// call.
				final Map<String, String> params = new HashMap<String, String>();
				params.put("pwd", newPwd);
				return new RoadLensLoader<CareyesSuperInfo>(getActivity()) {
					@Override
					protected CareyesSuperInfo load() throws Exception {
						return NetManager.doCareyesPost(NetManager.SERVICE_CAREYES_SET_WIFI_AP_PWD, params, CareyesSuperInfo.class);
					}
				};
			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<CareyesSuperInfo>> loader, CareyesSuperInfo info, boolean first) {
				ToastManager.showShort(getActivity(), R.string.myy2_wifi_pwd_done);
				// Once the dash cam accepts the password, the screen closes.
				getActivity().finish();
			}

			@Override
			protected void onLoadFailure(Loader<LoaderResult<CareyesSuperInfo>> loader, Exception exception, boolean first) {
				// On failure the screen stays open with both fields filled, so the user can try
				// again.
				ToastManager.showShort(getActivity(), Utilities.getExceptionMessage(exception));
			}
		});
	}
}
