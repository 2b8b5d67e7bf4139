/*
 * Registers an account with a phone number, an SMS verification code and a password. Sending a
 * code is guarded by isSend and drives a SendValidateButton countdown backed by the shared
 * RegisterCountDown, so a countdown begun earlier resumes here. The register button works only
 * while the agreement box is checked; a tap validates the inputs and posts "appUserRegister". On a
 * response with details the countdown is reset, the login info stored and the home screen opened.
 * Back returns the typed phone to the caller with result code 1001.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.Constants;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.SendValidateButton;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.CountDown.RegisterCountDown;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;

import java.util.TimerTask;

public class QuickRegisterActivity extends BaseActivtiy {
	private TextView tvPhoneSend;
	private EditText etPhone, etCode, etPass;
	private TextView tvRegister, tvLogin, quick_serice;
	private SendValidateButton svbCode;
	private CheckBox imgEye, cbAgree;
	/**
	 * Trimmed copies of the inputs, refreshed on the register tap and on back; the requests read
	 * these fields, not the views.
	 */
	private String phone, dynamicCode, pass;
	private String phoneNumber;
	private ForegroundColorSpan redColorSpan = new ForegroundColorSpan(
			Color.parseColor("#FF0000"));
	/**
	 * True while a code request is in flight; uiFinish resets it, so a second tap cannot send
	 * another request meanwhile.
	 */
	private boolean isSend = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_register);
		initView();
	}

	private void initView() {
		setTitles(getString(R.string.phone_quick_register));
		tvPhoneSend = findViewById(R.id.tv_phone_send);
		etPhone = findViewById(R.id.et_phone);
		etCode = findViewById(R.id.et_code);
		etPass = findViewById(R.id.et_account_pass);
		tvRegister = findViewById(R.id.btn_register);
		svbCode = findViewById(R.id.svb_code);
		imgEye = findViewById(R.id.img_eye);
		cbAgree = findViewById(R.id.cb_agree);
		tvLogin = findViewById(R.id.tv_login);
		quick_serice = findViewById(R.id.quick_serice);

		// The number shown in the problem text and dialed when its link is tapped.
		phoneNumber = Constants.CompanyPhone;
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getResources().getString(R.string.agree_app_agreement));
		// The link spans the agreement text from index 2 to the end and opens HelpServiceActivity
		// with requested_page_key "0"; updateDrawState drops the underline and uses the
		// service_tip_hint color.
		spannableStringBuilder.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(QuickRegisterActivity.this,HelpServiceActivity.class);
				intent.putExtra("requested_page_key", "0");
				startActivity(intent);
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
				ds.clearShadowLayer();
				ds.setColor(getResources().getColor(com.tordalia.vhr.R.color.service_tip_hint));
			}
		},2,spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A transparent highlight keeps the tapped link from showing a colored background.
		quick_serice.setHighlightColor(getResources().getColor(
				com.tordalia.network.R.color.transparent));
		// LinkMovementMethod routes taps to the ClickableSpan; without it the text would not react
		// to clicks.
		quick_serice.setMovementMethod(LinkMovementMethod.getInstance());
		quick_serice.setText(spannableStringBuilder);
		// The placeholder in the string resource receives phoneNumber.
		String registerProblem = String
				.format(getResources().getString(
						R.string.quick_register_problem), phoneNumber);
		SpannableString registerProblemStr = new SpannableString(
				registerProblem);
		// Clickable from index 20 to the end; a tap dials phoneNumber, drawn red without
		// underline.
		registerProblemStr.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				AndroidUtils.startDial(QuickRegisterActivity.this, phoneNumber);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
				ds.clearShadowLayer();
				ds.setColor(Color.RED);
			}
		},20, registerProblemStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tvPhoneSend.setHighlightColor(getResources().getColor(com.tordalia.network.R.color.transparent));
		tvPhoneSend.setMovementMethod(LinkMovementMethod.getInstance());
		tvPhoneSend.setText(registerProblemStr);

		imgEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the password as plain text, unchecked masks it again.
				if (isChecked) {
					etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Puts the cursor back at the end after the transformation changes.
				etPass.setSelection(etPass.length());
			}
		});

		cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// The register button is enabled and styled as selectable only while the agreement
				// box is checked.
				if (isChecked) {
					tvRegister.setBackgroundResource(R.drawable.bg_common_select);
					tvRegister.setEnabled(true);
				} else {
					tvRegister.setBackgroundResource(R.color.ltgray);
					tvRegister.setEnabled(false);
				}
			}
		});

		tvRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phone = etPhone.getText().toString().trim();
				dynamicCode = etCode.getText().toString().trim();
				pass = etPass.getText().toString().trim();
				// Checks run in order: empty phone, phone format through CheckUtil, empty code,
				// empty password; the first failure shows a toast and no request is sent.
				if (phone.equals("")) {
					Toast.makeText(QuickRegisterActivity.this,R.string.hint_input_navi_mobile, Toast.LENGTH_LONG).show();
				} else if (!CheckUtil.checkPhone(phone)) {
					Toast.makeText(QuickRegisterActivity.this,R.string.mobile_error, Toast.LENGTH_LONG).show();
				} else if (dynamicCode.equals("")) {
					Toast.makeText(QuickRegisterActivity.this,R.string.input_verification_code, Toast.LENGTH_LONG).show();
				} else if (pass.equals("")) {
					Toast.makeText(QuickRegisterActivity.this,R.string.input_password, Toast.LENGTH_LONG).show();
				} else {
					register();
				}
			}
		});

		// RegisterCountDown is a shared instance; a task still held in it means a countdown is
		// running, so the button resumes ticking rather than allowing an immediate resend.
		RegisterCountDown timerTaskList = RegisterCountDown.getInstance();
		svbCode.setCountDownTimerInterface(timerTaskList);

		if (!timerTaskList.empty()) {
			svbCode.startTickWork();
		}
		svbCode.setmListener(new SendValidateButton.SendValidateButtonListener() {
					@Override
					public void onTick() {
					}

					@Override
					public void onClickSendValidateButton() {
						// Taps are ignored until the current code request finishes.
						if (!isSend) {
							phone = etPhone.getText().toString().trim();
							if (phone.equals("")) {
								Toast.makeText(QuickRegisterActivity.this,R.string.hint_input_navi_mobile,Toast.LENGTH_LONG).show();
							} else if (!CheckUtil.checkPhone(phone)) {
								Toast.makeText(QuickRegisterActivity.this,R.string.mobile_error, Toast.LENGTH_LONG).show();
							} else {
								// Set before posting, so the flag is already on when another tap
								// arrives.
								isSend = true;
								sendVerifyCode();
							}
						}
					}
				});

		tvLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuickRegisterActivity.this.finish();
			}
		});
		// Prefills the phone from the register_phone extra, the key onBackPressed also writes.
		phone = getIntent().getStringExtra("register_phone");
		if(!TextUtils.isEmpty(phone)){
			etPhone.setText(phone);
		}
		if(!TextUtils.isEmpty(dynamicCode)){
			etCode.setText(dynamicCode);
		}
		if(!TextUtils.isEmpty(pass)){
			etPass.setText(pass);
		}
	}

	/**
	 * 发送验证码请求
	 */
	private void sendVerifyCode() {
		// Posted as "genMobileVerifyCode"; the countdown starts only after this succeeds in
		// uiSuccess, and isSend is cleared in uiFinish.
		String content = PackagePostData.genMobileVerifyCodeV2(phone,
				4);
		netPost("genMobileVerifyCode", content, OFBaseBean.class);
	}

	/**
	 * 用户注册请求
	 */
	private void register() {
		// Reads the fields filled by the register click, so they must be set before this is
		// called.
		String content = PackagePostData.appUserRegister("", pass, phone, "",
				phone, dynamicCode);
		netPost("appUserRegister", content, SigninBean.class);
	}

	private void mobileValidate() {
		String content = PackagePostData.mobileValidateV2(dynamicCode, phone,
				4);
		netPost("mobileValidateV2", content, OFBaseBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		if ("appUserRegister".equals(netMessage.threadName)) {
			SigninBean responsebean = (SigninBean) netMessage.responsebean;
			// Only a response with detail counts as a successful registration; otherwise the
			// screen stays open.
			if (responsebean.detail != null) {
				RegisterCountDown timerTaskList = RegisterCountDown
						.getInstance();
				// Cancels and pops the running countdown task and sets the time back to 60, so a
				// later countdown starts from the full value.
				if (!timerTaskList.empty()) {
					TimerTask mTask = timerTaskList.peek();
					if (mTask != null) {
						mTask.cancel();
					}
					timerTaskList.pop();
					timerTaskList.setTime(60);
				}
				// Stores the login with the server's userName and loginToken and the password
				// typed here.
				handlerLoginInfo(responsebean, responsebean.detail.userName, pass,
						responsebean.detail.loginToken, "", "", "");
				AndroidUtils.goHome(QuickRegisterActivity.this, false);

			}
		} else if ("genMobileVerifyCode".equals(netMessage.threadName)) {
			// Skips starting the countdown if the activity is already closing.
			if (!isFinishing()) {
				svbCode.startTickWork();
			}
		}
	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		super.uiError(netMessage);
	}

	@Override
	public void uiFinish(OFNetMessage netMessage) {
		super.uiFinish(netMessage);
		// Cleared for every finished code request that reaches this callback, so the button can
		// send again.
		if ("genMobileVerifyCode".equals(netMessage.threadName)) {
			isSend = false;
		}
	}
	@Override
	public void onBackPressed() {
		// Refreshes all three fields from the views, but only the phone goes into the result.
		phone = etPhone.getText().toString().trim();
		dynamicCode = etCode.getText().toString().trim();
		pass = etPass.getText().toString().trim();
		Intent intent=getIntent();
		intent.putExtra("register_phone",phone);
		// getIntent() returns the same Intent that just received register_phone, so the caller
		// gets the phone with result code 1001.
		setResult(1001,getIntent());
		finish();
	}
}
