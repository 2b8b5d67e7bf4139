/*
 * Marked deprecated. Lets the user edit their mobile number, prefilled from preferences, and posts
 * it to MyApplication.APP_URL after checking its format. Any successful reply finishes the
 * activity with RESULT_OK and the entered number under "phone".
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.network.OFNetMessage;

@Deprecated
public class ChangePhoneActivity extends BaseActivtiy {

	private EditText phoneEdit;
	private Button phoneButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_change_phone);
		setTitles(getString(R.string.change_phone));
		initView();
	}

	private void initView() {
		phoneEdit = (EditText) findViewById(R.id.phoneEdit);
		phoneEdit.setText(MyApplication.getPref().mobile);
		phoneButton = (Button) findViewById(R.id.phoneButton);
		phoneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String mobile=phoneEdit.getText().toString();
				if(AndroidUtils.isStringEmpty(mobile)){
					showToast(getString(R.string.input11));
				}else if(mobile.length()!=11||!CheckUtil.checkPhone(mobile)){
					showToast(getString(R.string.phoneOnlyNum));
				}else{
					showProgressHUD(getString(R.string.doingNow),"passChange");
					String param=PackagePostData.updateUserInfoMobile(MyApplication.getPref().username,mobile); /*用户名,联系电话*/
					// Uses the netPost form that takes an explicit URL, with the tag
					// "phoneChange".
					netPost("phoneChange", MyApplication.APP_URL, param, null);
				}
				
			}
		});
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		// The editor is committed on every reply, but the new number is saved under "mobile" only
		// for the "phoneChange" tag. The result is set and the activity finishes in either case.
		SharedPreferences sharef = UserPrefenrence.getSharedPreferences(this);
		SharedPreferences.Editor editor = sharef.edit();
		if("phoneChange".equals(msg.threadName)){
			editor.putString("mobile", phoneEdit.getText().toString());
			showToast(getString(R.string.phoneSuss));
		}
		editor.commit();
		Intent intent=new Intent();
		// The number is read from the field again, not from the reply.
		intent.putExtra("phone", phoneEdit.getText().toString());
		setResult(RESULT_OK, intent);
		finish();

	}

	@Override
	public void uiError(OFNetMessage msg) {
		super.uiError(msg);
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		super.uiFailure(msg);
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
	}
}
