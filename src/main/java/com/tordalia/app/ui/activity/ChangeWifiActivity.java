/*
 * Lets the user edit a vehicle's Wi-Fi name and password, starting from the values passed in the
 * launching Intent. Tapping save runs the checks in a fixed order and, if all pass, posts a
 * request tagged "modifyWifiInfo". uiSuccess recognises that same tag, shows a toast, returns
 * RESULT_OK and closes the screen. Two text watchers run the same logic to show or hide a match
 * indicator, comparing the confirmation field against the password field.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.OFActionBar;
import com.tordalia.network.OFNetMessage;

import java.util.regex.Pattern;

public class ChangeWifiActivity extends BaseActivtiy {

	/**
	 * Match indicator: hidden while the confirmation is empty, otherwise showing a success or
	 * failure drawable depending on whether the two password fields are equal.
	 */
	private ImageButton image;
	private String vehicleId;
	private String vehicleName;
	private Button saveChange;
	private String vehiclePassword;
	private EditText name;
	private EditText password;
	private EditText checkPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_wifi);
		OFActionBar bar = (OFActionBar) findViewById(R.id.actionbar);
		bar.setVisibility(View.VISIBLE);
		setTitles(R.string.change_wifi_name);

		// The extras must be read before initView, because initView pre-fills the inputs from
		// these fields.
		vehicleId = getIntent().getStringExtra("vehicleId");
		vehicleName = getIntent().getStringExtra("vehicleName");
		vehiclePassword = getIntent().getStringExtra("vehiclePassword");
		initView();
		setListenter();

	}

	private void initView() {
		name = (EditText) findViewById(R.id.name);
		password = (EditText) findViewById(R.id.password);
		checkPassword = (EditText) findViewById(R.id.check_password);
		image = (ImageButton) findViewById(com.tordalia.vhr.R.id.image);
		saveChange = (Button) findViewById(R.id.save_change);
		// Both password inputs start with the same value. The watchers are attached only later in
		// setListenter, so these writes do not update the indicator.
		name.setText(vehicleName);
		password.setText(vehiclePassword);
		checkPassword.setText(vehiclePassword);
	}

	private void setListenter() {

		saveChange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in this order: name present, passwords equal, name format,
				// password format. If the name is malformed and the passwords also differ, only
				// the mismatch toast appears.
				if (TextUtils.isEmpty(name.getText().toString())) {
					showToast(getString(R.string.enter_wifi_name));
				} else if (!checkPassword.getText().toString().equals(password.getText().toString())) {
					showToast(getResources().getString(R.string.two_password_not_same));
				} else if (isName(name.getText().toString())) {
					// An empty password is accepted alongside a valid one. Because the fields were
					// already checked to be equal, both must be empty in that case.
					if (isPassword(password.getText().toString()) || "".equals(password.getText().toString())) {
						modifyWifiInfo(vehicleId, name.getText().toString(), password.getText().toString());
					} else {
						showToast(getString(R.string.password_only_bit));
					}
				} else {
					showToast(getResources().getString(R.string.wifi_name_requirement));
				}

			}
		});
		checkPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The state is recomputed from both fields on every edit, not from the Editable
				// passed in.
				if (TextUtils.isEmpty(checkPassword.getText().toString())) {
					image.setVisibility(View.GONE);
				} else {
					if (checkPassword.getText().toString().equals(password.getText().toString())) {
						image.setVisibility(View.VISIBLE);
						image.setImageResource(R.drawable.wifi_change_sucess);
					} else {
						image.setVisibility(View.VISIBLE);
						image.setImageResource(R.drawable.wifi_change_failure);
					}
				}
			}
		});

		// This repeats the confirmation watcher so that editing either field refreshes the
		// indicator.
		password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(checkPassword.getText().toString())) {
					image.setVisibility(View.GONE);
				} else {
					if (checkPassword.getText().toString().equals(password.getText().toString())) {
						image.setVisibility(View.VISIBLE);
						image.setImageResource(R.drawable.wifi_change_sucess);
					} else {
						image.setVisibility(View.VISIBLE);
						image.setImageResource(R.drawable.wifi_change_failure);
					}
				}
			}
		});
	}

	/**
	 * 修改WiFi信息
	 */
	public void modifyWifiInfo(String vehicleId, String wifiSSID, String wifiPassword) {
		// Each request uses its method name as its tag, and that tag comes back as msg.threadName
		// in uiSuccess.
		showProgressHUD("", "modifyWifiInfo");
		String params = PackagePostData.modifyWifiInfo(vehicleId, wifiSSID, wifiPassword);
		netPost("modifyWifiInfo", params, null);
	}
	
	public void openWifiFreePassword(String vehicleId) {
		showProgressHUD("", "openWifiFreePassword");
		String params = PackagePostData.openWifiFreePassword(vehicleId);
		netPost("openWifiFreePassword", params, null);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		// Only the modify request is handled here. Every message is still passed to super
		// afterwards.
		if (("modifyWifiInfo").equals(msg.threadName)) {
			showToast(getResources().getString(R.string.waiting_change_success));
			Intent intent = new Intent(this, WifiManageActivity.class);
			// The caller receives RESULT_OK when this screen finishes.
			setResult(RESULT_OK, intent);
			finish();
		}
		super.uiSuccess(msg);
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		super.uiFailure(msg);
	}

	/**
	 * 密码格式&8-16位由字母/数字组成
	 */

	public static boolean isPassword(String str) {
		// Accepts 8 to 16 ASCII letters or digits. For example, "abc123" (6 characters) fails and
		// "abc12345" passes.
		Pattern pattern = Pattern.compile("^[0-9A-Za-z]{8,16}$");
		return pattern.matcher(str).matches();
	}

	/**
	 * 用户名格式&不超过12位数字/大小写字母/汉字组成
	 */

	public static boolean isName(String str) {
		// Accepts 1 to 12 characters, each a CJK ideograph in U+4E00–U+9FA5, an ASCII letter or a
		// digit. For example, "MyCar01" passes, while "My Car" fails because of the space.
		Pattern pattern = Pattern.compile("^([\u4e00-\u9fa5A-Za-z0-9]{1,12})$");
		return pattern.matcher(str).matches();
	}
}
