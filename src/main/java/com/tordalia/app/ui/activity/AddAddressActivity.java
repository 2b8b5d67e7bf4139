/*
 * Lets the user create a delivery address or edit an existing one, then posts it to the server and
 * closes with RESULT_OK once the request succeeds. onCreate reads the launch extras first, because
 * the mode they set decides the title, whether the form is prefilled and which request the save
 * button sends. The save handler checks the fields in a fixed order and stops at the first
 * failure. The area field opens a province/city/county picker. The tag given to netPost comes back
 * as the message's threadName in uiSuccess, which uses it to pick the success message.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.GetDeliveryAddressListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.addresspicker.AddressPickTask;
import com.tordalia.app.ui.dialog.addresspicker.City;
import com.tordalia.app.ui.dialog.addresspicker.County;
import com.tordalia.app.ui.dialog.addresspicker.Province;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;

public class 
AddAddressActivity extends BaseActivtiy{
	private TextView save;
	private EditText address_person_et, address_phone_et, address_detail_et;
	private TextView address_area_tv;
	/**
	 * Taken from the "flag" extra. A value of 1, together with a non-null addressInfo, means edit
	 * mode. If the extra is missing the value is -1, and if there is no intent it stays 0; both
	 * lead to create mode.
	 */
	private int flag;
	/**
	 * The address being edited. Its recId is what identifies the record in the update request.
	 */
	private GetDeliveryAddressListBean.AddressInfo addressInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_add_address);

		if (getIntent() != null) {
			flag = getIntent().getIntExtra("flag", -1);
			addressInfo = (GetDeliveryAddressListBean.AddressInfo) getIntent().getSerializableExtra("addressInfo");
		}

		// The title only looks at flag, so flag 1 with a null addressInfo shows the management
		// title but still creates a new address.
		if (flag == 1) {
			setTitles(R.string.receiving_address_management);
		} else {
			setTitles(R.string.new_receiving_address2);
		}

		initView();
		
		initData();

		setOnClickListener();


	}

	private void initView() {
		address_person_et = findViewById(R.id.address_person_et);
		address_phone_et = findViewById(R.id.address_phone_et);
		address_area_tv = findViewById(R.id.address_area_tv);
		address_detail_et = findViewById(R.id.address_detail_et);

		save = findViewById(R.id.save);
	}

	private void initData() {
		// Both conditions are needed; with flag 1 and no addressInfo the form stays blank.
		if (flag == 1 && addressInfo != null) {
			address_person_et.setText(addressInfo.recipientsName);
			address_phone_et.setText(addressInfo.recipientsPhone);
			address_area_tv.setText(addressInfo.locationArea);
			address_detail_et.setText(addressInfo.detailAddress);
		}

	}

	private void setOnClickListener() {
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each value is trimmed, so a field holding only spaces counts as empty.
				String recipientsName = address_person_et.getText().toString().trim();
				String recipientsPhone = address_phone_et.getText().toString().trim();
				String locationArea = address_area_tv.getText().toString().trim();
				String detailAddress = address_detail_et.getText().toString().trim();

				// The checks run in order and only the first failure shows a toast. All the empty
				// and emoji checks come before the length and phone-format checks. For example, a
				// 9-character name with an empty phone field gets the phone prompt, not the
				// name-length prompt.
				if(TextUtils.isEmpty(recipientsName)){
					Toast.makeText(AddAddressActivity.this, getString(R.string.please_enter_the_recipient), Toast.LENGTH_SHORT).show();
				}else if (AndroidUtils.isEmoji(recipientsName)) {
					Toast.makeText(AddAddressActivity.this, R.string.disable_emoticons, Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(recipientsPhone)){
					Toast.makeText(AddAddressActivity.this, getString(R.string.enter_phone_number), Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(locationArea)){
					Toast.makeText(AddAddressActivity.this, getString(R.string.please_select_area), Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(detailAddress)){
					Toast.makeText(AddAddressActivity.this, getString(R.string.please_enter_detailed_address), Toast.LENGTH_SHORT).show();
				}else if (AndroidUtils.isEmoji(detailAddress)) {
					Toast.makeText(AddAddressActivity.this, R.string.disable_emoticons, Toast.LENGTH_SHORT).show();
				}else if(recipientsName.length() > 8){
					Toast.makeText(AddAddressActivity.this, getString(R.string.recipients_up_to_characters), Toast.LENGTH_SHORT).show();
				}else if(!CheckUtil.checkNewPhone(recipientsPhone)){
					Toast.makeText(AddAddressActivity.this, getString(R.string.mobile_error), Toast.LENGTH_SHORT).show();
				}else if(detailAddress.length() > 20){
					Toast.makeText(AddAddressActivity.this, getString(R.string.detailed_address_up_characters), Toast.LENGTH_SHORT).show();
				}else if (flag == 1 && addressInfo != null) {
					updateDeliveryAddress(addressInfo.recId, recipientsName, recipientsPhone, locationArea, detailAddress);
				} else {
					createDeliveryAddress(recipientsName, recipientsPhone, locationArea, detailAddress);
				}

			}
		});
		address_area_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new picker task is built on every tap. Province and county levels are both
				// left visible.
				AddressPickTask task = new AddressPickTask(AddAddressActivity.this);
				task.setHideProvince(false);
				task.setHideCounty(false);
				task.setCallback(new AddressPickTask.Callback() {
					@Override
					public void onAddressInitFailed() {
						showToast(getResources().getString(R.string.data_initialization_failed));
					}

					@Override
					public void onAddressPicked(Province province, City city, County county) {
						// Without a county, only the province and city names are joined. The names
						// are concatenated with no separator.
						if (county == null) {
							address_area_tv.setText(province.getAreaName() + city.getAreaName());
						} else {
							address_area_tv.setText(province.getAreaName() + city.getAreaName() + county.getAreaName());
						}
					}
				});
				// The string resources for Jiangsu and Nanjing are passed, with an empty third
				// argument, as the task's execute arguments.
				task.execute(getString(R.string.jiangsu),getString(R.string.nanjing), "");
			}
		});
	}

	private void createDeliveryAddress(String recipientsName, String recipientsPhone, String locationArea, String detailAddress) {
		String params = PackagePostData.createDeliveryAddress(recipientsName, recipientsPhone, locationArea, detailAddress);
		// The same tag is used as the progress key and as the netPost name. uiSuccess compares
		// threadName against this exact string, so the tags must stay in sync.
		showProgressHUD("", "createDeliveryAddress");
		netPost("createDeliveryAddress", params, OFBaseBean.class);
	}

	private void updateDeliveryAddress(String recId, String recipientsName, String recipientsPhone, String locationArea, String detailAddress) {
		String params = PackagePostData.updateDeliveryAddress(recId, recipientsName, recipientsPhone, locationArea, detailAddress);
		showProgressHUD("", "updateDeliveryAddress");
		netPost("updateDeliveryAddress", params, OFBaseBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		// Results are told apart only by threadName. A success with any other name is ignored, and
		// the screen stays open.
		if ("createDeliveryAddress".equals(msg.threadName)) {
			OFBaseBean responsebean = msg.responsebean;
			Toast.makeText(this, getString(R.string.build_success),Toast.LENGTH_SHORT).show();
			// RESULT_OK tells the launching screen that the address list changed before this
			// activity closes.
			setResult(RESULT_OK);
			finish();
		} else if ("updateDeliveryAddress".equals(msg.threadName)) {
			OFBaseBean responsebean = msg.responsebean;
			Toast.makeText(this, getString(R.string.change_success),Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		// Failures are left to the base class; the form stays filled so the user can retry.
		super.uiError(msg);
	}
}
