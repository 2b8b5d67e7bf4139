/*
 * Adds a second car through CarAddActivity: the brand field starts CarSelectActivity, three list
 * picks choose brand, series and style, and the select screen's result is handed back to the add
 * screen by hand. Each screen is built on its own from the intent the previous one started. After
 * the plate and the name are filled in and saved, the bind screen CarSetNoActivity must be the
 * next start, and a new sign-in must show one more private car.
 */
package com.tordalia.vehicle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.activity.CarAddActivity;
import com.tordalia.app.ui.activity.CarSelectActivity;
import com.tordalia.app.ui.activity.CarSetNoActivity;
import com.tordalia.app.ui.widget.MyEditText;

/** Add a car, its model picked brand -> series -> style. */
public class CarAddTest extends SignedIn {

	private static void pick(Activity a, String list, int row) throws Exception {
		ListView l = view(a, list);
		// The item id passed is the adapter's own id for the row; each pick is followed by a 1.5 s
		// settle so the next list can load.
		l.performItemClick(l.getAdapter().getView(row, null, l), row, l.getAdapter().getItemId(row));
		settle(1500);
	}

	@Test
	public void pickedModelIsAddedAndTheBindScreenOpens() throws Exception {
		signIn();
		// Counted before adding, from the preferences the first sign-in filled.
		int before = MyApplication.getPref().privateCars.size();
		ActivityController<CarAddActivity> c = Robolectric.buildActivity(CarAddActivity.class).setup();
		CarAddActivity add = c.get();
		settle(300);
		view(add, "tv_brand").performClick();
		Intent pickIntent = started(add);
		assertEquals(CarSelectActivity.class.getName(), pickIntent.getComponent().getClassName());

		CarSelectActivity sel = Robolectric.buildActivity(CarSelectActivity.class, pickIntent).setup().get();
		settle(1000);
		pick(sel, "indexstickylistview", 0);
		pick(sel, "plistView", 0);
		pick(sel, "slistView", 0);
		assertEquals(true, sel.isFinishing());
		Intent result = shadowOf(sel).getResultIntent();
		// Screens built apart under Robolectric do not get each other's results, so the select
		// screen's result intent is given to the add screen as the answer to pickIntent.
		shadowOf(add).receiveResult(pickIntent, Activity.RESULT_OK, result);

		((MyEditText) view(add, "et_lpno")).setText("京C12345");
		((TextView) view(add, "et_idName")).setText("Second car");
		view(add, "btn_add").performClick();
		settleUntilStarted(add);
		assertEquals(CarSetNoActivity.class.getName(), startedClass(add));
		// The count is read again only after a new sign-in through the login screen, and must be
		// exactly before + 1.
		signIn();
		assertEquals(before + 1, MyApplication.getPref().privateCars.size());
	}
}
