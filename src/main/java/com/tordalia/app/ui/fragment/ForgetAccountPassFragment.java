/*
 * Shows an account field and a button whose label is a fixed phone number, which is dialled when
 * the button is tapped. The fragment is registered on the default EventBus from onCreate to
 * onDestroy, and ForgetPassdTextEvent posts fill the account field on the main thread.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.event.ForgetPassdTextEvent;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.AndroidUtils;

import de.greenrobot.event.EventBus;

public class ForgetAccountPassFragment extends BaseFragment {
	
	private Button btnNext;
	private TextView etAccount;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens before onCreateView, and the handler writes to etAccount, which is
		// only set there.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_forget_account_pass, container, false);
		btnNext = (Button) view.findViewById(R.id.tv_next);
		etAccount = (TextView) view.findViewById(R.id.et_account);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		btnNext.setText("400-555-0100");
		btnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The number dialled is read from the button's current text, so changing the label
				// changes the number.
				AndroidUtils.startDial(getActivity(), btnNext.getText().toString());
			}
		});
	}
	

	public void onEventMainThread(ForgetPassdTextEvent event) {
		 String mobile = event.getText();
		 // Null or empty text leaves the field unchanged.
		 if (!TextUtils.isEmpty(mobile)) {
			etAccount.setText(mobile);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
}
