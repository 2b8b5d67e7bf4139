package com.tordalia.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.tordalia.app.MyApplication;
import com.tordalia.app.service.MessageService;
import com.tordalia.app.ui.activity.MessageListActivity;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.roadlens.GenericActivity;
import com.umeng.message.PushAgent;

/** Push and notifications: a push click opens its message type; the message service posts a notification whose click opens the list. */
public class PushTest extends NewsBase {

	@Test
	public void pushClickOpensTheCrashListAndARowOpensTheEmergencyShots() throws Exception {
		signIn();
		Intent push = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class);
		push.putExtra("body", "{\"extra\":{\"msgType\":\"7\"}}");
		MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, push).setup().get();
		settleUntil(() -> ((ListView) view(list, "listView1")).getFooterViewsCount() == 0);
		ListView rows = view(list, "listView1");
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		assertEquals(GenericActivity.class.getName(), startedClass(list));
		settleUntil(() -> shadowOf(list).peekNextStartedActivity() != null && Intent.ACTION_VIEW.equals(shadowOf(list).peekNextStartedActivity().getAction()));
		Intent video = started(list);
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("video/mp4", video.getType());
	}

	@Test
	public void messageServicePostsANotificationWhoseClickOpensTheMessageList() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// a device with an id; the push id the server knows is the one the service asks with
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		System.setProperty(PushAgent.TOKEN_PROPERTY, AndroidUtils.getIMEI(app));
		MyApplication.mDeviceToken = null;
		try {
			signIn();
			MessageService service = Robolectric.buildService(MessageService.class).create().startCommand(0, 1).get();
			NotificationManager nm = (NotificationManager) service.getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
			settleUntil(() -> shadowOf(nm).size() == 3);
			assertEquals(3, shadowOf(nm).size());
			Notification n = shadowOf(nm).getAllNotifications().get(0);
			assertTrue(n.getChannelId() != null && nm.getNotificationChannel(n.getChannelId()) != null);
			while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			}
			n.contentIntent.send();
			settle(300);
			Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());
			assertTrue("17".equals(open.getStringExtra("msgType")) || "7".equals(open.getStringExtra("msgType")));
		} finally {
			System.clearProperty(PushAgent.TOKEN_PROPERTY);
			MyApplication.mDeviceToken = null;
		}
	}
}
