/*
 * Inflates the verification-success layout and forwards a tap on its next button to the
 * nextClickListener the host has registered.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.base.BaseFragment;

/**
 * Last step of the account verification: the phone is verified; "next" finishes the sign-in.
 */
public class AccountVerificationSuccessFragment extends BaseFragment {

	public interface nextClickListener {
		void nextClick();
	}

	private nextClickListener	listener;

	public void setOnNextClickListener(nextClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_account_verification_success, container, false);
		view.findViewById(R.id.btn_verification_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read only at click time, so it may be set before or after the
				// view is built. With none set, the tap does nothing.
				if (listener != null) {
					listener.nextClick();
				}
			}
		});
		return view;
	}
}
