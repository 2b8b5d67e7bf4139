/*
 * Changes the signed-in user's password and then signs in again with the new one. The button
 * handler checks the four fields locally before posting the change. The reply tagged "passChange"
 * triggers modifyPassEnd, which stops photo transfers, clears the saved car list and the default
 * car, and posts a sign-in. The "signin" reply stores the login data, clears the message counts,
 * saves chat preferences, finishes every activity on the stack and opens MainTabActivity. The
 * newPass field carries the new password from the click handler to both later steps.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.network.OFNetMessage;
import com.tordalia.roadlens.service.PhotoDownloadService;

public class ChangePassActivity extends BaseActivtiy {

    private TextView nameText;
    private EditText oldPassEdit;
    private EditText newPassEdit;
    private EditText rePassEdit;
    private Button  alterPassButton;
    /**
     * Read from preferences in initView and reused for the sign-in request and the chat
     * preferences.
     */
    String userName;
    String newPass;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_change_pass);
        setTitles(getResources().getString(R.string.change_password));
        initView();
    }

    private void initView() {
        nameText=(TextView) findViewById(R.id.nameText);
        userName=MyApplication.getPref().username;
        nameText.setText(userName);
        oldPassEdit=(EditText) findViewById(R.id.oldPassEdit);
        newPassEdit=(EditText) findViewById(R.id.newPassEdit);
        rePassEdit=(EditText) findViewById(R.id.rePassEdit);
        alterPassButton=(Button) findViewById(R.id.alterPassButton);
        alterPassButton.setOnClickListener(new View.OnClickListener() {       
            @Override
            public void onClick(View v) {
                // The name is read back from the label, which initView filled from preferences.
                String username=nameText.getText().toString();
                String oldpw=oldPassEdit.getText().toString();
                String newpw=newPassEdit.getText().toString();
                String newpwagain=rePassEdit.getText().toString();
                if(AndroidUtils.isStringEmpty(username)){
                    showToast(getString(R.string.inputName));
                }else if(AndroidUtils.isStringEmpty(oldpw)){
                    showToast(getString(R.string.inputOldPass));
                }else if(AndroidUtils.isStringEmpty(newpw)){
                    showToast(getString(R.string.inputNewPass));
                }else if(AndroidUtils.isStringEmpty(newpwagain)){
                    showToast(getString(R.string.inputRePass));
                }else if(newpw.length()<6||newpwagain.length()<6){
                    showToast(getString(R.string.passLessThan6));
                }else if(!newpw.equals(newpwagain)){
                    showToast(getString(R.string.passNotSame));
                }else{
                    showProgressHUD(getString(R.string.doingNow),"passChange");
                    // Kept for modifyPassEnd and the sign-in reply, which need the new password
                    // after this handler has returned.
                    newPass=newpw;
                    String param=PackagePostData.changePassword(username,oldpw, newpw);
                    netPost("passChange", param, null);
                }       
            }
        });
    }
    
    private void modifyPassEnd() {
		PhotoDownloadService.stopAllDownloadAndUpload();
		SharedPreferences sharepre = UserPrefenrence.getSharedPreferences(this);
		SharedPreferences.Editor editor = sharepre.edit();
		// Empties the saved car list under "mycars" and clears the default car before signing in
		// again.
		editor.putString("mycars", "");
		editor.commit();
		MyApplication.setDefaultCar(null);

		showProgressHUD("", "signin");
		// Signs in with the user name read in initView and the new password, passing along the
		// stored third-party platform, open id and access token.
		String params = PackagePostData.appUserSignin(userName, newPass, "", MyApplication.getPref().third_platform, MyApplication.getPref().open_id, MyApplication.getPref().access_token, "");
		netPost("signin", params, SigninBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("passChange".equals(msg.threadName)) {
			showToast(getString(R.string.passSuss));
			modifyPassEnd();
		} else if ("signin".equals(msg.threadName)) {
			SigninBean beans = (SigninBean) msg.responsebean;
			// The user name here is read from preferences again, while the sign-in request used
			// the field set in initView.
			handlerLoginInfo(beans, MyApplication.getPref().username, newPass, beans.detail.loginToken, MyApplication.getPref().third_platform, MyApplication.getPref().open_id, MyApplication.getPref().access_token);
			MyApplication.messageCounts.clear();
			ChatConfiguration.saveUserPreferences(getBaseContext(), userName);
			// All stacked activities are finished before MainTabActivity starts, and this activity
			// also finishes itself afterwards.
			ActivityStack.getActivityManager().finishAllActivity();
			Intent intent = new Intent(ChangePassActivity.this, MainTabActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			finish();
		}
	}

	/**
	 * Errors, failures and completion are handled entirely by the base class.
	 */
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
