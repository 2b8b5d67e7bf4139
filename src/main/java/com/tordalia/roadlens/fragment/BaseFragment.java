package com.tordalia.roadlens.fragment;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Base of the dash-cam fragments: the app's base fragment (network helper, action bar,
 * startVerticalActivity, refresh broadcasts) plus the one Serializable argument each screen is
 * opened with ("DATA" of GenericActivity / GenericVerticalActivity). The argument is kept in the
 * fragment's arguments, so it survives recreation.
 */
public class BaseFragment extends com.tordalia.app.ui.base.BaseFragment {
	private static final String ARG_DATA = "DATA";

	public void setSerializable(Serializable data) {
		Bundle args = getArguments();
		if (args == null) {
			args = new Bundle();
			if (!isStateSaved()) {
				setArguments(args);
			}
		}
		args.putSerializable(ARG_DATA, data);
	}

	public Serializable getSerializable() {
		Bundle args = getArguments();
		return args == null ? null : args.getSerializable(ARG_DATA);
	}
}
