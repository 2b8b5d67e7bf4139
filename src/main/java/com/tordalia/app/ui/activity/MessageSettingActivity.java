/*
 * Shows six voice-push switches, loads their states from the server on open and sends one change
 * per tap. onCreate binds each row layout and its ToggleButton, then requests the current
 * settings; uiSuccess applies them through handleSwitch. A tap flips its switch at once, records
 * clickType 1 to 6 and posts the new value. If that post errors or fails, resetSwitch flips the
 * same switch back. A "demo" username gets a toast and nothing changes.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.UserVoicePushSettingBean;
import com.tordalia.app.net.NetNameID;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;

public class MessageSettingActivity extends BaseActivtiy implements  View.OnClickListener  {
	private LinearLayout lltrouble;
	private LinearLayout llnavigation;
	private ToggleButton troubletoogle;
	private ToggleButton navigationtoogle;
	private LinearLayout  llbaoyangvoice;//保养
	private ToggleButton LVDbaoyangvoice;
	private LinearLayout llowpressure; //低压
	private ToggleButton LVDlowpressure;
	private LinearLayout lldevicepoweroutages; //设备掉电
	private ToggleButton LVDdevicepoweroutages;
	private LinearLayout llTaiYa; // 胎压语音播报
	private ToggleButton tbTaiYa;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_setting);
		lldevicepoweroutages=(LinearLayout)findViewById(R.id.ll_device_power_outages);
		LVDdevicepoweroutages=(ToggleButton)findViewById(R.id.LVD_device_power_outages);
		
		llowpressure=(LinearLayout)findViewById(R.id.ll_ow_pressure);
		LVDlowpressure=(ToggleButton)findViewById(R.id.LVD_low_pressure);
		
		llbaoyangvoice=(LinearLayout)findViewById(R.id.ll_bao_yang_voice);
		LVDbaoyangvoice=(ToggleButton)findViewById(R.id.LVD_bao_yang_voice);
			
		llnavigation=(LinearLayout)findViewById(R.id.ll_navigation);
		navigationtoogle=(ToggleButton)findViewById(R.id.navigation_toogle);
			
		lltrouble=(LinearLayout)findViewById(R.id.ll_trouble);
		troubletoogle=(ToggleButton)findViewById(R.id.trouble_toogle);
		llTaiYa=(LinearLayout)findViewById(R.id.ll_taiya);
		tbTaiYa=(ToggleButton)findViewById(R.id.taiya_toogle);
		
		setTitles(R.string.novice_setting);
		
		// Listeners are set on the row layouts, and onClick flips the matching toggle.
		lltrouble.setOnClickListener(this);
		llnavigation.setOnClickListener(this);
		llbaoyangvoice.setOnClickListener(this);
		llowpressure.setOnClickListener(this);
		lldevicepoweroutages.setOnClickListener(this);
		llTaiYa.setOnClickListener(this);
		queryUserVoicePushSetting(MyApplication.getPref().userId);
	}

	@Override
	public void onClick(View v) {
		// The check ignores case, so any spelling of "demo" blocks every switch.
		if ("demo".equalsIgnoreCase(MyApplication.getPref().username)) {
			Toast.makeText(this, R.string.please_register_your_own_account_number, Toast.LENGTH_LONG).show();			
		}else{
		// Each branch flips the UI first and then posts; clickType (1 trouble, 2 navigation, 3
		// maintenance, 4 low pressure, 5 power outages, 6 tire) tells resetSwitch which switch to
		// undo.
		if (v.getId() == R.id.ll_trouble) {
			clickType =1;
			boolean status = troubletoogle.isChecked();
			troubletoogle.setChecked(!status);
			userVoicePushSetting(clickType,!status);
		}else if (v.getId() == R.id.ll_navigation) {
			clickType=2;
			boolean status = navigationtoogle.isChecked();
			navigationtoogle.setChecked(!status);
			userVoicePushSetting(clickType,!status);
		}else if (v.getId() == R.id.ll_bao_yang_voice) {
			clickType=3;
			boolean status = LVDbaoyangvoice.isChecked();
			LVDbaoyangvoice.setChecked(!status);
			userVoicePushSetting(clickType,!status);
		}else if (v.getId() == R.id.ll_ow_pressure) {
			clickType=4;
			boolean status = LVDlowpressure.isChecked();
			LVDlowpressure.setChecked(!status);
			userVoicePushSetting(clickType,!status);
		}else if (v.getId() == R.id.ll_device_power_outages) {
			clickType=5;
			boolean status = LVDdevicepoweroutages.isChecked();
			LVDdevicepoweroutages.setChecked(!status);
			userVoicePushSetting(clickType,!status);
		}else if (v.getId() == R.id.ll_taiya) {
			clickType=6;
			boolean status = tbTaiYa.isChecked();
			tbTaiYa.setChecked(!status);
			userVoicePushSetting(clickType,!status);
		}
		}
	}

	private void queryUserVoicePushSetting(String userId) {
		// The progress display is keyed by the request name.
		showProgressHUD("", NetNameID.queryUserVoicePushSetting);
		String params = PackagePostData.queryUserVoicePushSetting(userId);
		netPost(NetNameID.queryUserVoicePushSetting, params, UserVoicePushSettingBean.class);
		
	}
	/**
	 * Only the last tapped switch is remembered; if two taps happen before a reply, a failure
	 * reverts only the later one.
	 */
	private int clickType = 0;
	private void userVoicePushSetting(int clickType, boolean status){
		int isAccept=0;
		// A checked state is sent as isAccept 1 and an unchecked one as 0.
		if(status==true){
			isAccept=1;
		}else{
			isAccept=0;
		}
		showProgressHUD("", NetNameID.userVoicePushSetting);
		String params = PackagePostData.userVoicePushSetting(MyApplication.getPref().userId,clickType,isAccept);
		netPost(NetNameID.userVoicePushSetting, params, OFBaseBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if (NetNameID.queryUserVoicePushSetting.equals(msg.threadName)) {
			UserVoicePushSettingBean bean  = (UserVoicePushSettingBean) msg.responsebean;
			int fireUp = bean.detail.fireUp;
			int lowVoltage = bean.detail.lowVoltage;
			int offLine = bean.detail.offLine;
			int vehicleFailure = bean.detail.vehicleFailure;
			int vehicleMaintenance = bean.detail.vehicleMaintenance;
			int vehicleTire = bean.detail.vehicleMaintenance;
			// Each server field drives one switch through handleSwitch.
			handleSwitch(troubletoogle, fireUp);
			handleSwitch(navigationtoogle, vehicleFailure);
			handleSwitch(LVDbaoyangvoice, vehicleMaintenance);
			handleSwitch(LVDlowpressure, lowVoltage);
			handleSwitch(LVDdevicepoweroutages, offLine);
			handleSwitch(tbTaiYa, vehicleTire);
			
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		super.uiError(msg);
		// Only failed saves are reverted; a failed initial query leaves the switches as laid out.
		if (NetNameID.userVoicePushSetting.equals(msg.threadName)) {
			resetSwitch();
		}
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		super.uiFailure(msg);
		if (NetNameID.userVoicePushSetting.equals(msg.threadName)) {
			resetSwitch();
		}
	}
	
	// Reverts the switch toggled by the last click when saving the setting failed
	private void resetSwitch (){
		// Each case sets the switch opposite to its current state: unchecked gives 1 (on), checked
		// gives 0 (off). Example: a tap turned a switch on and the save failed, so it is checked,
		// type is 0, and it turns off again. A clickType of 0 changes nothing.
		switch (clickType) {
		case 1:
			int type = 1;
			if (!troubletoogle.isChecked()) {
				type = 1;
			}else {
				type = 0;
			}
			handleSwitch(troubletoogle, type);
			break;
		case 2:
			int type2 = 1;
			if (!navigationtoogle.isChecked()) {
				type2 = 1;
			}else {
				type2 = 0;
			}
			handleSwitch(navigationtoogle, type2);
			break;
		case 3:
			int type3 = 1;
			if (!LVDbaoyangvoice.isChecked()) {
				type3 = 1;
			}else {
				type3 = 0;
			}
			handleSwitch(LVDbaoyangvoice, type3);
			break;
		case 4:
			int type4 = 1;
			if (!LVDlowpressure.isChecked()) {
				type4 = 1;
			}else {
				type4 = 0;
			}
			handleSwitch(LVDlowpressure, type4);
			break;
		case 5:
			int type5 = 1;
			if (!LVDdevicepoweroutages.isChecked()) {
				type5 = 1;
			}else {
				type5 = 0;
			}
			handleSwitch(LVDdevicepoweroutages, type5);
			break;
		case 6:
			int type6 = 1;
			if (!tbTaiYa.isChecked()) {
				type6 = 1;
			}else {
				type6 = 0;
			}
			handleSwitch(tbTaiYa, type6);
		default:
			break;
		}
		
	}
	
	/**
	 * Any nonzero code checks the button, so values other than 0 and 1 also count as on.
	 */
	private void handleSwitch(ToggleButton toogleButton,int code) {
		if (code==0) {
			toogleButton.setChecked(false);
		}else {
			toogleButton.setChecked(true);
		}
	}
}
