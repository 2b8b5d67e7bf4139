/*
 * Settings screen that shows the stored account name and phone-certification state, then sends
 * each tapped row to its own activity through one onClick switch. Phone certification is started
 * for a result, and onActivityResult changes the status label when that request comes back with
 * RESULT_OK. The exit row signs out on the server, stops photo transfers, wipes the user
 * preferences and app-level caches, opens the login screen and finishes the activity stack. An
 * account named "demo" does not get phone certification; it gets a dialog that leads back to
 * login.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFBaseBean;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.roadlens.service.PhotoDownloadService;

import java.util.HashMap;

/**
 * Acts as its own click listener, so every row registered in onCreate is handled in onClick.
 */
public class SettingActivity extends BaseActivtiy implements View.OnClickListener
{
	private LinearLayout	ll_account, ll_message, address_management_ll, ll_phone, ll_bind_third_account, ll_pass, ll_person_info, ll_service;
	private LinearLayout	mLlVoliceSetting;
	private TextView		tv_phone_status;
	private TextView		exit, tv_account;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_setting);
		setTitles(R.string.setting);
		ll_account = (LinearLayout) findViewById(R.id.ll_account);
		tv_account = (TextView) findViewById(R.id.tv_account);
		ll_message = (LinearLayout) findViewById(R.id.ll_message);
		address_management_ll = (LinearLayout) findViewById(R.id.address_management_ll);
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		tv_phone_status = (TextView) findViewById(R.id.tv_phone_status);
		ll_bind_third_account = (LinearLayout) findViewById(R.id.ll_bind_third_account);
		ll_pass = (LinearLayout) findViewById(R.id.ll_pass);
		ll_person_info = (LinearLayout) findViewById(R.id.ll_person_info);
		ll_service = (LinearLayout) findViewById(R.id.ll_service);
		mLlVoliceSetting = (LinearLayout) findViewById(R.id.ll_message_setting);

		exit = (TextView) findViewById(R.id.exit);

		// A pass value of 0 shows "not certified"; any other value, such as 1 or 2, shows
		// "certified".
		if (MyApplication.getPref().pass == 0)
		{
			tv_phone_status.setText(getString(R.string.not_certified));
		} else
		{
			tv_phone_status.setText(getString(R.string.certified));
		}
		// When no username is stored, the account label keeps its layout text.
		if (MyApplication.getPref().username != null)
			tv_account.setText(MyApplication.getPref().username);
		tv_phone_status.setTextColor(getResources().getColor(R.color.tv_phone_status_color));

		ll_account.setOnClickListener(this);
		ll_message.setOnClickListener(this);
		address_management_ll.setOnClickListener(this);
		ll_phone.setOnClickListener(this);
		ll_bind_third_account.setOnClickListener(this);
		ll_pass.setOnClickListener(this);
		ll_person_info.setOnClickListener(this);
		ll_service.setOnClickListener(this);
		exit.setOnClickListener(this);
		mLlVoliceSetting.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		// Rows are told apart only by view id; a click on an id that is not listed does nothing.
		switch (view.getId())
		{
		case R.id.ll_account:
			Intent intent = new Intent(this, LogoutActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_message://消息设置
			intent = new Intent(this, MessageSwitchSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_message_setting://消息通知
			intent = new Intent(this, MessageSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.address_management_ll://地址管理
			intent = new Intent(this, ManageAddressActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_phone://手机认证
			// equalsIgnoreCase is called on the literal, so a null username goes on to
			// certification without throwing; "Demo" or "DEMO" gets the dialog.
			if (!"demo".equalsIgnoreCase(MyApplication.getPref().username))
			{
				// 10100 is the request code that onActivityResult checks before it updates the
				// status label.
				startActivityForResult(new Intent(this, PhoneApproveActivity.class), 10100);
			} else
			{
				showDemoDialog();
			}
			break;
		case R.id.ll_bind_third_account:
			Intent intentThirdAcount = new Intent(this, ManageThirdActivity.class);
			startActivity(intentThirdAcount);
			break;

		case R.id.ll_pass:
			Intent intent1 = new Intent(this, ChangePassActivity.class);
			startActivity(intent1);
			break;
		case R.id.ll_person_info:
			intent1 = new Intent(this, EditPersonInfoActivity.class);
			startActivity(intent1);
			break;
		case R.id.ll_service:
			intent1 = new Intent(this, HelpServiceActivity.class);
			// The page key is sent as the string "0", not an int, so the receiver must read it as
			// a string extra.
			intent1.putExtra("requested_page_key", "0");
			startActivity(intent1);
			break;

		case R.id.exit:
			// The sign-out request is sent first, while the stored userId is still there; the
			// preferences are cleared a few lines below.
			netPost("vehicleProperty", PackagePostData.signout(MyApplication.getPref().userId), OFBaseBean.class);
			PhotoDownloadService.stopAllDownloadAndUpload();
			// commit writes synchronously, so the wiped preferences are on disk before the login
			// screen starts.
			SharedPreferences sharepre = UserPrefenrence.getSharedPreferences(this);
			SharedPreferences.Editor editor = sharepre.edit();
			editor.clear();
			editor.commit();
			// Drops the in-memory default car and swaps in an empty message-count map, so the next
			// account does not see the old user's state.
			MyApplication.setDefaultCar(null);
			MyApplication.messageCounts = new HashMap<String, Integer>();

			Intent intentLogin = new Intent(this, NewLoginActivity.class);
			intentLogin.putExtra("isBack", false);
			startActivity(intentLogin);

			// The XMPP service is stopped and the tracked activities are finished only after the
			// login intent has been started.
			MyApplication app = (MyApplication) getApplication();
			app.stopXmppService();
			ActivityStack stack = ActivityStack.getActivityManager();
			stack.finishAllActivity();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a successful return from request 10100 updates the label; a cancel leaves the
		// previous text.
		if (requestCode == 10100 && resultCode == Activity.RESULT_OK)
		{
			tv_phone_status.setText(getString(R.string.certified));
		}
	}

	/**
	 * Reached only for the demo account. Its positive button finishes every activity in the stack
	 * and then starts the login screen from this one.
	 */
	private void showDemoDialog()
	{
		final OFAlertDialog dialog = new OFAlertDialog(SettingActivity.this);
		dialog.setTitles(R.string.notice);
		dialog.setMessage(R.string.show_register_approve);
		dialog.setPositiveButtonListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ActivityStack.getActivityManager().finishAllActivity();
				Intent intent = new Intent(SettingActivity.this, NewLoginActivity.class);
				startActivity(intent);
			}
		});
		dialog.show();
	}
}
