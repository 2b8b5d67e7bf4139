/*
 * Shows the stored mobile number and whether it is certified, which holds when the stored pass
 * value is 1. Both buttons open MobileApproveActivity for a result, except for a "demo" user name,
 * which gets a dialog instead. A successful result updates the screen to certified and passes
 * RESULT_OK on to this screen's caller.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.oxygen.widget.OFAlertDialog;

public class PhoneApproveActivity extends BaseActivtiy{
	public static final int TOCHANGEPHONE=10111;
	/**
	 * Used as the request code by both buttons, so onActivityResult handles approving and changing
	 * the same way.
	 */
	public static final int TOAPPROVEPHONE=10112;
	private Button btn_approve,btn_change;
	private TextView tv_approve,tv_phone,tv_tips;
	ChatConfiguration  mConfig;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_phone_approve);
		setTitles(getString(R.string.phone_set));
		initView();
		 // Built after initView, which only wires listeners; mConfig is read only when a button is
		 // clicked.
		 mConfig = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(this));
	}
	private void initView() {
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.setText(MyApplication.getPref().mobile);
		tv_tips=(TextView)findViewById(R.id.tv_tips);
		tv_approve = (TextView) findViewById(R.id.tv_approve);
		btn_approve = (Button) findViewById(R.id.btn_approve);
		btn_change = (Button) findViewById(R.id.btn_change);
		if(1==MyApplication.getPref().pass){
			tv_approve.setText(getString(R.string.certified));
			tv_tips.setVisibility(View.GONE);
			// A certified number hides the approve button, leaving only the change button.
			btn_approve.setVisibility(View.GONE);
		}else{
			tv_tips.setVisibility(View.VISIBLE);
			tv_approve.setText(getString(R.string.not_certified));
		}
		
		btn_approve.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Comparison ignores case, so "Demo" is treated the same.
				if(!"demo".equalsIgnoreCase(mConfig.userName)){
					startActivityForResult(new Intent(PhoneApproveActivity.this,MobileApproveActivity.class), TOAPPROVEPHONE);
				}else{
					showDemoDialog();
				}
			}
		});
		btn_change.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!"demo".equalsIgnoreCase(mConfig.userName)){
					Intent intent=new Intent(PhoneApproveActivity.this,MobileApproveActivity.class);
					// The change flow differs from approval only by this false "approve" extra.
					intent.putExtra("approve", false);
					startActivityForResult(intent, TOAPPROVEPHONE);
				}else{
					showDemoDialog();
				}
			}
		});
	}
	 private void showDemoDialog(){
	    	OFAlertDialog dialog=new OFAlertDialog(this);
			dialog.setTitles(R.string.notice);
			dialog.setMessage(R.string.show_register_approve);
			dialog.setPositiveButtonListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Finishes every activity on the stack before opening login, so back does not
					// return here.
					ActivityStack.getActivityManager().finishAllActivity();
					Intent intent=new Intent(PhoneApproveActivity.this,NewLoginActivity.class);
					startActivity(intent);
				}
			});
			dialog.show();
	    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 if (requestCode == TOAPPROVEPHONE && resultCode == RESULT_OK) {
			 btn_approve.setVisibility(View.GONE);
			 // Without result data the old number stays displayed, though it is still marked
			 // certified.
			 if(data!=null){
				 String phone=data.getStringExtra("phone");
				 tv_phone.setText(phone);
			 }
				 
			 tv_approve.setText(getString(R.string.certified));
			 // Signals the caller that the certification changed.
			 setResult(RESULT_OK);
		 }
	}
}
