/*
 * Verifies the user's phone number, or replaces it, using an SMS code. The boolean extra "approve"
 * (default true) picks the mode, the request type (1 to verify, 2 to change) and which countdown
 * singleton drives the send button. The send button requests a code through genMobileVerCode, and
 * the submit button posts the number and code through mobileValidate. On success the number and a
 * pass flag are saved to the user preferences, an EventBus event is posted and the screen closes
 * with RESULT_OK.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.SendValidateButton;
import com.tordalia.app.utils.CountDown.MobileApproveCountDown;
import com.tordalia.app.utils.CountDown.MobileChangeApproveCountDown;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;

import de.greenrobot.event.EventBus;

import java.util.TimerTask;

public class MobileApproveActivity extends BaseActivtiy implements View.OnClickListener{
	private SendValidateButton btn_send;
	private Button btn_submit;
	private EditText et_phone;
	private EditText et_code;
	/**
	 * 1 in verify mode, 2 in change mode; sent with mobileValidate.
	 */
	int type;
	/**
	 * Set from the phone field before each request; both request methods read this field, not the
	 * EditText.
	 */
	String mobile;// 手机号
	boolean approve;
	/**
	 * True while a code request is in flight, so repeated taps do not send duplicate requests.
	 */
	private boolean isSend = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approve);
		initView();
	}

	private void initView() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_send = (SendValidateButton) findViewById(R.id.btn_send);
		// This id comes from com.iapppay_res.R, and onClick must switch on that same id.
		btn_submit = (Button) findViewById(com.iapppay_res.R.id.btn_submit);
		approve = getIntent().getBooleanExtra("approve", true);
		if (approve) {
			setTitles(R.string.mobile_approve);
			MobileApproveCountDown timerTaskList = MobileApproveCountDown.getInstance();
			btn_send.setCountDownTimerInterface(timerTaskList);
			// A countdown still pending from an earlier visit is resumed, so the button keeps
			// counting where it left off.
			if (!timerTaskList.empty()) {
				btn_send.startTickWork();
			}
			type = 1;
			if (!TextUtils.isEmpty(MyApplication.getPref().mobile)) {
				et_phone.setText(MyApplication.getPref().mobile);
				// A stored number is prefilled and locked, so verify mode can only confirm that
				// number.
				et_phone.setEnabled(false);
			}
		} else {
			MobileChangeApproveCountDown timerTaskList = MobileChangeApproveCountDown.getInstance();
			btn_send.setCountDownTimerInterface(timerTaskList);
			if (!timerTaskList.empty()) {
				// In change mode any pending countdown is cancelled, removed and its time reset to
				// 60, so a new countdown starts from the full value.
				TimerTask mTask = timerTaskList.peek();
				if (mTask != null) {
					mTask.cancel();
				}
				timerTaskList.pop();
				timerTaskList.setTime(60);
			}
			type = 2;
			setTitles(R.string.mobile_change);
		}
		btn_submit.setOnClickListener(this);
		
		btn_send.setmListener(new SendValidateButton.SendValidateButtonListener() {
			
			@Override
			public void onTick() {
			}
			
			@Override
			public void onClickSendValidateButton() {
					if(!isSend){
					mobile = et_phone.getText().toString().trim();
					// An empty number shows a toast and leaves isSend false, so the user can retry
					// at once.
					if(TextUtils.isEmpty(mobile)){
						Toast.makeText(MobileApproveActivity.this, getString(R.string.enter_phone_number), Toast.LENGTH_SHORT).show();
					}else{
						isSend = true;
						genMobileVerCode();
					}
				}
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		// Read here because mobileValidate uses the mobile field.
		mobile = et_phone.getText().toString().trim();
		switch (v.getId()) {
		case com.iapppay_res.R.id.btn_submit:
			if (TextUtils.isEmpty(mobile)) {
				Toast.makeText(this, getString(R.string.enter_phone_number),
						Toast.LENGTH_SHORT).show();
				break;
			}
			String verCode = et_code.getText().toString();
			if (TextUtils.isEmpty(verCode)) {
				Toast.makeText(
						this,
						getString(R.string.input_verification_code),
						Toast.LENGTH_SHORT).show();
				break;
			}
			mobileValidate(verCode);
			break;

		default:
			break;
		}
	}

	public void mobileValidate(String verCode) {
		this.showProgressHUD("mobileValidate");
		String params = PackagePostData.mobileValidate(mobile, verCode, type);
		this.netPost("mobileValidate", params, OFBaseBean.class);
	}

	public void genMobileVerCode() {
		this.showProgressHUD("genMobileVerCode");
		String params = PackagePostData.genMobileVerCode(mobile);
		this.netPost("genMobileVerCode", params, OFBaseBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("genMobileVerCode".endsWith(msg.threadName)) {
			Toast.makeText(this,
					getString(R.string.verification_code_sent),
					Toast.LENGTH_SHORT).show();
			// The countdown starts only after the server accepts the code request, and not on a
			// screen that is closing.
			if(!isFinishing()){
				btn_send.startTickWork();
			}
		} else if ("mobileValidate".endsWith(msg.threadName)) {
			SharedPreferences sharef = UserPrefenrence.getSharedPreferences(this);
			SharedPreferences.Editor editor = sharef.edit();
			// pass = 1 is written in both modes, and commit runs after both branches so all the
			// writes are saved together.
			editor.putInt("pass", 1);
			if (approve) {
				editor.putString("mobile", mobile);
				Toast.makeText(this,
						getString(R.string.authentication_success),
						Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
			} else {
				editor.putString("mobile", mobile);
				Toast.makeText(
						this,
						getString(R.string.replacement_success),
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				// Change mode returns the new number to the caller in the "phone" extra.
				intent.putExtra("phone", et_phone.getText() + "");
				setResult(RESULT_OK, intent);
			}
			editor.commit();
			// A new activity object is posted only as a signal to EventBus subscribers; it is
			// never started as a screen.
			EventBus.getDefault().post(new MobileApproveActivity());
			finish();
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
		// isSend is cleared only here, so sending stays blocked until uiFinish reports the code
		// request.
		if("genMobileVerCode".equals(msg.threadName)){
			isSend = false;
		}
	}
	
}
