/*
 * Lists every message type with its unread count and a notification switch; tapping a row opens
 * that type's messages and tapping a switch saves the change. Unread counts come from
 * MyApplication.messageCounts through freshData on each resume. Switch flags are loaded from the
 * server by getMsgRemind and copied into mSwitchStates. A save sends only the types whose flags
 * differ from that copy, reloads on success and restores the copy on error or failure. A broadcast
 * receiver registered in onResume redraws the list.
 */
package com.tordalia.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.GetMsgRemindBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.message.DNAMessageType;
import com.tordalia.app.ui.activity.message.MessageTypeAdapter;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.view.SectionedAdapter;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.interf.IActionBarCarItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageTypeActivity extends BaseActivtiy implements IActionBarCarItem {
    
    private MessageTypeAdapter mAdapter;
    private ListView mListView;
    private boolean mIsSwitch = false;
    
    public CarInfo curCarInfo;
    
    /**
     * These are the enum constants themselves, so the unread counts and flags set on them here
     * remain on them for other screens.
     */
    private DNAMessageType[] typeDatas = DNAMessageType.values();
    /**
     * Server-confirmed flags indexed like typeDatas; null until the first load succeeds.
     */
    private String[] mSwitchStates = new String[typeDatas.length];
    /**
     * Unlike the settings screen, no types are removed from this list.
     */
    private List<DNAMessageType> dnaMessageTypes = new ArrayList<DNAMessageType>();

    public static String AttributeName = "IS_SEND_MSG";
    
    /**
     * Created in onCreate, registered in onResume and unregistered in onDestroy.
     */
    MyMsgReciver mMsgReciver;
    
    class ViewHolder {
        TextView headerText;
    }
    
    /**
     * Section header builder: each call inflates a new row and sets its caption, without reusing
     * the convertView passed in.
     */
    SectionedAdapter adapter = new SectionedAdapter() {
        @Override
        protected View getHeaderView(String caption, int index, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            convertView = getLayoutInflater().inflate(R.layout.maintainguide_listitem, null);
            holder.headerText = (TextView) convertView.findViewById(R.id.maintainguide_name);
            holder.headerText.setText(caption);
            return convertView;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.setContentView(R.layout.messagetypelist);
	setTitles(R.string.messagealert);
	curCarInfo = MyApplication.getDefaultCar();
	mListView = (ListView) findViewById(R.id.listView1);
	// All enum constants are listed, in declaration order.
	dnaMessageTypes.addAll(Arrays.asList(typeDatas));
	mAdapter = new MessageTypeAdapter(this, dnaMessageTypes);
	mListView.setAdapter(mAdapter);
	mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
                // The type number travels as the string extra "msgType"; type 55 opens
                // MessageMonthListActivity and every other type opens MessageListActivity.
                DNAMessageType type = mAdapter.getItem(position);
                intent.putExtra("msgType", String.valueOf(type.getType()));
                if (String.valueOf(type.getType()).equals("55")) {
                    intent.setClass(MessageTypeActivity.this, MessageMonthListActivity.class);
                } else {
                    intent.setClass(MessageTypeActivity.this, MessageListActivity.class);
                }
                startActivity(intent);
	    }
	});
	mMsgReciver = new MyMsgReciver();
	// Loads switch flags for the default car; nothing is requested when the user has no car.
	getMsgRemind();
	mAdapter.setOnSwitchClickListener(new MessageTypeAdapter.SwitchClickListener() {
	    @Override
	    public void onSwitch(int position) {
		// Demo users, a missing default car, and a bound car whose contract flag is "0" are each
		// refused with a toast before any request is sent.
		if ("demo".equalsIgnoreCase(MyApplication.getPref().username)) {
		    Toast.makeText(MessageTypeActivity.this, R.string.please_register_your_own_account_number, Toast.LENGTH_LONG).show();
		} else {
		    if (MyApplication.getDefaultCar() == null) {
			Toast.makeText(MessageTypeActivity.this, R.string.has_not_add_car, Toast.LENGTH_LONG).show();
		    } else {
			int isBind = MyApplication.getDefaultCar().isBind;
			if (isBind == 1) {
			    String existsContract = MyApplication.getDefaultCar().existsContract;
			    if ("0".equals(existsContract)) {
				Toast.makeText(MessageTypeActivity.this, R.string.not_addservice_msg, Toast.LENGTH_SHORT).show();
				return;
			    }
			}
			switchMsgRemind();
		    }
		}
	    }
	});
    }

    @Override
    protected void onResume() {
	super.onResume();
	mActionBar.showCar(null);
	// Counts are recomputed on every resume, so changes to messageCounts made while another screen
	// was open are shown on return.
	freshData();
	// Any broadcast with this action is handled by MyMsgReciver, which redraws the list.
	registerReceiver(mMsgReciver, new IntentFilter("com.tordalia.msg.receiver"));
    }

    @Override
    protected void onDestroy() {
	if (mMsgReciver != null) {
	    unregisterReceiver(mMsgReciver);
	}
	super.onDestroy();
    }

    // Updates the unread count of every message type from the application's counters.
    private void freshData() {
	int length = typeDatas.length;
	// Keys are the type number as a string; for example, type 55 is looked up as "55". The null
	// check guards unboxing the stored value into an int, so a type with no entry shows 0.
	for (int i = 0; i < length; i++) {
	    DNAMessageType type = typeDatas[i];
	    int unread = 0;
	    if (MyApplication.messageCounts.get(String.valueOf(type.getType())) != null) {
		unread = MyApplication.messageCounts.get(String.valueOf(type.getType()));
	    }
	    type.setUnread(unread);
	}
	// Every redraw path here except a successful flag load calls setmIsSwitch(false) first.
	mAdapter.setmIsSwitch(false);
	mAdapter.notifyDataSetChanged();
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
     * Does nothing when curCarInfo is null, and only redraws when switchHasChange finds the flags
     * equal. Example: a saved copy of ["0","0"] with current flags of ["0","1"] posts one entry,
     * carrying the second type's serviceId and attributeValue "1".
     */
    private void switchMsgRemind() {
	if (curCarInfo != null) {
	    if (switchHasChange()) {
		mAdapter.setmIsSwitch(false);
		mAdapter.notifyDataSetChanged();
	    } else {
		JSONArray serviceAttrList = new JSONArray();
		try {
		    for (int i = 0; i < typeDatas.length; i++) {
			DNAMessageType type = typeDatas[i];
			if (type != null && !type.getSwitchflag().equals(mSwitchStates[i])) {
			    JSONObject jobj = new JSONObject();
			    jobj.put("serviceId", type.getServiceId());
			    jobj.put("attributeName", AttributeName);
			    jobj.put("attributeValue", type.getSwitchflag());
			    serviceAttrList.put(jobj);
			}
		    }
		} catch (JSONException e) {
		    // Only logged; the request is still posted with the entries built so far.
		    e.printStackTrace();
		}
		showProgressHUD("", "switchMsgRemind");
		String param = PackagePostData.switchMsgRemind(curCarInfo.objId, serviceAttrList);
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
		// Defaulting to "0" marks services absent from the response as off; if several attributes
		// share a serviceId, the last one wins.
		type.setSwitchflag("0");
		for (GetMsgRemindBean.ServiceAttr attr : attrs) {
		    try {
			int serviceId = Integer.parseInt(attr.serviceId);
			if (type.getServiceId() == serviceId) {
			    type.setSwitchflag(attr.attributeValue);
			}
		    } catch (NumberFormatException e) {
			// A non-numeric serviceId is skipped, so one bad entry does not stop the load.
			e.printStackTrace();
		    }
		}
		// switchMsgRemind compares against this copy, and resetSwitch restores it.
		mSwitchStates[i] = type.getSwitchflag();
	    }
	    // Rebuilt from typeDatas with no removals, as in onCreate.
	    dnaMessageTypes.clear();
	    dnaMessageTypes.addAll(Arrays.asList(typeDatas));
	    mAdapter.notifyDataSetChanged();
	    
	} else if ("switchMsgRemind".equals(msg.threadName)) {
	    Toast.makeText(getBaseContext(), R.string.set_sucess, Toast.LENGTH_LONG).show();
	    // Reloading makes the saved copy match what the server now holds.
	    this.getMsgRemind();
	}
    }
    
    @Override
    public void uiError(OFNetMessage msg) {
	// Flags are restored before the base error handling runs.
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
     * Undoes unsaved toggles by copying the saved flags back onto the constants.
     */
    private void resetSwitch() {
	for (int i = 0; i < typeDatas.length; i++) {
	    DNAMessageType type = typeDatas[i];
	    type.setSwitchflag(mSwitchStates[i]);
	}
	mAdapter.setmIsSwitch(false);
	mAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void actionCarItem(CarInfo car) {
	// Choosing another car reloads that car's flags; the switch guards still check the default
	// car.
	curCarInfo = car;
	this.getMsgRemind();
    }
    
    @Override
    public void onPause() {
	super.onPause();
    }

    /**
     * Only redraws the list; unread counts are not recomputed here, only in freshData.
     */
    private class MyMsgReciver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	    if (mAdapter != null) {
		mAdapter.setmIsSwitch(false);
		mAdapter.notifyDataSetChanged();
	    }
	}
    }
    
}
