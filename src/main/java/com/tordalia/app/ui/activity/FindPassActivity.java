/*
 * Password-recovery form: the user enters a login name, phone number and optional mail address,
 * and the send button posts a passReset request to MyApplication.APP_URL. The server's reply
 * message is shown in a reminder dialog, and the screen stays open afterwards.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.PassResetBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;

public class FindPassActivity extends BaseActivtiy implements View.OnClickListener {

	Button leftDefaultButton;
	Button rightDefaultButton;
	private LinearLayout mailLayout;
	private LinearLayout phoneLayout;
	private EditText mEditLoginName;
	private EditText mEditPhone;
	private Button mBtnSendPsw;
	private EditText mEditMail;
	private int isMail = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_psw);
		setTitles(getString(R.string.forgetPass));
		phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
		mailLayout = (LinearLayout) findViewById(R.id.ll_mail);
		mEditLoginName = (EditText) findViewById(R.id.et_loginName);
		mEditPhone = (EditText) findViewById(R.id.et_phoneNum);
		mEditMail = (EditText) findViewById(R.id.et_mailaddress);
		mBtnSendPsw = (Button) findViewById(R.id.btn_sendPsw);
		mBtnSendPsw.setOnClickListener(this);
	}

	/**
	 * Login name and phone are required after trimming; the first empty one produces a toast and
	 * false, so when both are empty only the name toast shows. The mail field is not checked and
	 * may be sent empty.
	 */
	private boolean check() {
		if (AndroidUtils.isStringEmpty(mEditLoginName.getText().toString().trim())) {
			showToast(getString(R.string.writeUseName));
			return false;
		}
		if (AndroidUtils.isStringEmpty(mEditPhone.getText().toString().trim())) {
			showToast(getString(R.string.writeUsePhone));
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// Other views sharing this listener are ignored; only the send button triggers validation
		// and the request.
		if (v.equals(mBtnSendPsw)) {
			if (check()) {
				netForgetWord(mEditLoginName.getText().toString().trim(), mEditPhone.getText().toString().trim(), mEditMail.getText().toString()
						.trim());
			}
		}
	}

	public void netForgetWord(String userName, String phoneNum, String mailAddr) {
		showProgressHUD(getString(R.string.passDoing), "passReset");
		// isMail is never changed in this class, so the request always carries 0 for it.
		String param = PackagePostData.userPasswordReset(userName, isMail, phoneNum, mailAddr);
		netPost("passReset", MyApplication.APP_URL, param, PassResetBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		String threadName = msg.threadName;
		// Only the passReset reply opens the dialog, with its text taken from detail.msg of the
		// response.
		if ("passReset".equals(threadName)) {
			PassResetBean passBean = (PassResetBean) msg.responsebean;
			OFAlertDialog dialog = new OFAlertDialog(this);
			dialog.setTitles(R.string.remind);
			dialog.setMessage(passBean.detail.msg);
			dialog.show();
		}
	}
}
