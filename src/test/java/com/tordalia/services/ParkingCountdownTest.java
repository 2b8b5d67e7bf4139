/*
 * Runs the parking countdown from start to end under Robolectric. The pickers are set to 0 h 30
 * min, and the start button must launch the countdown service. The test runs that service by hand
 * so it schedules an alarm, and checks that the alarm's pending intent targets the notification
 * service. It then calls that service's work method directly and checks two things: notification 0
 * was posted, and the timer screen's time text reads the finished message.
 */
package com.tordalia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.countdown.CountDownActivity;
import com.tordalia.app.service.CountdownService;
import com.tordalia.app.service.NotificationService;

/** Parking countdown of the owner's box: the alarm is set for the chosen time, and its end is told and shown. */
public class ParkingCountdownTest extends ServicesBase {

	@Test
	public void countdownSetsTheAlarmAndItsEndNotifies() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// setup() takes the activity through create, start and resume, so its pickers and start
		// button exist before they are set.
		CountDownActivity timer = Robolectric.buildActivity(CountDownActivity.class).setup().get();
		((NumberPicker) view(timer, "countdown_hour")).setValue(0);
		((NumberPicker) view(timer, "countdown_minute")).setValue(30);
		view(timer, "countdown_start").performClick();
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(CountdownService.class.getName(), start.getComponent().getClassName());
		// The shadow only records the started intent; building the service with that intent and
		// calling startCommand is what runs its scheduling code.
		Robolectric.buildService(CountdownService.class, start).create().startCommand(0, 1);

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		long left = alarm.triggerAtTime - System.currentTimeMillis();
		// The alarm time was taken from the wall clock when the service started, so a little has
		// passed by now: for 30 minutes the gap must lie in (29, 30] minutes, e.g. 1,799,950 ms
		// passes.
		assertTrue(left > 29 * 60_000L && left <= 30 * 60_000L);
		assertEquals(NotificationService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		NotificationService end = Robolectric.buildService(NotificationService.class).create().get();
		// The method is taken with getDeclaredMethod and setAccessible, so the alarm's work runs
		// at once on this thread rather than through a service queue.
		java.lang.reflect.Method handle = NotificationService.class.getDeclaredMethod("onHandleIntent", Intent.class);
		handle.setAccessible(true);
		handle.invoke(end, new Intent(app, NotificationService.class));
		settle(200);
		assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));
		assertEquals(timer.getString(R.string.countdown_finished), ((TextView) view(timer, "countdown_time")).getText().toString());
	}
}
