/*
 * The first test adds a second car through the add and select screens, then picks it in the home
 * action bar's car list. That car must become the default at once, and must still be the default
 * after a new sign-in. The second test saves a default car id that none of the user's cars has and
 * expects the main screen to fall back to the first car, 100002.
 */
package com.tordalia.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.tordalia.app.MyApplication;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.CarAddActivity;
import com.tordalia.app.ui.activity.CarSelectActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.widget.MyEditText;

/** With two cars, the other car picked in the home action bar becomes the default car, here and on the server. */
public class DefaultCarTest extends SignedIn {

	private static void pick(Activity a, String list, int row) throws Exception {
		AdapterView<?> l = view(a, list);
		// The list is typed as AdapterView so the same helper also clicks the home screen's
		// horizontallistview; each pick is followed by a 1 s settle.
		l.performItemClick(l.getAdapter().getView(row, null, l), row, l.getAdapter().getItemId(row));
		settle(1000);
	}

	@Test
	public void pickedCarBecomesTheDefaultCarAndStaysSoAfterTheNextSignIn() throws Exception {
		signIn();
		CarAddActivity add = Robolectric.buildActivity(CarAddActivity.class).setup().get();
		view(add, "tv_brand").performClick();
		Intent pickIntent = started(add);
		CarSelectActivity sel = Robolectric.buildActivity(CarSelectActivity.class, pickIntent).setup().get();
		settle(1000);
		pick(sel, "indexstickylistview", 0);
		pick(sel, "plistView", 0);
		pick(sel, "slistView", 0);
		// The select screen's result is passed to the add screen by hand, as for any two screens
		// built apart.
		shadowOf(add).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(sel).getResultIntent());
		((MyEditText) view(add, "et_lpno")).setText("京C12345");
		((TextView) view(add, "et_idName")).setText("Second car");
		view(add, "btn_add").performClick();
		settle(1500);

		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		settle(2500);
		view(main, "actionbar_car_btn").performClick();
		// Row 1 is the car just added, since its plate is what the default must then show.
		pick(main, "horizontallistview", 1);
		// Waits until the home screen's operation label shows the text expected for the newly
		// picked car.
		settleUntil(() -> "绑定设备".equals(((TextView) view(main, "operation_text")).getText().toString()));
		assertEquals("京C12345", MyApplication.getDefaultCar().lpno);
		assertEquals("绑定设备", ((TextView) view(main, "operation_text")).getText().toString());

		// A new sign-in through the login screen; the default must still be the picked car
		// afterwards, not only in this session.
		signIn();
		assertEquals("京C12345", MyApplication.getDefaultCar().lpno);
	}

	@Test
	public void aSavedDefaultCarThatIsGoneFallsBackToTheFirstCar() throws Exception {
		signIn();
		// the saved default is a car since removed: none of the user's cars has its id
		UserPrefenrence.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("defaultPrivObjId", "100099").commit();
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// Waits for any change away from the saved id, then checks that the change is to the first
		// car.
		settleUntil(() -> !"100099".equals(MyApplication.getPref().defaultPrivObjId));
		assertFalse(main.isFinishing());
		assertEquals("100002", MyApplication.getPref().defaultPrivObjId);
		assertEquals("京BD0002", MyApplication.getDefaultCar().lpno);
	}
}
