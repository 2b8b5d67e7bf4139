/*
 * Queries traffic violations for a car: it picks the first city in the city dialog, types a plate,
 * VIN and engine number, and saves, which must open the violation history. A car list screen built
 * afterwards must then show exactly one car.
 */
package com.tordalia.commerce;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.tordalia.app.ui.activity.TrafficCarListActivity;
import com.tordalia.app.ui.activity.TrafficPeccancyActivity;
import com.tordalia.app.ui.activity.TrafficPeccancyHistoryActivity;

/** Traffic violations. */
public class TrafficTest extends CommerceBase {

	@Test
	public void queryingACarShowsItsViolations() throws Exception {
		signIn();
		TrafficPeccancyActivity a = Robolectric.buildActivity(TrafficPeccancyActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TrafficPeccancyActivity.class).putExtra("traffics_status", 1)).setup().get();
		settle(1500);
		view(a, "tv_traffic_city").performClick();
		settle(1500);
		// the user picks a city from the violation city list
		ListView list = ShadowDialog.getLatestDialog().findViewById(a.getResources().getIdentifier("stickylistview", "id", a.getPackageName()));
		// The first entry, at position 0, is clicked, so the list has no header to skip here.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		settle(500);
		((TextView) view(a, "tv_car_plate")).setText("12345");
		((TextView) view(a, "et_car_number")).setText("LSVAU2180N2183294");
		((TextView) view(a, "et_car_engine_number")).setText("123456");
		// Saving sends the typed plate, VIN and engine number along with the chosen city.
		view(a, "tv_save").performClick();
		settleUntilStarted(a);
		assertEquals(TrafficPeccancyHistoryActivity.class.getName(), startedClass(a));
		// the queried car is among the user's cars
		ListView cars = view(Robolectric.buildActivity(TrafficCarListActivity.class).setup().get(), "lv_traffic_car_list");
		// The count of exactly 1 is asserted only after the list has loaded. It assumes the user
		// had no cars there before this query.
		settleUntil(() -> cars.getAdapter().getCount() > 0);
		assertEquals(1, cars.getAdapter().getCount());
	}
}
