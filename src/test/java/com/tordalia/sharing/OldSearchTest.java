/*
 * Exercises the map's search screen. search presses the map's search button and follows the
 * started screen. find then types the key, fires the keyboard's search action and idles the main
 * looper so queued work runs. Results are read by building row views from the list adapter.
 * Picking a plate finishes the search, and its result is fed back into the map; picking a place
 * starts the map afresh.
 */
package com.tordalia.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.tordalia.app.haoxiangche.activity.RoadLenSearchActivity;
import com.tordalia.app.haoxiangche.activity.VehicleRoadlensMapActivity;

/** The older dash-cam search finds a car by its plate or a place by its name, and the map lists the cars near it. */
public class OldSearchTest extends SharingBase {

	private RoadLenSearchActivity search(VehicleRoadlensMapActivity map, String key) throws Exception {
		view(map, "hxc_map_search").performClick();
		return find(follow(map, RoadLenSearchActivity.class), key);
	}

	private static RoadLenSearchActivity find(RoadLenSearchActivity search, String key) {
		EditText edit = view(search, "tool_edit");
		edit.setText(key);
		// onEditorAction with IME_ACTION_SEARCH runs the field's editor listener as the keyboard's
		// search key would.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Idling the main looper runs the tasks the search has posted before the screen is
		// returned.
		shadowOf(Looper.getMainLooper()).idle();
		return search;
	}

	@Test
	public void plateFindsTheCarAndTheMapListsCarsNearIt() throws Exception {
		signIn("driver", "123456");
		VehicleRoadlensMapActivity map = Robolectric.buildActivity(VehicleRoadlensMapActivity.class).setup().get();
		RoadLenSearchActivity search = search(map, "D0001");
		ListView list = view(search, "listview");
		settleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(list.getResources()
				.getIdentifier("textview", "id", list.getContext().getPackageName()))).getText().toString().contains("D0001"));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(search.isFinishing());
		// Results are not delivered between built activities, so the search's result code and
		// intent are passed to the map by hand, against its recorded request.
		shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivityForResult().intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		TextView count = view(map, "hxc_map_count");
		settleUntil(() -> count.length() > 0);
		// Only a digit 1 to 9 somewhere in the count text is required, so "3 cars" passes and "0"
		// fails.
		assertTrue(count.getText().toString().matches(".*[1-9].*"));
	}

	@Test
	public void unknownPlateListsNoCar() throws Exception {
		signIn("driver", "123456");
		VehicleRoadlensMapActivity map = Robolectric.buildActivity(VehicleRoadlensMapActivity.class).setup().get();
		RoadLenSearchActivity search = search(map, "ZZ9999");
		settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("没有搜索到相关车辆", ShadowToast.getTextOfLatestToast());
		// The toast text is compared exactly, and the list must stay empty.
		assertEquals(0, ((ListView) view(search, "listview")).getAdapter().getCount());
	}

	@Test
	public void emptyKeyKeepsTheTabsAndAPlaceNameOpensTheMapOnIt() throws Exception {
		signIn("driver", "123456");
		VehicleRoadlensMapActivity map = Robolectric.buildActivity(VehicleRoadlensMapActivity.class).setup().get();
		// A lone space as key leaves the tabs in place, so the pager can still be moved to the
		// place tab.
		RoadLenSearchActivity search = search(map, " ");
		((ViewPager) view(search, "pager")).setCurrentItem(1);
		ListView list = view(find(search, "北京南"), "listview");
		settleUntil(() -> list.getAdapter().getCount() > 0);
		assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(list.getResources()
				.getIdentifier("txt_name", "id", list.getContext().getPackageName()))).getText().toString().contains("北京南"));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// A place pick starts the map anew instead of returning a result, and the search closes.
		assertEquals(VehicleRoadlensMapActivity.class.getName(), started(search).getComponent().getClassName());
		assertTrue(search.isFinishing());
	}
}
