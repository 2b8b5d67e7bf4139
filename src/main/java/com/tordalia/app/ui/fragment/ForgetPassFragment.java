/*
 * First step of the password-reset flow: collects the account, prefilled from the launching
 * intent's "forget_phone" extra when present, and passes the trimmed value to the registered
 * listener when next is tapped.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.base.BaseFragment;

public class ForgetPassFragment extends BaseFragment {
	private Button btnNext;
	/**
	 * Public so the host can read or change the entered account directly.
	 */
	public EditText etAccount;

	public nextClickListener listener;

	public interface nextClickListener {
		public void nextClick(String account);
	}

	public void setOnNextClickListener(nextClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View settingView = inflater.inflate(R.layout.fragment_forget_pass, container, false);
		btnNext = (Button) settingView.findViewById(R.id.tv_next);
		etAccount = (EditText) settingView.findViewById(R.id.et_account);
		return settingView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read from the activity's intent, so the field is prefilled only when the launcher
		// supplied this extra.
		String mobile = getActivity().getIntent().getStringExtra("forget_phone");
		if (!TextUtils.isEmpty(mobile)) {
			etAccount.setText(mobile);
		}
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String account = etAccount.getText().toString().trim();
				// Empty or whitespace-only input stops here with a toast, and the listener never
				// sees it.
				if (TextUtils.isEmpty(account)) {
					Toast.makeText(getActivity(), R.string.hint_empty_account, Toast.LENGTH_LONG).show();
					return;
				}
				// Without a listener, a valid tap does nothing.
				if (listener != null) {
					listener.nextClick(account);
				}
			}
		});
	}


}
