/*
 * Screen that binds a third-party login to an existing account using a user name and password.
 * onCreate reads access_token, openid and thirdPlatform from the arguments, onCreateView finds the
 * views, and onActivityCreated wires the listeners, so the views must exist before listeners are
 * attached. The login button is enabled only while both fields hold text. A valid tap posts a
 * "signin" request through the inherited netPost. On success with detail, the result goes to the
 * hosting BindAccountActivity and the app goes home.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.BindAccountActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.OFNetMessage;

public class BindAccountFragment extends BaseFragment implements TextWatcher{
	private Button tv_login;
	private EditText et_account,et_account_pass;
	private CheckBox img_eye;
	private String username, password;
	/**
	 * These stay null when there are no arguments or a key is missing. They are sent as they are
	 * in the sign-in request.
	 */
	private String access_token, openid, thirdPlatform;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			access_token = getArguments().getString("access_token");
			openid = getArguments().getString("openid");
			thirdPlatform = getArguments().getString("thirdPlatform");
		}
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_for_bind_account,container,false);
		tv_login = (Button) view.findViewById(R.id.tv_login);
		et_account = (EditText) view.findViewById(R.id.et_account);
		et_account_pass = (EditText) view.findViewById(R.id.et_account_pass);
		img_eye = (CheckBox) view.findViewById(R.id.img_eye);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The button starts disabled and gray. Only onTextChanged enables it again.
		tv_login.setBackgroundResource(R.color.gray);
		tv_login.setEnabled(false);
		// When checked, the password is shown in plain text; when unchecked, it is masked.
		img_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					et_account_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					et_account_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Switching the transformation method moves the cursor, so this puts it back at
				// the end of the text.
				et_account_pass.setSelection(et_account_pass.length());
			}
		});

		// Both fields share this fragment as their watcher, so an edit in either one re-checks the
		// button state.
		et_account.addTextChangedListener(this);
		et_account_pass.addTextChangedListener(this);
		
		tv_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				username = et_account.getText().toString().trim();
				password = et_account_pass.getText().toString().trim();
				// The values are trimmed here, but the watcher checks untrimmed length.
				// Whitespace-only input can therefore enable the button and still end here: "  "
				// in both fields shows the account-and-password toast.
				if (username.equals("") && password.equals("")) {
					Toast.makeText(getActivity(), R.string.hint_empty_account_and_pass, Toast.LENGTH_LONG).show();
				} else if (username.equals("")) {
					Toast.makeText(getActivity(), R.string.hint_empty_account, Toast.LENGTH_LONG).show();
				} else if (password.equals("")) {
					Toast.makeText(getActivity(), R.string.input_password, Toast.LENGTH_LONG).show();
                } else {
					// The verifyCode and loginToken arguments are sent as empty strings.
					netLogin(username, password, "",thirdPlatform,openid,access_token,"");
				}
			}
		});
	}
	private void netLogin(String userName, String password, String verifyCode,  String thirdPlatform, String openId, String accessToken, String loginToken) {
		// The HUD and the request share the name "signin", which is how uiSuccess recognises this
		// reply.
		showProgressHUD("","signin");
		String params = PackagePostData.appUserSignin(userName, password, verifyCode, thirdPlatform, openId, accessToken, loginToken);
		netPost("signin", params, SigninBean.class);
	}
	
	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("signin".equals(msg.threadName)) {
			SigninBean bean = (SigninBean) msg.responsebean;
			// With no detail, nothing beyond the base handling happens. With detail, the host must
			// be a BindAccountActivity for the cast on the next line to work.
			if (bean.detail != null) {
				((BindAccountActivity) getActivity()).handlerLoginInfo(bean, username, password, bean.detail.loginToken, thirdPlatform, openid,access_token);
				AndroidUtils.goHome(getActivity(), false);
			}
		}
	}
	
	@Override
	public void uiError(OFNetMessage msg) {
		super.uiError(msg);
		if ("signin".equals(msg.threadName)) {
		}
	}
	
	@Override
	public void uiFailure(OFNetMessage msg) {
		super.uiFailure(msg);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Uses raw field lengths. Example: account "a" with an empty password keeps the button
		// gray and disabled.
		if (et_account.getText().length() != 0 && et_account_pass.getText().length() != 0) {
			tv_login.setBackgroundResource(R.drawable.bg_common_select);
			tv_login.setEnabled(true);
		} else {
			tv_login.setBackgroundResource(R.color.gray);
			tv_login.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
