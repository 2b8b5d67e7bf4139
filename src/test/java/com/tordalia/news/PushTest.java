/*
 * Exercises three push paths. A push body opens the message list for its type, and a row of that
 * list leads on to a video. The message service turns server messages into notifications whose
 * intent opens the message list. The HTTP layer keeps cookies per host. The first two tests sign
 * in first. The cookie test instead runs two local HTTP servers and calls OFHttpWork directly. The
 * notification test sets a system property and a static token and clears both in finally, so later
 * tests start without them.
 */
package com.tordalia.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.tordalia.app.MyApplication;
import com.tordalia.app.service.MessageService;
import com.tordalia.app.ui.activity.MessageListActivity;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.OFHttpWork;
import com.tordalia.roadlens.GenericActivity;
import com.umeng.message.PushAgent;

/** Push and notifications: a push click opens its message type; the message service posts a notification whose click opens the list. */
public class PushTest extends NewsBase {

	@Test
	public void pushClickOpensTheCrashListAndARowOpensTheEmergencyShots() throws Exception {
		signIn();
		Intent push = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class);
		// The push arrives as the "body" extra, a JSON string whose extra.msgType picks the kind
		// of message listed.
		push.putExtra("body", "{\"extra\":{\"msgType\":\"7\"}}");
		MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, push).setup().get();
		// The footer count dropping to zero marks the end of loading; after that, exactly one row
		// is expected.
		settleUntil(() -> ((ListView) view(list, "listView1")).getFooterViewsCount() == 0);
		ListView rows = view(list, "listView1");
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		assertEquals(GenericActivity.class.getName(), startedClass(list));
		// The row first starts GenericActivity; the ACTION_VIEW video intent comes later, so the
		// wait peeks until the next queued intent is that one.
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
		// Set after ANDROID_ID so that getIMEI reads the id just stored; mDeviceToken is cleared
		// so no earlier token is used in place of this one.
		System.setProperty(PushAgent.TOKEN_PROPERTY, AndroidUtils.getIMEI(app));
		MyApplication.mDeviceToken = null;
		try {
			signIn();
			MessageService service = Robolectric.buildService(MessageService.class).create().startCommand(0, 1).get();
			NotificationManager nm = (NotificationManager) service.getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
			// One start of the service is expected to post three notifications.
			settleUntil(() -> shadowOf(nm).size() == 3);
			assertEquals(3, shadowOf(nm).size());
			Notification n = shadowOf(nm).getAllNotifications().get(0);
			// The notification must name a channel, and the manager must know that channel.
			assertTrue(n.getChannelId() != null && nm.getNotificationChannel(n.getChannelId()) != null);
			// Drains every activity started so far, so the next one read is the one the
			// notification's intent starts.
			while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			}
			n.contentIntent.send();
			settle(300);
			Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());
			assertTrue("17".equals(open.getStringExtra("msgType")) || "7".equals(open.getStringExtra("msgType")));
		} finally {
			// Cleared even when an assert fails, so the property and the static token don't carry
			// over into other tests in the same JVM.
			System.clearProperty(PushAgent.TOKEN_PROPERTY);
			MyApplication.mDeviceToken = null;
		}
	}

	@Test
	public void aCookieOfOneServerIsSentOnlyBackToThatServer() throws Exception {
		final String[] cookie = new String[2];
		HttpServer first = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		first.createContext("/", ex -> { cookie[0] = ex.getRequestHeaders().getFirst("Cookie"); ex.getResponseHeaders().add("Set-Cookie", "SID=abc123"); answer(ex); });
		HttpServer second = HttpServer.create(new InetSocketAddress(0), 0);
		second.createContext("/", ex -> { cookie[1] = ex.getRequestHeaders().getFirst("Cookie"); answer(ex); });
		first.start();
		second.start();
		try {
			assertEquals("0", OFHttpWork.postResponse("http://127.0.0.1:" + first.getAddress().getPort() + "/api", "{}")[0]);
			assertEquals("0", OFHttpWork.postResponse("http://localhost:" + second.getAddress().getPort() + "/api", "{}")[0]);
			// The second host got no cookie, even though the first had already set SID.
			assertNull(cookie[1]);
			// A second call to the first host must carry back the SID it set.
			assertEquals("0", OFHttpWork.postResponse("http://127.0.0.1:" + first.getAddress().getPort() + "/api", "{}")[0]);
			assertTrue(cookie[0].contains("SID=abc123"));
		} finally {
			first.stop(0);
			second.stop(0);
		}
	}

	/**
	 * Replies 200 with {"result":"0"}, the value the asserts expect as element 0. The length is
	 * given up front, so the body goes out with a fixed Content-Length.
	 */
	private static void answer(HttpExchange ex) throws java.io.IOException {
		byte[] body = "{\"result\":\"0\"}".getBytes("UTF-8");
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
