/*
 * Shows a list of message types, each with an on/off notification switch for the selected car, and
 * saves changes to the server. On start the default car is chosen, and getMsgRemind loads each
 * type's flag. uiSuccess writes those flags into the DNAMessageType constants and keeps a copy in
 * mSwitchStates. When a switch is tapped and the account and car checks pass, switchMsgRemind
 * sends only the types whose flag differs from that copy. It then reloads on success, or restores
 * the copy on error or failure.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.GetMsgRemindBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.message.DNAMessageType;
import com.tordalia.app.ui.activity.message.MessageNotifyAdapter;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.interf.IActionBarCarItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageSwitchSettingActivity  extends BaseActivtiy implements IActionBarCarItem{
	private MessageNotifyAdapter mAdapter;
	private ListView mListView;
	
	public CarInfo curCarInfo;
	
	/**
	 * values() returns a fresh array, but its elements are the enum constants themselves, so
	 * setSwitchflag on them changes state that every other reader of DNAMessageType also sees.
	 */
	private DNAMessageType[] typeDatas = DNAMessageType.values();
	/**
	 * Last flags confirmed by the server, indexed like typeDatas; every entry stays null until the
	 * first getMsgRemind succeeds.
	 */
	private String[] mSwitchStates = new String[typeDatas.length];
	/**
	 * Rows handed to the adapter: typeDatas minus two entries, rebuilt the same way after each
	 * load and each reset.
	 */
	private List<DNAMessageType> dnaMessageTypes  = new ArrayList<DNAMessageType>();

	/**
	 * Attribute name sent with each changed serviceId in switchMsgRemind.
	 */
	public static String AttributeName = "IS_SEND_MSG";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.messagetypelist);
		setTitles(getString(R.string.message_notification_setting));
		// The default car is only the starting target; actionCarItem can replace it later.
		curCarInfo = MyApplication.getDefaultCar();
		mActionBar.messageShowCar(this);
		
		mListView = (ListView) findViewById(R.id.listView1);
		dnaMessageTypes.clear();
		dnaMessageTypes.addAll(Arrays.asList(typeDatas));
		// Removing index 9 shifts the later elements left, so the next call removes the element
		// that was at index 11, not 10. This needs at least 12 constants or it throws
		// IndexOutOfBoundsException.
		dnaMessageTypes.remove(9);
		dnaMessageTypes.remove(10);
		mAdapter = new MessageNotifyAdapter(this,dnaMessageTypes);
		mListView.setAdapter(mAdapter);
		mAdapter.setOnSwitchClickListener(new MessageNotifyAdapter.SwitchClickListener() {
			@Override
			public void onSwitch(int position) {
				// Demo logins may not change settings; the guards below check the default car from
				// MyApplication, not curCarInfo.
				if("demo".equalsIgnoreCase(MyApplication.getPref().username)){
					Toast.makeText(MessageSwitchSettingActivity.this, R.string.please_register_your_own_account_number, Toast.LENGTH_LONG).show();
				}else{
					if(MyApplication.getDefaultCar() == null ){
						Toast.makeText(MessageSwitchSettingActivity.this, R.string.has_not_add_car, Toast.LENGTH_LONG).show();
					}else{
						int isBind = MyApplication.getDefaultCar().isBind;
						// A bound car whose existsContract is "0" is refused before any request is
						// made; an unbound car skips this check.
						if (isBind == 1) {
							String existsContract = MyApplication.getDefaultCar().existsContract;
							if ("0".equals(existsContract)) {
								Toast.makeText(MessageSwitchSettingActivity.this, R.string.not_addservice_msg, Toast.LENGTH_SHORT).show();
								return;
							}
						}
						switchMsgRemind();
					}
				}
			}
		});
		
		// Without a default car nothing is requested, and the list shows whatever flags the
		// constants already hold.
		this.getMsgRemind();
	}
	
	private void getMsgRemind() {
		if (curCarInfo != null) {
			showProgressHUD("", "getMsgRemind");
			String params = PackagePostData.getMsgRemind(curCarInfo.objId);
			netPost("getMsgRemind", params, GetMsgRemindBean.class);
		}
	}
	
	// Returns true when the current switch flags equal the last loaded states.
	private boolean switchHasChange() {
		String[] flags = new String[typeDatas.length];
		for (int i = 0; i < typeDatas.length; i++) {
			DNAMessageType type = typeDatas[i];
			flags[i] = type.getSwitchflag();
		}
		return Arrays.equals(mSwitchStates, flags);
	}
	
	/**
	 * Does nothing when curCarInfo is null. If switchHasChange reports the flags equal, it only
	 * redraws. Example: a saved copy of ["1","0"] and current flags of ["1","1"] post one entry,
	 * for the second type's serviceId, with attributeValue "1".
	 */
	private void switchMsgRemind() {
		if (curCarInfo != null) {
			if (switchHasChange()) {
				mAdapter.notifyDataSetChanged();
			}else {
				JSONArray serviceAttrList = new JSONArray();
				try {
					for (int i = 0; i < typeDatas.length; i++) {
						DNAMessageType type = typeDatas[i];
						if (type!=null && !type.getSwitchflag().equals(mSwitchStates[i])) {
							JSONObject jobj = new JSONObject();
							jobj.put("serviceId", type.getServiceId());
							jobj.put("attributeName", AttributeName);
							jobj.put("attributeValue", type.getSwitchflag());
							serviceAttrList.put(jobj);
						}
					}
				} catch (JSONException e) {
					// A JSONException is only logged; the request is still posted with the entries
					// added before it.
					e.printStackTrace();
				}
				showProgressHUD("", "switchMsgRemind");
				String param = PackagePostData.switchMsgRemind(curCarInfo.objId,serviceAttrList);
				// No response bean class is given; the outcome is picked up by thread name in
				// uiSuccess, uiError and uiFailure.
				netPost("switchMsgRemind", param, null);
			}
		}
	}
	
	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("getMsgRemind".equals(msg.threadName)) {
			GetMsgRemindBean bean = (GetMsgRemindBean) msg.responsebean;
			ArrayList<GetMsgRemindBean.ServiceAttr> attrs = bean.detail.serviceAttrList;
			for (int i = 0; i < typeDatas.length; i++) {
				DNAMessageType type = typeDatas[i];
				// Each type starts at "0", so a service missing from the response shows as off,
				// and when several attributes share a serviceId the last one wins. Example: attrs
				// [{serviceId "3", attributeValue "1"}] set the type with serviceId 3 to "1" and
				// all others to "0".
				type.setSwitchflag("0");
				for (GetMsgRemindBean.ServiceAttr attr : attrs) {
					try {
						int serviceId = Integer.parseInt(attr.serviceId);
						if (type.getServiceId() == serviceId) {
							type.setSwitchflag(attr.attributeValue);
						}
					} catch (NumberFormatException e) {
						// A non-numeric serviceId is logged and skipped instead of stopping the
						// whole load.
						e.printStackTrace();
					}
				}
				// This copy is what switchMsgRemind compares against to find changes and what
				// resetSwitch restores.
				mSwitchStates[i] = type.getSwitchflag();
			}
			dnaMessageTypes.clear();
			dnaMessageTypes.addAll(Arrays.asList(typeDatas));
			dnaMessageTypes.remove(9);
			dnaMessageTypes.remove(10);
			mAdapter.notifyDataSetChanged();
		} else if ("switchMsgRemind".equals(msg.threadName)) {
			Toast.makeText(getBaseContext(), R.string.set_sucess, Toast.LENGTH_LONG).show();
			// Reloading after a save refreshes mSwitchStates, so the next change is compared with
			// the server's new state.
			this.getMsgRemind();
		}
	}
	
	@Override
	public void uiError(OFNetMessage msg) {
		// The flags are restored before the base handler runs, so the list shows the previous
		// switches again.
		if ("switchMsgRemind".equals(msg.threadName)) {
			resetSwitch();
		}
		super.uiError(msg);
	}
	
	@Override
	public void uiFailure(OFNetMessage msg) {
		if ("switchMsgRemind".equals(msg.threadName)) {
			resetSwitch();
		}
		super.uiFailure(msg);
	}
	
	/**
	 * Writes the saved copy back onto the constants, undoing the unsaved toggle, and rebuilds the
	 * visible rows with the same two removals as onCreate.
	 */
	private void resetSwitch() {
		for (int i = 0; i < typeDatas.length; i++) {
			DNAMessageType type = typeDatas[i];
			type.setSwitchflag(mSwitchStates[i]);
		}
		dnaMessageTypes.clear();
		dnaMessageTypes.addAll(Arrays.asList(typeDatas));
		dnaMessageTypes.remove(9);
		dnaMessageTypes.remove(10);
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void actionCarItem(CarInfo car) {
		// Picking another car reloads the flags for that car's objId.
		curCarInfo = car;
		this.getMsgRemind();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	
}
