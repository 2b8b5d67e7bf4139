/*
 * Starts a new thread on every start request to fetch a message list from the app server. It posts
 * one notification per message, stores the per-index counts in MyApplication.messageCounts, and
 * broadcasts com.tordalia.msg.receiver when the total count is positive. Tapping a notification
 * sends the com.tordalia.app.noti.msg.click broadcast, which carries the msgType and msgBody
 * extras that NotificationClickReceiver reads. Binding returns a Binder that only defers to the
 * default transaction handling.
 */
package com.tordalia.app.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.utils.NotificationUtils;
import com.tordalia.network.OFHttpWork;
import com.tordalia.oxygen.util.Logs;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
@SuppressLint("DefaultLocale")
public class MessageService extends Service {

	private static final String TAG = "cxz.MessageService";
	private final IBinder mBinder = new Binder() {
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			return super.onTransact(code, data, reply, flags);
		}
	};

	private Runnable task = new Runnable() {

		@Override
		public void run() {
			String urlString = MyApplication.APP_URL + "?q=msgList&pushId=" + MyApplication.getPref().pushId + "&appName=napeiCarcouplet";
			Logs.d(TAG, "url=" + urlString);
			// The body in the second element is parsed only when the first element is "0".
			String[] result = OFHttpWork.postResponse(urlString, "");

			if (result[0].equals("0")) {
				Logs.d(TAG, result[1]);
				JSONObject object;
				try {
					object = new JSONObject(result[1]);

					// Messages and counts are processed only when the JSON has result equal to
					// "0"; otherwise the response is dropped silently.
					if (object.has("result") && object.getString("result").equals("0")) {

						JSONArray messageList = object.getJSONArray("msgList");
						for (int i = 0; i < messageList.length(); i++) {

							JSONObject jsonObject = messageList.getJSONObject(i);
							String message = "";
							if (jsonObject.has("msg")) {
								message = jsonObject.getString("msg");
							}
							// The whole message object becomes the msgBody extra, and its msg
							// text, or an empty string, becomes the content info. A message
							// without msgType throws JSONException, which skips the remaining
							// messages and the count update.
							showNotification(jsonObject.toString(), jsonObject.getString("msgType"), message);

						}

						// Array positions become string map keys; for example, count [2,0,5]
						// stores "0"→2, "1"→0 and "2"→5. The broadcast then depends on
						// MyApplication.getMessageAllCount, and count stays 0 when the response
						// has no count array.
						int count = 0;
						if (object.has("count")) {
							JSONArray countArray = object.getJSONArray("count");

							if (MyApplication.messageCounts == null) {
								MyApplication.messageCounts = new HashMap<String, Integer>();
							}

							for (int i = 0; i < countArray.length(); i++) {
								int tempCount = countArray.getInt(i);
								MyApplication.messageCounts.put(i + "", tempCount);
							}
							count = MyApplication.getMessageAllCount();
						}
						if (count > 0) {
							Intent intent = new Intent("com.tordalia.msg.receiver");
							MessageService.this.sendBroadcast(intent);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	private void showNotification(String msg, String msgType, String contentInfo) {

		NotificationManager mNotificationService = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent("com.tordalia.app.noti.msg.click");
		intent.setPackage(getPackageName());
		intent.putExtra("msgType", msgType);
		intent.putExtra("msgBody", msg);
		// notificationNum is incremented once here and again for the notify id. Distinct request
		// codes stop FLAG_UPDATE_CURRENT from overwriting an earlier notification's extras, and
		// distinct ids keep notifications from replacing one another.
		PendingIntent contentIntent = PendingIntent.getBroadcast(getBaseContext(), ++MyApplication.notificationNum, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder = new Notification.Builder(getBaseContext());
		// Android 8.0 and later require a channel, so one is set only on those versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder.setChannelId(NotificationUtils.channel(getBaseContext()));
		}
		Notification n = builder.setSmallIcon(R.drawable.cxz_ic_launcher).setWhen(System.currentTimeMillis()).setContentInfo(contentInfo).setContentTitle(getString(R.string.notifications)).setContentIntent(contentIntent).build();
		// 声音和震动
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.defaults |= Notification.DEFAULT_ALL;

		mNotificationService.notify(++MyApplication.notificationNum, n);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// The fetch runs off the main thread because it does network I/O; nothing here stops the
		// service after the thread ends.
		new Thread(task).start();
		super.onStart(intent, startId);
	}
}
