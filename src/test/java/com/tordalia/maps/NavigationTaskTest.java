/*
 * Tests that send a place to a car as a navigation task and follow it to the receiving side. One
 * test sends the car map's centre from the send-position screen. Another picks a car by plate on
 * the shake screen, hands the pick back as an activity result, fakes an accelerometer shake and
 * expects a route-plan screen. The last turns a sent task into a notification click and accepts it
 * on the receiving map. The backend checks go through backend.CmdsMaps, which counts tasks per car
 * id and reads fields of the last task.
 */
package com.tordalia.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.service.NotificationClickReceiver;
import com.tordalia.app.ui.activity.DrivingRoutePlanactivity;
import com.tordalia.app.ui.activity.MyCarMapActivity;
import com.tordalia.app.ui.activity.navigation.BeforNavigationActivity;
import com.tordalia.app.ui.activity.navigation.NavigationReceiveMapActivity;
import com.tordalia.app.ui.activity.SearchCarListActivity;
import com.tordalia.app.ui.activity.SendMyPosition;
import com.tordalia.app.ui.activity.shake.ShakeNaviActivity;

/** Send a destination to the car; shake navigation (pick a car, shake, the task goes to it, route plan); the receiving side. */
public class NavigationTaskTest extends MapsBase {

	/**
	 * Depth-first search from v for the first view of class c. It checks a node before its
	 * children, and the children in index order, and returns null when nothing matches.
	 */
	static <V extends View> V first(View v, Class<V> c) {
		if (c.isInstance(v)) return c.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				V f = first(((ViewGroup) v).getChildAt(i), c);
				if (f != null) return f;
			}
		}
		return null;
	}

	@Test
	public void theMapCentreIsSentToTheCarAsItsDestination() throws Exception {
		signIn();
		MyCarMapActivity map = Robolectric.buildActivity(MyCarMapActivity.class).setup().get();
		settle(1500);
		view(map, "btn_send_position").performClick();
		SendMyPosition send = follow(map, SendMyPosition.class);
		// Waits until the title is non-empty, because that text is the address the sent task must
		// later carry.
		settleUntil(() -> text(send, "title").length() > 0);
		String address = text(send, "title");
		assertTrue(address.length() > 0);
		send.getTvSend().performClick();
		// Sending ends with the screen finishing, so waiting on isFinishing ensures the request
		// has completed before the backend is checked.
		settleUntil(() -> send.isFinishing());
		assertEquals(send.getString(R.string.pickedmeactivity_msg1), ShadowToast.getTextOfLatestToast());
		assertTrue(send.isFinishing());
		// Exactly one task reaches car 100002, and it carries the same address the screen showed.
		assertEquals(1, backend.CmdsMaps.tasksTo("100002"));
		assertEquals(address, backend.CmdsMaps.lastTaskTo("100002", "address"));
	}

	@Test
	public void aShakeSendsTheMapPointToTheChosenCar() throws Exception {
		signIn();
		// The controller stops after start, so an accelerometer can be added to the shadow sensor
		// manager before resume, when the screen can register for it.
		ActivityController<ShakeNaviActivity> c = Robolectric.buildActivity(ShakeNaviActivity.class).create().start();
		ShakeNaviActivity shake = c.get();
		ShadowSensorManager sensors = shadowOf((SensorManager) shake.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		c.resume().visible();
		settle(1500);
		((TextView) view(shake, "navi_lpno_edittext")).setText("京AD0001");
		view(shake, "navi_btn_search").performClick();
		SearchCarListActivity search = follow(shake, SearchCarListActivity.class);
		ListView list = first(search.getWindow().getDecorView(), ListView.class);
		// Picks position 1 of the search results and sends it; the result intent is then handed to
		// the shake screen with receiveResult.
		list.performItemClick(null, 1, 0);
		view(search, "tv_send_object").performClick();
		shadowOf(shake).receiveResult(search.getIntent(), Activity.RESULT_OK, shadowOf(search).getResultIntent());
		settle(2000);
		// One chosen car shows as "1" followed by the people string, and car 100001 has no task
		// yet before the shake.
		assertEquals("1" + shake.getString(R.string.people), text(shake, "tv_car_object_count"));
		assertEquals(0, backend.CmdsMaps.tasksTo("100001"));
		SensorManager sm = (SensorManager) shake.getSystemService(Context.SENSOR_SERVICE);
		// Values 30, 20 and 9.8 on x, y and z give an acceleration of about 37.4, nearly four
		// times gravity's 9.8.
		SensorEvent e = SensorEventBuilder.newBuilder(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] { 30f, 20f, 9.8f }).build();
		sensors.sendSensorEventToListeners(e);
		// Once the route-plan screen has started, the shake has been handled and the task to car
		// 100001 must exist.
		settleUntilStarted(shake, DrivingRoutePlanactivity.class);
		assertEquals(1, backend.CmdsMaps.tasksTo("100001"));
		DrivingRoutePlanactivity plan = follow(shake, DrivingRoutePlanactivity.class);
		// The plan screen's tip text shows that it waits for the other side.
		assertEquals(shake.getString(R.string.wait_other_open_shake), text(plan, "title_tip"));
	}

	@Test
	public void theReceiverOpensTheSentPointFromItsPushAndAcceptsIt() throws Exception {
		signIn();
		MyCarMapActivity map = Robolectric.buildActivity(MyCarMapActivity.class).setup().get();
		settle(1500);
		view(map, "btn_send_position").performClick();
		SendMyPosition send = follow(map, SendMyPosition.class);
		send.getTvSend().performClick();
		settleUntil(() -> send.isFinishing());
		// The push body carries the backend's task id as relationId, and message type 33 leads the
		// receiver to the before-navigation screen.
		String taskId = backend.CmdsMaps.lastTaskTo("100002", "taskId");
		Intent push = new Intent("com.tordalia.app.noti.msg.click").putExtra("msgType", "33")
				.putExtra("msgBody", "{\"relationId\":\"" + taskId + "\"}");
		// The receiver is called directly with the application context, so the activity it starts
		// is taken from the application's shadow.
		new NotificationClickReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
		BeforNavigationActivity before = Robolectric.buildActivity(BeforNavigationActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		settleUntilStarted(before, NavigationReceiveMapActivity.class);
		NavigationReceiveMapActivity route = follow(before, NavigationReceiveMapActivity.class);
		assertTrue(text(route, "tv_route_info").endsWith("min"));
		view(route, "btn_navigation_accept").performClick();
		// Accepting hides the button once the reply arrives, and the backend then stores status 1
		// for the task.
		settleUntil(() -> view(route, "btn_navigation_accept").getVisibility() == View.GONE);
		assertEquals("1", backend.CmdsMaps.lastTaskTo("100002", "status"));
		assertEquals(View.GONE, view(route, "btn_navigation_accept").getVisibility());
	}
}
