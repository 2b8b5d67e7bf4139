package com.tordalia.roadlens.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tordalia.roadlens.R;
import com.tordalia.roadlens.manager.NetManager;
import com.tordalia.roadlens.manager.SPManager;

import xcoding.commons.ui.ToastManager;

/**
 * The dash cam's address setting: the address typed here is kept (SPManager) and used for the
 * dash-cam calls at once; left empty, the dash-cam home screen takes the gateway of the dash
 * cam's Wi-Fi again.
 */
public class TestConfigFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.roadlens2_form, container, false);
		((TextView) view.findViewById(R.id.roadlens2_form_label)).setText(R.string.myy2_careyes_ip_label);
		final EditText ip = (EditText) view.findViewById(R.id.roadlens2_form_field1);
		ip.setHint(R.string.myy2_careyes_ip_hint);
		ip.setText(SPManager.getCareyesIp(getActivity()));
		view.findViewById(R.id.roadlens2_form_field2).setVisibility(View.GONE);
		view.findViewById(R.id.roadlens2_form_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String value = ip.getText().toString().trim();
				SPManager.setCareyesIp(getActivity(), value);
				if (!TextUtils.isEmpty(value)) {
					NetManager.CAREYES_IP = value;
				}
				ToastManager.showShort(getActivity(), R.string.myy2_saved);
				getActivity().finish();
			}
		});
		return view;
	}
}
