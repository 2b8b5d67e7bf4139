/*
 * Checks that switching off one voice-push switch with a real tap on the message settings screen
 * reaches the server and survives reopening the screen. The test first walks settings, message
 * switches and message settings, asserting each started activity. It then builds the voice screen
 * itself, taps trouble_toogle through the window's root view, and builds a fresh instance to read
 * the stored state back.
 */
package com.tordalia.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.tordalia.app.ui.activity.MessageSettingActivity;
import com.tordalia.app.ui.activity.MessageSwitchSettingActivity;
import com.tordalia.app.ui.activity.SettingActivity;

/** Push settings: the voice-push switches are read from and saved to the server. */
public class PushSettingsTest extends NewsBase {

	@Test
	public void turningOffTheIgnitionVoicePushIsSavedOnTheServer() throws Exception {
		signIn();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		view(settings, "ll_message").performClick();
		assertEquals(MessageSwitchSettingActivity.class.getName(), startedClass(settings));
		view(settings, "ll_message_setting").performClick();
		assertEquals(MessageSettingActivity.class.getName(), startedClass(settings));

		MessageSettingActivity voice = Robolectric.buildActivity(MessageSettingActivity.class).setup().visible().get();
		// Waits for the dialog shown while the switches load, so the switch is read only after
		// loading ends.
		settleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		ToggleButton toggle = view(voice, "trouble_toogle");
		assertTrue(toggle.isChecked());
		// a finger on the switch: the touch reaches the row that saves, from the screen's root
		int[] at = new int[2];
		toggle.getLocationInWindow(at);
		// The tap point is the switch's centre in window coordinates: at (100, 400) with a size of
		// 80×40 it is (140, 420).
		float x = at[0] + toggle.getWidth() / 2f, y = at[1] + toggle.getHeight() / 2f;
		View root = voice.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The same down time and point, 50 ms later: a down and up at one spot make a tap, not a
		// drag.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The wait covers both the switch turning off and the save dialog closing.
		settleUntil(() -> !toggle.isChecked() && !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(((ToggleButton) view(voice, "trouble_toogle")).isChecked());

		// A fresh instance loads the switches again: only trouble_toogle should be off, and
		// navigation_toogle must still be on.
		MessageSettingActivity again = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
		settleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(((ToggleButton) view(again, "trouble_toogle")).isChecked());
		assertTrue(((ToggleButton) view(again, "navigation_toogle")).isChecked());
	}
}
