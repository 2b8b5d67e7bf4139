/*
 * Second step of a password-reset flow: the user requests an SMS verification code for the mobile
 * number held by the hosting ForgetPassActivity, types it in, and has the server check it. Each
 * request goes out through netPost with a thread name, and uiSuccess and uiFinish compare that
 * name to tell which request finished. A shared ForgetPasswordCountDown singleton drives the send
 * button's countdown. It is attached when a SendCodeEvent arrives and cleared once validation
 * succeeds, after which the registered listener moves the flow on.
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
import com.tordalia.app.event.SendCodeEvent;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.ForgetPassActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.SendValidateButton;
import com.tordalia.app.utils.CountDown.ForgetPasswordCountDown;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;

import de.greenrobot.event.EventBus;

import java.util.TimerTask;

public class ForgetPassCodeFragment extends BaseFragment {
	private EditText etCode;
	private SendValidateButton svbCode;
	private Button btnNext;
	private String mMobile;
	private String mCode;
	/**
	 * Set while a code request is in flight so repeated taps on the send button don't post again;
	 * uiFinish clears it.
	 */
	private boolean isSend = false;
	/**
	 * Called only after the server accepts the code; if no listener is set, a successful
	 * validation changes nothing on screen.
	 */
	public nextClickListener listener;

	public interface nextClickListener {
		public void nextClick();
	}

	public void setOnNextClickListener(nextClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy, so SendCodeEvent reaches the fragment for its
		// whole lifetime, even before its view exists.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View settingView = inflater.inflate(R.layout.fragment_forget_pass_code, container, false);
		etCode = (EditText) settingView.findViewById(R.id.et_code);
		svbCode = (SendValidateButton) settingView.findViewById(R.id.svb_code);
		btnNext = (Button) settingView.findViewById(R.id.tv_next);
		return settingView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming means a code made only of spaces is rejected as empty.
				mCode = etCode.getText().toString().trim();
				if (mCode.equals("")) {
					Toast.makeText(getActivity(), R.string.input_verification_code, Toast.LENGTH_LONG).show();
				} else {
					mobileValidate();
				}
			}
		});

		svbCode.setmListener(new SendValidateButton.SendValidateButtonListener() {

			@Override
			public void onTick() {
			}

			@Override
			public void onClickSendValidateButton() {
				if (!isSend) {
					sendVerifyCode();
				}
			}
		});
	}

	private void sendVerifyCode() {
		// The mobile number is read from the activity on each send rather than cached, so this
		// cast needs the fragment to be hosted by ForgetPassActivity.
		mMobile = ((ForgetPassActivity) getActivity()).mMobile;
		if (TextUtils.isEmpty(mMobile)) {
			Toast.makeText(getActivity(), R.string.hint_input_navi_mobile, Toast.LENGTH_LONG).show();
			return;
		}
		isSend = true;
		String params = PackagePostData.genMobileVerifyCodeV2(mMobile, 3);
		netPost("genMobileVerifyCode", params, OFBaseBean.class);
		// The countdown starts at once, without waiting for the server reply.
		svbCode.startTickWork();
	}

	private void mobileValidate() {
		mMobile = ((ForgetPassActivity) getActivity()).mMobile;
		// With no mobile number the tap is ignored without any message.
		if (!TextUtils.isEmpty(mMobile)) {
			String params = PackagePostData.mobileValidateV2(mCode, mMobile, 3);
			netPost("mobileValidateV2", params, OFBaseBean.class);
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("mobileValidateV2".equals(msg.threadName)) {
			if (listener != null) {
				// stop the running countdown and reset it before moving on
				ForgetPasswordCountDown timerTaskList = ForgetPasswordCountDown.getInstance();
				if (!timerTaskList.empty()){
					TimerTask mTask = timerTaskList.peek();
					if (mTask != null){
						mTask.cancel();
					}
					timerTaskList.pop();
					timerTaskList.setTime(60);
				}
				listener.nextClick();
			}
		}
	}

	/**
	 * Runs on the main thread because it touches the button; it binds the shared countdown to the
	 * button so ticking follows the singleton's state.
	 */
	public void onEventMainThread(SendCodeEvent event) {
		ForgetPasswordCountDown forgetPasswordCountDown = ForgetPasswordCountDown.getInstance();
		svbCode.setCountDownTimerInterface(forgetPasswordCountDown);
		svbCode.startTickWork();
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
		if ("genMobileVerifyCode".equals(msg.threadName)) {
			// Reset on finish rather than on success, so a failed request also lets the user send
			// again.
			isSend = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
