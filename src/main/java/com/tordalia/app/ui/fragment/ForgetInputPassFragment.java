/*
 * Takes a new password twice, with each eye checkbox switching its field between plain and masked
 * text. The password goes to the registered nextClickListener only when both trimmed entries are
 * non-empty and equal.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.base.BaseFragment;

public class ForgetInputPassFragment extends BaseFragment {
	private Button btnNext;
	private EditText etPassword,etDoublePass;
	private CheckBox cbPass,cbPassDouble;

	public interface nextClickListener{
		public void nextClick(String pass);
	}

	/**
	 * Set through setOnNextClickListener; while it is null, a valid click does nothing.
	 */
	public nextClickListener listener;

	public void setOnNextClickListener(nextClickListener listener){
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_input_pass, container, false);
		btnNext = (Button) view.findViewById(R.id.tv_next);
		etPassword = (EditText) view.findViewById(R.id.et_account_pass);
		etDoublePass = (EditText) view.findViewById(R.id.et_double_pass);
		cbPass = (CheckBox) view.findViewById(R.id.img_eye_pass);
		cbPassDouble = (CheckBox) view.findViewById(R.id.img_eye_double_pass);

		return view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values are trimmed, so leading and trailing spaces are ignored in the
				// comparison and dropped from the password passed on.
				String password = etPassword.getText().toString().trim();
				String doublePass = etDoublePass.getText().toString().trim();
				// The first failing check shows its message and stops. An empty password shows
				// input_password, while an empty confirmation and a mismatch both show
				// password_must_same.
				if(TextUtils.isEmpty(password)){
					Toast.makeText(getActivity(), R.string.input_password, Toast.LENGTH_LONG).show();
				}else if(TextUtils.isEmpty(doublePass)){
					Toast.makeText(getActivity(), R.string.password_must_same, Toast.LENGTH_LONG).show();
				}else if(!doublePass.equals(password)){
					Toast.makeText(getActivity(), R.string.password_must_same, Toast.LENGTH_LONG).show();
				}else{
					if(listener != null){
						listener.nextClick(password);
					}
				}
			}
		});

		// When checked, the text is shown in plain form; when unchecked, it is masked again.
		cbPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					//显示密码
					etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					//隐藏密码
					etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// 用以显示时保持光标不变在最后
				etPassword.setSelection(etPassword.length());
			}
		});
		// Same toggle for the confirmation field, so each field can be revealed on its own.
		cbPassDouble.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					//显示密码
					etDoublePass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					//隐藏密码
					etDoublePass.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// 用以显示时保持光标不变在最后
				etDoublePass.setSelection(etDoublePass.length());
			}
		});
	}
}
