/*
 * Checks that an address saved on the add screen, which is opened from the address list's add
 * button, appears as one more row when the list is opened again. The count taken before adding is
 * the baseline, so the test holds whatever addresses the user already has.
 */
package com.tordalia.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.tordalia.app.ui.activity.AddAddressActivity;
import com.tordalia.app.ui.activity.ManageAddressActivity;

/** Delivery addresses. */
public class AddressTest extends CommerceBase {

	@Test
	public void newAddressIsSavedAndListed() throws Exception {
		signIn();
		ManageAddressActivity m = Robolectric.buildActivity(ManageAddressActivity.class).setup().get();
		settle(1000);
		// Only the change is checked. The final assertion compares against before + 1, so three
		// existing addresses must become four.
		int before = ((ListView) view(m, "listView")).getAdapter().getCount();
		view(m, "add_address").performClick();
		Intent add = started(m);
		assertEquals(AddAddressActivity.class.getName(), add.getComponent().getClassName());
		AddAddressActivity a = Robolectric.buildActivity(AddAddressActivity.class, add).setup().get();
		((TextView) view(a, "address_person_et")).setText("Wang");
		((TextView) view(a, "address_phone_et")).setText("13800138000");
		((TextView) view(a, "address_area_tv")).setText("北京市北京市东城区");
		((TextView) view(a, "address_detail_et")).setText("和平里大街6号");
		view(a, "save").performClick();
		// The same condition is asserted on the next line, so the test fails if settling ends
		// before the save has closed the screen.
		settleUntil(() -> a.isFinishing());
		assertTrue(a.isFinishing());
		// A new list activity is built instead of reusing m, so its rows are loaded after the
		// save.
		ManageAddressActivity again = Robolectric.buildActivity(ManageAddressActivity.class).setup().get();
		settleUntil(() -> ((ListView) view(again, "listView")).getCount() == before + 1);
		assertEquals(before + 1, ((ListView) view(again, "listView")).getAdapter().getCount());
	}
}
