package com.tordalia.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.tordalia.app.haoxiangche.activity.RoadLenSearchActivity;
import com.tordalia.app.haoxiangche.activity.VehicleRoadlensMapActivity;

/** H6: the older dash-cam search finds a car by its plate and the map lists the cars near it. */
public class OldSearchTest extends SharingBase {

	private RoadLenSearchActivity search(VehicleRoadlensMapActivity map, String key) throws Exception {
		view(map, "hxc_map_search").performClick();
		RoadLenSearchActivity search = follow(map, RoadLenSearchActivity.class);
		EditText edit = view(search, "tool_edit");
		edit.setText(key);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle(300);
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
		shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivityForResult().intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		TextView count = view(map, "hxc_map_count");
		settleUntil(() -> count.length() > 0);
		assertTrue(count.getText().toString().matches(".*[1-9].*"));
	}

	@Test
	public void unknownPlateListsNoCar() throws Exception {
		signIn("driver", "123456");
		VehicleRoadlensMapActivity map = Robolectric.buildActivity(VehicleRoadlensMapActivity.class).setup().get();
		RoadLenSearchActivity search = search(map, "ZZ9999");
		settle(2000);
		ListView list = view(search, "listview");
		assertEquals(0, list.getAdapter() == null ? 0 : list.getAdapter().getCount());
	}
}
