/*
 * Tests the map's search screen: a place typed on the second pager page sends its point back to
 * the map, and a plate search lists a single car, whose Vehicle comes back as the result.
 * openSearch walks sign-in, the home traffic button, the map and the map's search bar into
 * MyySearchActivity. pick clicks one row of the list named listview.
 */
package com.tordalia.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.myyAggregation.activity.MyyMapActivity;
import com.tordalia.myyAggregation.activity.MyySearchActivity;
import com.tordalia.myyAggregation.bean.Vehicle;

/** The map's search finds places (suggestion service on the server setting) and public cars by plate. */
public class SharingSearchTest extends SharingBase {

	private MyySearchActivity openSearch() throws Exception {
		MainTabActivity main = signIn("driver", "123456");
		view(main, "more_traffic_button").performClick();
		MyyMapActivity map = follow(main, MyyMapActivity.class);
		settle(1000);
		view(map, "myy_search_rela").performClick();
		MyySearchActivity search = follow(map, MyySearchActivity.class);
		settle(300);
		return search;
	}

	private static ListView pick(Activity a, int row) {
		ListView list = view(a, "listview");
		// performItemClick needs a row view, so the adapter builds one for the row; the row index
		// is passed as the id too.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return list;
	}

	@Test
	public void placeSuggestionReturnsItsPointToTheMap() throws Exception {
		MyySearchActivity search = openSearch();
		((ViewPager) view(search, "pager")).setCurrentItem(1);
		((EditText) view(search, "tool_edit")).setText("北京南");
		// Loaded means more rows than footers, so a list that shows only its footer does not
		// count.
		settleUntil(() -> view(search, "listview") != null && ((ListView) view(search, "listview")).getAdapter() != null && ((ListView) view(search, "listview")).getAdapter().getCount() > ((ListView) view(search, "listview")).getFooterViewsCount());
		ListView list = view(search, "listview");
		assertEquals(1, list.getAdapter().getCount());
		pick(search, 0);
		// The chosen place goes back through setResult with RESULT_OK and its latitude as a string
		// extra, expected within 0.02 of 39.86.
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		Intent back = shadowOf(search).getResultIntent();
		assertEquals(39.86, Double.parseDouble(back.getStringExtra("lat")), 0.02);
		assertTrue(search.isFinishing());
	}

	@Test
	public void plateSearchListsOnlyThatCar() throws Exception {
		MyySearchActivity search = openSearch();
		EditText edit = view(search, "tool_edit");
		edit.setText("D0002");
		// The plate search runs on the keyboard's search action, not on the text change.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settleUntil(() -> view(search, "listview") != null && ((ListView) view(search, "listview")).getAdapter() != null && ((ListView) view(search, "listview")).getAdapter().getCount() > ((ListView) view(search, "listview")).getFooterViewsCount());
		ListView list = view(search, "listview");
		assertEquals(1, list.getAdapter().getCount());
		pick(search, 0);
		Vehicle v = (Vehicle) shadowOf(search).getResultIntent().getSerializableExtra("Vehicle");
		// The plate text D0002 must find the car whose vehicleId is 100002.
		assertEquals("100002", v.vehicleId);
	}
}
