/*
 * Covers the expense book and the maintenance records as a signed-in user. Each test opens a list
 * screen, follows its add button, fills the add screen and saves, then rebuilds the list screen to
 * read the stored row back. Robolectric does not launch started activities, so each add screen is
 * built from the class or intent the list started. One test points MyApplication.APP_URL at an
 * unreachable address for one save, to check that the save button comes back enabled. Another
 * counts location updates to show that an address picked on the map is kept.
 */
package com.tordalia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.amap.api.location.AMapLocation;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.ui.activity.AddAccountsActivity;
import com.tordalia.app.ui.activity.AddServiceActivity;
import com.tordalia.app.ui.activity.KeepAccountsActivity;
import com.tordalia.app.ui.activity.ServiceDetailActivity;
import com.tordalia.app.ui.widget.PullListVeiwContainer;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersListView;

/** Expense book and repair records: what is entered on the add screens (a place picked on the map too) is kept and shown in the book and the records. */
public class ExpenseBookTest extends ServicesBase {

	@Test
	public void addedExpenseIsKeptAndTooLongAmountsAreRefused() throws Exception {
		signIn();
		KeepAccountsActivity book = Robolectric.buildActivity(KeepAccountsActivity.class).setup().get();
		settle(1500);
		view(book, "ll_add").performClick();
		// Only the started class is checked here; the add screen below is built separately because
		// the started activity is not launched.
		assertEquals(AddAccountsActivity.class.getName(), startedClass(book));

		AddAccountsActivity add = Robolectric.buildActivity(AddAccountsActivity.class).setup().get();
		((TextView) view(add, "et_price")).setText("1234567890");
		view(add, "actionbar_rigth_btn").performClick();
		settle(1000);
		assertEquals(add.getString(R.string.inputaccount_ws), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		((TextView) view(add, "et_price")).setText("25");
		view(add, "actionbar_rigth_btn").performClick();
		settleUntil(() -> add.isFinishing());
		assertTrue(add.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

		// A fresh book screen loads its data again, so the 25 must come from the stored record and
		// not from the first screen's state.
		KeepAccountsActivity again = Robolectric.buildActivity(KeepAccountsActivity.class).setup().get();
		settleUntil(() -> ((TextView) view(again, "tv_expense")).getText().toString().contains("25"));
		assertTrue(((TextView) view(again, "tv_expense")).getText().toString().contains("25"));
		// saved with the preselected type, the record is listed under that type's name
		ListAdapter rows = ((StickyListHeadersListView) view(again, "stickylistview")).getWrappedAdapter();
		// Row 0 is taken from the adapter the sticky-header list wraps, and is rendered with no
		// recycled view or parent.
		View row = rows.getView(0, null, null);
		assertEquals("Other", ((TextView) row.findViewById(R.id.keep_typeName)).getText().toString());
	}

	@Test
	public void maintenanceRecordIsKeptWithItsPresetItemName() throws Exception {
		signIn();
		// The data extra "2" opens the records screen; the same intent is reused below to reopen
		// it after saving.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class).putExtra("data", "2");
		ServiceDetailActivity records = Robolectric.buildActivity(ServiceDetailActivity.class, i).setup().get();
		settle(1500);
		view(records, "server_btn").performClick();
		Intent addIntent = started(records);
		assertEquals(AddServiceActivity.class.getName(), addIntent.getComponent().getClassName());

		AddServiceActivity add = Robolectric.buildActivity(AddServiceActivity.class, addIntent).setup().get();
		// Waits until the item grid holds at least one item, because the click below picks item 0.
		settleUntil(() -> ((GridView) view(add, "gv_type")).getAdapter() != null && ((GridView) view(add, "gv_type")).getAdapter().getCount() > 0);
		((TextView) view(add, "edt_provide")).setText("Demo Motors Centre");
		((TextView) view(add, "edt_mile")).setText("23600");
		GridView items = view(add, "gv_type");
		// Picks the first item, whose preset name the record is later expected to carry, as the
		// list check shows.
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
		// a save that fails while the server is out of reach can be tapped again
		String server = MyApplication.APP_URL;
		// Port 1 on the loopback address makes the request fail at once. The saved URL is put back
		// before the second tap so that tap reaches the server.
		MyApplication.APP_URL = "http://127.0.0.1:1/api";
		view(add, "save_btn").performClick();
		// The failed save must re-enable the button; if it stayed disabled, this wait would run
		// out and the assertion would fail.
		settleUntil(() -> view(add, "save_btn").isEnabled());
		assertTrue(view(add, "save_btn").isEnabled());
		MyApplication.APP_URL = server;
		view(add, "save_btn").performClick();
		settleUntil(() -> add.isFinishing());
		assertTrue(add.isFinishing());

		ServiceDetailActivity again = Robolectric.buildActivity(ServiceDetailActivity.class, i).setup().get();
		ListView list = ((PullListVeiwContainer) view(again, "pullContainer")).getListView();
		// Waits until the list holds more rows than its header and footer views, that is, at least
		// one record.
		settleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// The first record sits after the header views, so its adapter position equals the header
		// count; with one header, the record is at position 1.
		int pos = list.getHeaderViewsCount();
		View row = list.getAdapter().getView(pos, null, list);
		assertEquals("Engine oil", ((TextView) row.findViewById(R.id.server_name_data)).getText().toString());
		assertEquals("23600", ((TextView) row.findViewById(R.id.server_content_name_data)).getText().toString());
	}

	@Test
	public void aPlacePickedOnTheMapIsKeptOverTheNextFix() throws Exception {
		signIn();
		ActivityController<AddAccountsActivity> screen = Robolectric.buildActivity(AddAccountsActivity.class).setup();
		AddAccountsActivity add = screen.get();
		TextView address = view(add, "tv_address");
		settleUntil(() -> address.length() > 0); // the phone's place
		// Tapping the address starts the map picker; its intent is then answered by hand with a
		// picked name and coordinates.
		address.performClick();
		Intent map = started(add);
		// The screen is paused before the result arrives, so the resume below comes after it, as
		// when returning from the map. The resume is also where a new location can reach the
		// screen.
		screen.pause();
		shadowOf(add).receiveResult(map, Activity.RESULT_OK,
				new Intent().putExtra("CHOISE_ADR", "Picked on the map").putExtra("CHOISE_LAT", 39.9).putExtra("CHOISE_LON", 116.4));
		// A one-element array lets the anonymous listener count location updates while the
		// variable stays effectively final.
		int[] fixes = { 0 };
		LocManager.LocationListener counter = new LocManager.LocationListener() {
			@Override
			public void onLocation(AMapLocation location) {
				fixes[0]++;
			}

			@Override
			public void onFail() {
			}
		};
		LocManager.getInstance().addLocationListener(counter);
		try {
			screen.resume();
			// Once at least one update has reached the listeners, the screen has had its chance to
			// overwrite the address, and it must still show the picked place.
			settleUntil(() -> fixes[0] > 0);
			assertEquals("Picked on the map", address.getText().toString());
		} finally {
			// Removing the listener in finally keeps the counter off the shared LocManager
			// instance for later tests, even when the assertion fails.
			LocManager.getInstance().removeLocationListener(counter);
		}
	}
}
