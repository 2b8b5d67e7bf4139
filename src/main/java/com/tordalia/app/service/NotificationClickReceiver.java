/*
 * Opens a screen chosen by the msgType extra when a message notification is tapped, and passes
 * msgType on to that screen. For type "33", it also forwards the relationId read from the msgBody
 * JSON.
 */
package com.tordalia.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordalia.app.ui.activity.InsureSOSMapActivity;
import com.tordalia.app.ui.activity.MessageListActivity;
import com.tordalia.app.ui.activity.MessageMonthListActivity;
import com.tordalia.app.ui.activity.SosPositionListActivity;
import com.tordalia.app.ui.activity.navigation.BeforNavigationActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationClickReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		Intent intentClick = null;
		String msgBody = intent.getStringExtra("msgBody");
		String relationId = null;
		// If the body lacks relationId or is not valid JSON, the exception is only printed and
		// relationId stays null.
		try {
			JSONObject object = new JSONObject(msgBody);
			relationId = object.getString("relationId");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String msgType = intent.getStringExtra("msgType");
		// The types "31", "32", "33" and "55" each open their own screen; any other value,
		// including a missing msgType, opens MessageListActivity.
		if ("31".equals(msgType)) {
			intentClick = new Intent(context, SosPositionListActivity.class);
		} else if ("32".equals(msgType)) {
			intentClick = new Intent(context, InsureSOSMapActivity.class);
		} else if ("33".equals(msgType)) {
			intentClick = new Intent(context, BeforNavigationActivity.class);
			intentClick.putExtra("relationId", relationId);
		} else if ("55".equals(msgType)) {
			intentClick = new Intent(context, MessageMonthListActivity.class);
		} else {
			intentClick = new Intent(context, MessageListActivity.class);
		}

		// NEW_TASK is needed because a receiver's context is not an activity, and CLEAR_TOP reuses
		// an existing instance of the target screen.
		intentClick.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentClick.putExtra("msgType", msgType);
		context.startActivity(intentClick);
	}
}
