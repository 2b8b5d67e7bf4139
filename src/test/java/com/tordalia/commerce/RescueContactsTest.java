/*
 * Adds an emergency contact from the rescue call screen. After the add screen finishes and its
 * result is handed back, the call screen must list exactly one contact.
 */
package com.tordalia.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.tordalia.app.ui.activity.rescue.CallAddActivity;
import com.tordalia.app.ui.activity.rescue.CallPoliceActivity;

/** Rescue emergency contacts. */
public class RescueContactsTest extends CommerceBase {

	@Test
	public void addedContactIsListedForTheRescueCall() throws Exception {
		signIn();
		CallPoliceActivity police = Robolectric.buildActivity(CallPoliceActivity.class).setup().get();
		settle(1000);
		// The "ll" view is the entry that starts CallAddActivity. The started Intent is checked
		// and then used to build that screen.
		view(police, "ll").performClick();
		Intent add = started(police);
		assertEquals(CallAddActivity.class.getName(), add.getComponent().getClassName());
		CallAddActivity a = Robolectric.buildActivity(CallAddActivity.class, add).setup().get();
		((TextView) view(a, "et_name")).setText("Wang");
		((TextView) view(a, "et_phone")).setText("13800138000");
		view(a, "actionbar_rigth_btn").performClick();
		settleUntil(() -> a.isFinishing());
		assertTrue(a.isFinishing());
		// The two activities are built separately, so the result for the add Intent, code 1000
		// with no data, is handed to police by hand.
		shadowOf(police).receiveResult(add, 1000, null);
		settleUntil(() -> ((ListView) view(police, "ll_address")).getCount() > 0);
		ListView list = view(police, "ll_address");
		// A count of exactly 1 assumes the signed-in user had no contacts before the add.
		assertEquals(1, list.getAdapter().getCount());
	}
}
