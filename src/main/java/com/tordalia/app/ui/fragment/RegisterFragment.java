/*
 * Collects a registration form (account, password, phone, city, birth date), checks it, and posts
 * a "register" request. On success it chains a "signin" request and then a
 * "checkeMobileValidatePass" request, and uiSuccess tells the replies apart by thread name; the
 * last reply opens MainTabActivity and finishes the host. The host activity must implement
 * ParameterData, which carries the typed account and password from register to the later sign-in
 * and also receives the new user id. The city and birth fields cannot be focused and are filled
 * only through a city dialog and a date picker, and the register button is clickable only while
 * the terms checkbox is checked.
 */
package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.CheckeMobileValidatePassBean;
import com.tordalia.app.bean.RegisterBean;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.HelpServiceActivity;
import com.tordalia.app.ui.activity.LoginActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.dialog.CityTreeFirstLetterListDialog;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.ParameterData;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.view.OFDatePicker;

import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterFragment extends BaseFragment {
	EditText et_Account;
	EditText et_Password;
	EditText et_Phone;
	EditText et_SlectCity;
	EditText et_Select4sshop;
	EditText et_brith;
	EditText et_Repeatpassword;
	Button btn_Hide;
	Button btn_Register;

	/**
	 * Set only by the city dialog's item click; register refuses to post while cityId is empty,
	 * and provinceId is sent with it unchecked.
	 */
	String cityId;
	String provinceId;
	ParameterData fragmentListener;
	/**
	 * Built on the first tap of the city field and reused on later taps, so its item listener is
	 * attached once.
	 */
	CityTreeFirstLetterListDialog mDialog;
	
	private CheckBox readCheck;
	private TextView serviceText;
	OFDatePicker mCurDatePicker;

	/**
	 * Starts false to match the PasswordTransformationMethod set in onCreateView; the hide button
	 * flips it together with the transformation and the label.
	 */
	private boolean isPasswordShown = false;
	ViewPager vp;
	String cityName;
	String storeId;
	String brandId;
	String userId;

	public static RegisterFragment newInstance() {
		RegisterFragment f = new RegisterFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.register, container, false);
		et_Account = (EditText) v.findViewById(R.id.et_account);
		et_Password = (EditText) v.findViewById(R.id.et_password);
		et_Password.setTransformationMethod(new PasswordTransformationMethod());// 密码不显示
		// setRawInputType sets the keyboard input type without replacing the transformation set on
		// the line above.
		et_Password.setRawInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_brith = (EditText) v.findViewById(R.id.et_brith);
		// Not focusable, so it cannot be typed into; its text comes only from the date picker
		// opened by its click listener.
		et_brith.setFocusable(false);
		et_Phone = (EditText) v.findViewById(R.id.et_phone);
		et_Phone.setRawInputType(InputType.TYPE_CLASS_PHONE);
		et_SlectCity = (EditText) v.findViewById(R.id.et_slect_city);
		et_SlectCity.setFocusable(false);
		btn_Hide = (Button) v.findViewById(R.id.btn_hide);
		btn_Register = (Button) v.findViewById(R.id.btn_register);
		readCheck = (CheckBox) v.findViewById(R.id.readCheckBox);
		serviceText = (TextView) v.findViewById(R.id.linkText);
		serviceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		
		// Looked up in the host activity's view hierarchy rather than in this fragment's layout.
		vp = (ViewPager) this.getActivity().findViewById(R.id.pager);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Throws ClassCastException unless the host activity implements ParameterData; every later
		// use of fragmentListener depends on this cast.
		fragmentListener = (ParameterData)getActivity();
		et_SlectCity
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mDialog == null) {
							mDialog = new CityTreeFirstLetterListDialog(
									getActivity(), "");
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

					}
					
					
				});
		btn_Hide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isPasswordShown true means the password is currently shown as plain text. The button
				// label names the action the next tap will perform.
				if (isPasswordShown) {
					et_Password
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());// 设置不可见
					// Puts the caret back after the last character once the transformation is
					// swapped.
					et_Password.setSelection(et_Password.getText().toString()
							.length());
					btn_Hide.setText(R.string.display);
					isPasswordShown = false;
				} else {
					et_Password
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());// 设置可见
					et_Password.setSelection(et_Password.getText().toString()
							.length());
					btn_Hide.setText(R.string.hidestat);
					isPasswordShown = true;
				}
			}
		});
		btn_Register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard();
				register();

			}
		});
		
		
		et_brith.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new picker is created on every tap.
				mCurDatePicker = new OFDatePicker(getActivity(), 0);
				mCurDatePicker.showDate( new OFDatePicker.DateCallBack() {
					
					@Override
					public void onDateSet(String date) {
						SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
						String today = TimeUtil.getNowTime("yyyy-MM-dd");
						try {
							// Both dates are parsed with the same day-only pattern, so today is
							// allowed and tomorrow is rejected with a toast, leaving the field
							// unchanged. If parsing throws, the trace is printed and the date is
							// still written below.
							if(formater.parse(date).getTime() > formater.parse(today).getTime()){
								Toast.makeText(getActivity(), getActivity().getString(R.string.not_exceed_data), Toast.LENGTH_SHORT).show();
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						et_brith.setText(date);
					}
				});
			}
		});
		
		serviceText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(), HelpServiceActivity.class));				
			}			
		});
		
		
		readCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
				// Unchecking also swaps in the disabled background, so the look follows the
				// clickable state.
				if (isChecked){
					btn_Register.setClickable(true);
				    btn_Register.setBackgroundResource(R.drawable.button_common);
				} else {
				    btn_Register.setClickable(false);
					btn_Register.setBackgroundResource(R.drawable.cxz_common_button_disable);			
				}
			}
		});
		
	}

	/**
	 * Checks run in this order, and the first failure shows a toast and stops: account not empty;
	 * account of 4 to 20 ASCII letters or digits (for example "ab1" fails on length); password,
	 * phone and cityId not empty. The birth date is optional and is sent as typed, possibly empty.
	 */
	public void register() {
		String account = et_Account.getText().toString();
		String password = et_Password.getText().toString();
		String mobile = et_Phone.getText().toString();
		// Saved before validation so the sign-in chained from uiSuccess reuses exactly the account
		// and password that were submitted.
		fragmentListener.setUserName(account);//用于登陆
		fragmentListener.setPassWord(password);//用于登陆
		if (CheckUtil.isStringEmpty(account)) {
			Toast.makeText(getActivity(), getActivity().getString(R.string.enter_user_name),
					Toast.LENGTH_SHORT).show();
		}else {
			Pattern pattern = Pattern.compile("^[A-Za-z0-9]{4,20}$");
			Matcher matcher =  pattern.matcher(account); 
			if(!matcher.matches()){
				Toast.makeText(getActivity(), getActivity().getString(R.string.not_be_null),
						Toast.LENGTH_SHORT).show();
			} else if (CheckUtil.isStringEmpty(password))
			{
				Toast.makeText(getActivity(), getActivity().getString(R.string.enter_password),
						Toast.LENGTH_SHORT).show();
			} else if (CheckUtil.isStringEmpty(mobile))
			{
				Toast.makeText(getActivity(), getActivity().getString(R.string.enter_phone_number),
						Toast.LENGTH_SHORT).show();
			} else if (CheckUtil.isStringEmpty(cityId))
			{
				Toast.makeText(getActivity(), getActivity().getString(R.string.select_city),
						Toast.LENGTH_SHORT).show();
			} else {
				// The HUD tag and the netPost thread name are both "register"; uiSuccess uses that
				// name to find the reply.
				showProgressHUD("","register");
				String params = PackagePostData.register(account, password, mobile, cityId,provinceId,et_brith.getText().toString());
				netPost("register", params, RegisterBean.class);
			}
		}
		
	}
	
	/**
	 * Reads no fields itself; its reply arrives in uiSuccess under the "signin" thread name.
	 */
	private void netLogin(String username, String password) {
		showProgressHUD("", "signin");
		String params = PackagePostData.signin(username, password);
		netPost("signin", params, SigninBean.class);
	}
	
	@Override
	public void uiSuccess(OFNetMessage msg) {
		
		if ("register".equals(msg.threadName)) {
			RegisterBean registerBean = (RegisterBean)msg.responsebean;
			// Only result 0 goes on to sign-in; any other result shows the server's resultNote and
			// the user stays on the form.
			if (registerBean.result == 0) {
				Toast.makeText(getActivity(), getActivity().getString(R.string.register_sucess),
						Toast.LENGTH_SHORT).show();
				// The new user id is handed to the host before the sign-in starts.
				fragmentListener.setUserId(registerBean.detail.userId);
				netLogin(fragmentListener.getUserName(), fragmentListener.getPassWord());
				
			}else
			{
				Toast.makeText(getActivity(), registerBean.resultNote, Toast.LENGTH_SHORT)
				.show();
			}
		}else if("signin".equals(msg.threadName)) {
			SigninBean bean = (SigninBean) msg.responsebean;
			// After the login reply is handed to LoginActivity.parseLogin, the mobile check is
			// posted whatever that reply contained.
			LoginActivity.parseLogin(bean, getActivity(), fragmentListener.getUserName(), fragmentListener.getPassWord());
			netPost("checkeMobileValidatePass", PackagePostData.checkeMobileValidatePass(), CheckeMobileValidatePassBean.class);
		}else if("checkeMobileValidatePass".equals(msg.threadName)) {
			CheckeMobileValidatePassBean bean = (CheckeMobileValidatePassBean) msg.responsebean;

			SharedPreferences sharef = UserPrefenrence
					.getSharedPreferences(getActivity());
			SharedPreferences.Editor editor = sharef.edit();  
	        // The pass value from the reply is stored in user preferences; commit writes it
	        // synchronously before the main screen starts.
	        editor.putInt("pass", bean.detail.pass);
	        editor.commit();
	        
			Intent intent = new Intent(getActivity(), MainTabActivity.class);
			startActivity(intent);
			// Finishing the host removes the registration screen from the back stack.
			getActivity().finish();
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		// Used for failures of all three requests; it shows the resultNote from the reply.
		Toast.makeText(getActivity(), msg.responsebean.resultNote,
				Toast.LENGTH_SHORT).show();
	}

}
