/*
 * Shows the signed-in user's phone certification, city, birthday and sex, read from
 * MyApplication.getPref(), and lets the user change each one. Clicking a row opens a city picker,
 * a date picker or a sex choice dialog. Each of these posts an update to MyApplication.APP_URL
 * under a thread name. uiSuccess matches that name, writes the new value into the user
 * SharedPreferences and refreshes the row. Chosen values wait in fields (cityInfo, birthDay,
 * sexText, mSextext) between the post and the success callback, so the callback saves whatever
 * those fields hold when it runs.
 */
package com.tordalia.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.CityTreeFirstLetterListDialog;
import com.tordalia.app.ui.widget.SettingItem;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.view.OFDatePicker;
import com.tordalia.oxygen.widget.OFAlertDialog;

import java.text.SimpleDateFormat;

public class UserInfoSetActivity extends BaseActivtiy implements View.OnClickListener {

	private SettingItem city;
	private SettingItem phone;
	private SettingItem changePass;
	private SettingItem birth;
	private SettingItem sex;
	private OFDatePicker mCurDatePicker;
	private CityTreeFirstLetterListDialog.CityTreeFirstLetterInfo cityInfo;
	private CityTreeFirstLetterListDialog mDialog;
	private AlertDialog selectSexDialog = null;
	String birthDay;
	String cityId;
	String provinceId;
	String sexText;
	String mSextext;
	/**
	 * Read from the default shared preferences; here it is only used to check whether the
	 * signed-in user name is "demo".
	 */
	ChatConfiguration mConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_view);
		setTitles(getString(R.string.userinfomodiy));
		// Start from the stored profile; a city picked in the dialog overwrites both before they
		// are posted.
		cityId = MyApplication.getPref().cityId;
		provinceId = MyApplication.getPref().provinceId;
		mConfig = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(this));

		initView();
	}

	private void initView() {
		changePass = (SettingItem) findViewById(R.id.change_pass);
		phone = (SettingItem) findViewById(R.id.phone_num);
		city = (SettingItem) findViewById(R.id.city);
		birth = (SettingItem) findViewById(R.id.birth);
		sex = (SettingItem) findViewById(R.id.sex);

		// A pass value of 0 shows the not-certified label; any other value shows certified.
		if (MyApplication.getPref().pass == 0) {
			phone.setVersion(getString(R.string.not_certified));
		} else {
			phone.setVersion(getString(R.string.certified));
		}
		phone.setVersionColor("#D17163");
		city.setVersion(MyApplication.getPref().cityName);
		// Null and empty birthdays both fall back to the no_setvalue hint.
		if (!(MyApplication.getPref().birthday == null || MyApplication.getPref().birthday.equals(""))) {
			birth.setVersionHint(MyApplication.getPref().birthday);
		} else {
			birth.setVersionHint(getString(R.string.no_setvalue));
		}

		// Sex codes map as null or "0" to unknown, "1" to boy and "2" to girl; any other stored
		// value leaves the row label, sexText and mSextext unset.
		if (MyApplication.getPref().sex == null || MyApplication.getPref().sex.equals("0")) {
			sex.setVersion(getResources().getString(R.string.unkown));
			sexText = "0";
			mSextext = getResources().getString(R.string.unkown);
		} else if (MyApplication.getPref().sex.equals("1")) {
			sexText = "1";
			mSextext = getResources().getString(R.string.boy);
			sex.setVersion(getResources().getString(R.string.boy));
		} else if (MyApplication.getPref().sex.equals("2")) {
			sex.setVersion(getResources().getString(R.string.girl));
			sexText = "2";
			mSextext = getResources().getString(R.string.girl);
		}
		changePass.setOnClickListener(this);
		phone.setOnClickListener(this);
		city.setOnClickListener(this);
		birth.setOnClickListener(this);
		sex.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city:
			// The city dialog is built once and reused; its listener keeps the chosen city in
			// cityInfo so uiSuccess can persist it after the "cityChange" post succeeds.
			if (null == mDialog) {
				mDialog = new CityTreeFirstLetterListDialog(this, "");
				mDialog.setItemClickListener(new CityTreeFirstLetterListDialog.onItemOnclickListener() {

					@Override
					public void onItemClick(CityTreeFirstLetterListDialog.CityTreeFirstLetterInfo mCityTreeFirstLetterInfo) {
						cityInfo = mCityTreeFirstLetterInfo;
						cityId = cityInfo.cityId;
						provinceId = cityInfo.provinceId;
						showProgressHUD(getString(R.string.doingNow), "cityChange");
						String param = PackagePostData.updateUserInfoCity(cityId, provinceId, MyApplication.getPref().username);
						netPost("cityChange", MyApplication.APP_URL, param, null);

					}
				});
			}
			mDialog.show();
			break;
		case R.id.change_pass:
			startActivity(new Intent(this, ChangePassActivity.class));
			break;
		case R.id.phone_num:
			// The demo account, matched case-insensitively, gets a prompt to register instead of
			// phone approval; 10100 is the request code checked in onActivityResult.
			if (!"demo".equalsIgnoreCase(mConfig.userName)) {
				startActivityForResult(new Intent(this, PhoneApproveActivity.class), 10100);
			} else {
				showDemoDialog();
			}
			break;
		case R.id.birth:
			mCurDatePicker = new OFDatePicker(this, 0);
			mCurDatePicker.showDate(new OFDatePicker.DateCallBack() {
				@Override
				public void onDateSet(String date) {

					// Both dates are parsed as yyyy-MM-dd, so picking "2030-01-01" before that day
					// shows the toast and posts nothing; if parsing throws, the trace is printed
					// and the update still goes out.
					SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
					String today = TimeUtil.getNowTime("yyyy-MM-dd");
					try {
						if (formater.parse(date).getTime() > formater.parse(today).getTime()) {
							Toast.makeText(UserInfoSetActivity.this, R.string.not_exceed_data, Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					birthDay = date;
					showProgressHUD(getString(R.string.doingNow), "cityChange");
					// The birthday request also carries the current sex code, so sexText must
					// already hold a code.
					String param = PackagePostData.updateUserInfoBrithDay(MyApplication.getPref().username, date, sexText);
					netPost("birthdayChange", MyApplication.APP_URL, param, null);

				}
			});

			break;
		case R.id.sex:
			// Preselection: a stored sex of "1" checks index 0 (boy); anything else, null
			// included, checks index 1 (girl). Index 0 is sent as "1", index 1 as "2".
			selectSexDialog = new AlertDialog.Builder(this).setSingleChoiceItems(
					new String[] { getResources().getString(R.string.boy), getResources().getString(R.string.girl) }, !"1".equals(MyApplication.getPref().sex) ? 1 : 0, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dia, int which) {
							if (which == 0) {
								sexText = "1";
								mSextext = getResources().getString(R.string.boy);
							} else if (which == 1) {
								sexText = "2";
								mSextext = getResources().getString(R.string.girl);
							}
							showProgressHUD(getString(R.string.doingNow), "sexChange");
							// The same request type as the birthday update is reused, sending the
							// birthDay field together with the new sex code.
							String param = PackagePostData.updateUserInfoBrithDay(MyApplication.getPref().username, birthDay, sexText);
							netPost("sexChange", MyApplication.APP_URL, param, null);
							// The dialog is closed by hand right after posting, as soon as one
							// choice is tapped.
							if (selectSexDialog.isShowing()) {
								selectSexDialog.dismiss();
							}

						}
					}).create();
			if (!selectSexDialog.isShowing()) {
				selectSexDialog.show();
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		String threadName = msg.threadName;
		// One editor serves every branch and is committed at the end, even when the thread name
		// matched nothing.
		SharedPreferences sharef = UserPrefenrence.getSharedPreferences(this);
		SharedPreferences.Editor editor = sharef.edit();
		if ("passChange".equals(threadName)) {
			showToast(getString(R.string.passSuss));
		} else if ("cityChange".equals(threadName)) {

			// The profile is only written when a city was actually chosen in this screen.
			if (cityInfo != null) {
				editor.putString("cityId", cityInfo.cityId);
				editor.putString("cityName", cityInfo.cityName);
				editor.putString("provinceId", cityInfo.provinceId);
				city.setVersion(cityInfo.cityName);

			}
			showToast(getString(R.string.citySuss));

		} else if ("birthdayChange".equals(threadName)) {
			// Saves the date kept in birthDay when the request was posted, not a value from the
			// response.
			editor.putString("birthday", birthDay);
			birth.setVersionHint(birthDay);

			showToast(getString(R.string.birthdaySuss));

		} else if ("sexChange".equals(threadName)) {
			editor.putString("sex", sexText);
			sex.setVersion(mSextext);
			showToast(getString(R.string.gender_modification));

		}
		// commit() writes synchronously on the UI thread.
		editor.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from request 10100 changes the label; the stored pass value is
		// not updated here.
		if (requestCode == 10100 && resultCode == RESULT_OK) {
			phone.setVersion(getString(R.string.certified));
		}
	}

	private void showDemoDialog() {
		OFAlertDialog dialog = new OFAlertDialog(UserInfoSetActivity.this);
		dialog.setTitles(R.string.notice);
		dialog.setMessage(R.string.show_register_approve);
		dialog.setPositiveButtonListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears every activity on the stack before opening the login screen.
				ActivityStack.getActivityManager().finishAllActivity();
				Intent intent = new Intent(UserInfoSetActivity.this, NewLoginActivity.class);
				startActivity(intent);
			}
		});
		dialog.show();
	}

}
