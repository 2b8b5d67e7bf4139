/*
 * Drives a registration screen: it checks an 11-digit phone number, a password of 6 to 20
 * characters and a chosen city, then posts a register request. uiSuccess branches on each reply's
 * threadName, and each branch starts the next request: register leads to signin, signin leads to
 * checkeMobileValidatePass, and that one stores a "pass" value and opens MainTabActivity. The city
 * is filled in first by matching the located city name against a city tree JSON. That JSON is read
 * from the "citylist" preferences, or fetched and cached there. The user can instead pick a city
 * from a dialog.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CheckeMobileValidatePassBean;
import com.tordalia.app.bean.RegisterBean;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.db.LoginUserDBHelper;
import com.tordalia.app.db.LoginUserInfo;
import com.tordalia.app.event.NoticeRefreshDataEvent;
import com.tordalia.app.event.UpdateUserCardEvent;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.CityTreeFirstLetterListDialog;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFNetMessage;
import com.tordalia.network.OkHttpNetWork;
import com.tordalia.oxygen.util.Logs;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */
@Deprecated
public class NewRegisterActivity extends BaseActivtiy implements View.OnClickListener {
	public static String LOGINACTIVITY = "NewLoginActivity";
	EditText et_Account;
	EditText et_Password;
	EditText et_SlectCity;
	Button btn_Hide;
	Button btn_Register;
	// 省缺为不可见
	private boolean isPasswordShown = false;
	SharedPreferences sp;
	CityTreeFirstLetterListDialog mDialog;
	private CheckBox readCheck;
	/**
	 * Raw city tree JSON, empty until it is read from preferences or fetched; getIdFromName parses
	 * it on every call.
	 */
	String result;
	/**
	 * cityId and provinceId are set either by a name match in getIdFromName or by the city dialog;
	 * register refuses to send while cityId is empty.
	 */
	String cityId;
	String provinceId;
	/**
	 * username and password are read from the fields when the register reply succeeds, and the
	 * signin branch later saves these same values.
	 */
	String username;
	String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_register);

		setTitles(R.string.register_title);
		mActionBar.hideCar();
		sp = getSharedPreferences("citylist", 0);
		initView();
		// 获取城市列表数据(优先读取缓存)
		getCityList();

	}

	// 去获取cityId和ProvinceId根据city(名称)
	public void getIdFromName(String name) {
		// Walks detail.letterList[].cityList[] and compares each cityName with name exactly. For
		// example, with
		// {"detail":{"letterList":[{"cityList":[{"cityName":"X","cityId":"1","provinceId":"2"}]}]}}
		// and name "X", cityId becomes "1", provinceId becomes "2" and the city field shows "X".
		// The walk does not stop at a match, so a later entry with the same name overwrites
		// earlier ids. Missing container keys are skipped without error. Unparsable JSON, or a
		// matched entry without cityId or provinceId, raises a JSONException; it is printed and
		// the walk ends.
		try {
			JSONObject jsonObject = new JSONObject(result);
			String cityName;
			if (jsonObject.has("detail")) {
				JSONObject detail = jsonObject.getJSONObject("detail");
				if (detail.has("letterList")) {
					JSONArray letterList = detail.getJSONArray("letterList");
					for (int i = 0; i < letterList.length(); i++) {
						JSONObject obj = (JSONObject) letterList.get(i);
						if (obj.has("cityList")) {
							JSONArray cityList = obj.getJSONArray("cityList");
							for (int j = 0; j < cityList.length(); j++) {
								JSONObject cityinfo = (JSONObject) cityList.get(j);
								if (cityinfo.has("cityName")) {
									cityName = cityinfo.getString("cityName");
									if (cityName.equals(name)) {
										cityId = cityinfo.getString("cityId");
										provinceId = cityinfo.getString("provinceId");
										et_SlectCity.setText(name);
									}
								}
							}
						}
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void getCityList() {

		// An empty default means no cached tree, which starts a fetch based on the current
		// longitude and latitude.
		result = sp.getString("key", "");
		if (TextUtils.isEmpty(result)) {
			// 获取定位城市的listData,去匹配city(用于字符串转换成对应的cityId和provinceId)
			String posLongitude = String.valueOf(LocManager.getInstance().getMyLongitude());
			String posLatitude = String.valueOf(LocManager.getInstance().getMyLatitude());
			String params = PackagePostData.cityTreeByCurrentCity(posLongitude, posLatitude, "");
			OFNetMessage message = new OFNetMessage();
			message.threadName = "cityList";
			// On success the raw reply is cached under "key" before matching, so later visits skip
			// the network. uiError does nothing, so on that path the city stays unset until the
			// user picks one from the dialog.
			OkHttpNetWork.getInstance().postResponse("cityList", MyApplication.APP_URL, params, new NetWorkHelpInterf() {

				@Override
				public void uiSuccess(OFNetMessage msg) {
					result = msg.results;
					SharedPreferences.Editor ed = sp.edit();
					ed.putString("key", result);
					ed.commit();
					Logs.d("-------------", "------------" + msg.results);
					getIdFromName(LocManager.getInstance().getCityName());

				}

				@Override
				public void uiError(OFNetMessage msg) {

				}

				@Override
				public void uiFailure(OFNetMessage msg) {
					Toast.makeText(NewRegisterActivity.this, msg.errors, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void uiFinish(OFNetMessage msg) {

				}

				@Override
				public void InterruptNet(String threadName) {

				}
			}, message, null);
		} else {
			getIdFromName(LocManager.getInstance().getCityName());
		}
	}

	private void initView() {
		et_Account = (EditText) findViewById(R.id.et_account);
		et_Password = (EditText) findViewById(R.id.et_password);
		// Starts masked, which matches isPasswordShown being false.
		et_Password.setTransformationMethod(new PasswordTransformationMethod());
		et_Password.setRawInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		et_SlectCity = (EditText) findViewById(R.id.et_slect_city);
		// Not focusable, so a tap goes to onClick and opens the city dialog instead of the
		// keyboard.
		et_SlectCity.setFocusable(false);
		et_SlectCity.setOnClickListener(this);
		btn_Hide = (Button) findViewById(R.id.btn_hide);
		btn_Register = (Button) findViewById(R.id.btn_register);
		btn_Hide.setOnClickListener(this);
		btn_Register.setOnClickListener(this);
		readCheck = (CheckBox) findViewById(R.id.readCheckBox);
		serviceText = (TextView) findViewById(R.id.linkText);
		serviceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		serviceText.setOnClickListener(this);
		// The agreement checkbox gates the register button: unchecked makes it unclickable with
		// the disabled background, checked restores both.
		readCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

				if (arg1) {
					btn_Register.setClickable(true);
					btn_Register.setBackgroundResource(R.drawable.button_common);
				} else {
					btn_Register.setClickable(false);
					btn_Register.setBackgroundResource(R.drawable.cxz_common_button_disable);
				}
			}
		});

	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		// Register succeeded, so the current field values are captured and used to sign in at
		// once.
		if ("register".equals(msg.threadName)) {
			username = et_Account.getText().toString().trim();
			password = et_Password.getText().toString().trim();
			netLogin(username, password);
		} else if ("signin".equals(msg.threadName)) {// 登录
			SigninBean bean = (SigninBean) msg.responsebean;
			parseLoginInfo(bean, this, username, password, "", "", "", "");
			// Saves the credentials in the local login database; the helper is opened before the
			// write and closed after it.
			LoginUserInfo userinfo = new LoginUserInfo(username, password, "", "", "", "");
			LoginUserDBHelper dbHelper = new LoginUserDBHelper();
			dbHelper.open(this);
			dbHelper.insertOrUpdateUser(userinfo);
			dbHelper.close();
			ChatConfiguration.saveUserPreferences(getBaseContext(), username);
			// The reply to this request is the last step of the chain and is handled in the
			// checkeMobileValidatePass branch below.
			netPost("checkeMobileValidatePass", PackagePostData.checkeMobileValidatePass(), CheckeMobileValidatePassBean.class);
		} else if ("syncPushId".equals(msg.threadName)) {
			EventBus.getDefault().post(new NoticeRefreshDataEvent());
		} else if ("checkeMobileValidatePass".equals(msg.threadName)) {

			CheckeMobileValidatePassBean bean = (CheckeMobileValidatePassBean) msg.responsebean;
			SharedPreferences sharef = UserPrefenrence.getSharedPreferences(this);
			SharedPreferences.Editor editor = sharef.edit();
			// The server's pass value is committed before leaving, so the next screen can read it
			// from user preferences.
			editor.putInt("pass", bean.detail.pass);
			editor.commit();
			startHomePageActivity();
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		// A register error shows the server's resultNote and a signin error shows a fixed message;
		// errors from other requests show nothing here.
		if ("register".equals(msg.threadName)) {
			Toast.makeText(this, msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
		} else if ("signin".equals(msg.threadName)) {
			Toast.makeText(this, getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		super.uiFailure(msg);
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
	}

	// 登录
	private void netLogin(String username, String password) {
		// Shows the registration-success text while the signin request runs, tagged "signin" like
		// the request itself.
		showProgressHUD(R.string.register_sucess2, "signin");
		String params = PackagePostData.signin(username, password);
		netPost("signin", params, SigninBean.class);
	}

	private TextView serviceText;

	public void syncPushId(String device_token) {

		// Sends the stored user id together with the given device token; its success only posts a
		// refresh event.
		String param = PackagePostData.syncPushId(MyApplication.getPref().userId, device_token, 0);
		netPost("syncPushId", MyApplication.APP_URL, param, null, null);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:
			hideKeyboard();
			register();
			break;
		case R.id.btn_hide:
			// isPasswordShown true means the password is shown in plain text. Each press switches the
			// masking and puts the cursor back at the end of the text.
			if (isPasswordShown) {
				et_Password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				et_Password.setSelection(et_Password.getText().toString().length());
				btn_Hide.setBackgroundResource(R.drawable.eye_on);
				isPasswordShown = false;
			} else {
				et_Password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				et_Password.setSelection(et_Password.getText().toString().length());
				btn_Hide.setBackgroundResource(R.drawable.eye_off);
				isPasswordShown = true;
			}

			break;
		case R.id.et_slect_city:
			// The dialog is built once and reused. A pick sets the text and both ids, replacing
			// any automatic match.
			if (mDialog == null) {
				mDialog = new CityTreeFirstLetterListDialog(this, "");
				mDialog.setItemClickListener(new CityTreeFirstLetterListDialog.onItemOnclickListener() {

					@Override
					public void onItemClick(CityTreeFirstLetterListDialog.CityTreeFirstLetterInfo info) {
						et_SlectCity.setText(info.cityName);
						cityId = info.cityId;
						provinceId = info.provinceId;
					}
				});
			}
			mDialog.show();
			break;
		case R.id.linkText:
			Intent intent = new Intent(this, HelpServiceActivity.class);
			startActivity(intent);
			break;
		}
	}

	public void register() {
		// Both values are trimmed first, so surrounding spaces do not count toward the password
		// length.
		String account = et_Account.getText().toString().trim();
		String password = et_Password.getText().toString().trim();
		if (CheckUtil.isStringEmpty(account)) {
			Toast.makeText(this, getString(R.string.enter_phone_number), Toast.LENGTH_SHORT).show();
		} else {
			// 如果格式非法
			Pattern pattern = Pattern.compile("^[0-9]{11}$");
			Matcher matcher = pattern.matcher(account);
			if (!matcher.matches()) {
				Toast.makeText(this, getString(R.string.not_be_null2), Toast.LENGTH_SHORT).show();
			} else if (CheckUtil.isStringEmpty(password)) {
				Toast.makeText(this, getString(R.string.enter_password), Toast.LENGTH_SHORT).show();
			} else if (password.length() < 6 || password.length() > 20) {
				Toast.makeText(this, getString(R.string.enter_password2), Toast.LENGTH_SHORT).show();
			} else if (CheckUtil.isStringEmpty(cityId)) {
				Toast.makeText(this, getString(R.string.select_city), Toast.LENGTH_SHORT).show();
			} else {
				showProgressHUD("", "register");
				// The request is sent only after every check passes; its reply reaches uiSuccess
				// or uiError under "register".
				String params = PackagePostData.register(account, password, account, cityId, provinceId, "");
				netPost("register", params, RegisterBean.class);
			}
		}
	}

	/**
	 * 隐藏输入法
	 */
	public void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus can return null when no view has focus; the caught exception then
			// makes this call do nothing.
			imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), 0);
		} catch (NullPointerException e) {

		}
	}

	public void startHomePageActivity() {
		// Posts the card update event, finishes every tracked activity, then opens MainTabActivity
		// with "fromRegister" set to true.
		EventBus.getDefault().post(new UpdateUserCardEvent());
		ActivityStack.getActivityManager().finishAllActivity();
		Intent intent = new Intent(this, MainTabActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("fromRegister", true);
		startActivity(intent);

	}
}
