/*
 * Binds a third-party login to an account through a phone number and an SMS verification code. Two
 * requests, "genMobileVerifyCode" and "signin", are told apart by thread name in the callbacks.
 * isSend is set when a code request goes out and cleared in uiFinish for that request, which
 * blocks repeat sends. The send button's countdown starts only after the code request succeeds.
 * The countdown uses the BindPhoneCountDown singleton, which a successful sign-in cancels and
 * resets before handing the result to BindAccountActivity and going home.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.BindAccountActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.SendValidateButton;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.CountDown.BindPhoneCountDown;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;

import java.util.TimerTask;

public class BindPhoneFragment extends BaseFragment implements TextWatcher{
	private Button btn_login;
	private EditText et_phone, et_code;
	private SendValidateButton svb_code;

	private String phone, code;
	/**
	 * password is never assigned, so sign-in and handlerLoginInfo get an empty password for phone
	 * binding.
	 */
	private String username = "", password = "";
	private String access_token, openid, thirdPlatform;
	/**
	 * While true, further taps on the send-code button are ignored.
	 */
	private boolean isSend = false;

	/**
	 * Optional listener. It is called after validation passes and before the sign-in request is
	 * posted, whatever the outcome.
	 */
	public nextClickListener listener;

	public interface nextClickListener {
		void nextClick();
	}

	public void setOnNextClickListener(nextClickListener listener) {
		this.listener = listener;
	}
	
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

		View view = inflater.inflate(R.layout.fragment_for_bind_phone,container,false);
		btn_login = (Button) view.findViewById(R.id.btn_login);
		et_phone = (EditText) view.findViewById(R.id.et_phone);
		et_code = (EditText) view.findViewById(R.id.et_code);
		svb_code = (SendValidateButton) view.findViewById(R.id.svb_code);
		
		// The click handler is set here, while the text watchers and the send-code listener are
		// attached in onActivityCreated.
		btn_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				phone = et_phone.getText().toString().trim();
				code = et_code.getText().toString().trim();
				// Checks run in order: empty phone, then format via CheckUtil.checkPhone, then
				// empty code. Only the first failure is shown.
				if (phone.equals("")) {
					Toast.makeText(getActivity(), R.string.hint_input_navi_mobile, Toast.LENGTH_LONG).show();
				} else if (!CheckUtil.checkPhone(phone)) {
					Toast.makeText(getActivity(), R.string.mobile_error, Toast.LENGTH_LONG).show();
				} else if (code.equals("")) {
					Toast.makeText(getActivity(), R.string.input_verification_code, Toast.LENGTH_LONG).show();
				} else {
                    if (listener != null) {
                        listener.nextClick();
                    }
					// The phone goes in the user-name slot, with an empty password and the typed
					// code as verifyCode.
					netLogin(phone, "", code,thirdPlatform,openid,access_token,"");
				}
			}
		});
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		btn_login.setBackgroundResource(R.color.gray);
		btn_login.setEnabled(false);
		et_phone.addTextChangedListener(this);
		et_code.addTextChangedListener(this);
		// The same singleton is looked up in uiSuccess to stop and reset the countdown.
		BindPhoneCountDown timerTaskList = BindPhoneCountDown.getInstance();
		svb_code.setCountDownTimerInterface(timerTaskList);
		svb_code.setmListener(new SendValidateButton.SendValidateButtonListener() {

			@Override
			public void onClickSendValidateButton() {
				// A second tap before uiFinish clears isSend does nothing.
				if (!isSend) {
					phone = et_phone.getText().toString().trim();
					if (phone.equals("")) {
						Toast.makeText(getActivity(), R.string.hint_input_navi_mobile, Toast.LENGTH_LONG).show();
					} else if (!CheckUtil.checkPhone(phone)) {
						Toast.makeText(getActivity(), getString(R.string.mobile_error), Toast.LENGTH_LONG).show();
					} else {
						sendVerifyCode();
					}
				}

			}

			@Override
			public void onTick() {
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Requires exact lengths. Example: 11 phone characters with a 5-character code keeps the
		// button disabled; a 6th code character enables it.
		if (et_phone.getText().length() == 11 && et_code.getText().length() == 6) {
			btn_login.setBackgroundResource(R.drawable.bg_common_select);
			btn_login.setEnabled(true);
		} else {
			btn_login.setBackgroundResource(R.color.gray);
			btn_login.setEnabled(false);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	private void sendVerifyCode() {

		// Set before posting and cleared in uiFinish once the "genMobileVerifyCode" reply ends.
		isSend = true;
		String params = PackagePostData.genMobileVerifyCodeV2(phone, 6);
		netPost("genMobileVerifyCode", params, OFBaseBean.class);
	}

	private void netLogin(String userName, String password, String verifyCode,  String thirdPlatform, String openId, String accessToken, String loginToken) {
		showProgressHUD("","signin");
		String params = PackagePostData.appUserSignin(userName, password, verifyCode, thirdPlatform, openId, accessToken, loginToken);
		netPost("signin", params, SigninBean.class);
	}
	
	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("signin".equals(msg.threadName)) {
			SigninBean bean = (SigninBean) msg.responsebean;
			// The activity receives the user name returned in bean.detail, not the typed phone.
			if (bean.detail != null) {
				// 登录成功后停止验证码倒计时并重置
				BindPhoneCountDown timerTaskList = BindPhoneCountDown.getInstance();
				// If a countdown task is queued, it is cancelled and popped, and the time is reset
				// to 60. With an empty stack, nothing is reset.
				if(!timerTaskList.empty()){
					TimerTask mTask = timerTaskList.peek();
					if(mTask!=null){
						mTask.cancel();
					}
	
					timerTaskList.pop();
					timerTaskList.setTime(60);
				}

				((BindAccountActivity) getActivity()).handlerLoginInfo(bean, bean.detail.userName, password, bean.detail.loginToken, thirdPlatform, openid,access_token);
				AndroidUtils.goHome(getActivity(), false);
			}
		} else if ("genMobileVerifyCode".equals(msg.threadName)) {
            // The countdown starts only after the code request succeeds, so a failed send leaves
            // the button ready to tap again.
            svb_code.startTickWork();
        }
	}
	
	@Override
	public void uiError(OFNetMessage msg) {
		super.uiError(msg);
		if ("signin".equals(msg.threadName)) {
		} else if ("genMobileVerifyCode".equals(msg.threadName)) {

		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		// super hides the HUD. Clearing isSend afterwards lets the user request another code.
		super.uiFinish(msg);
		if ("genMobileVerifyCode".equals(msg.threadName)) {
			isSend = false;
		}
	}
}
