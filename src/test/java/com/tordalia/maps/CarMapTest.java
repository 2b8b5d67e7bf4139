/*
 * Robolectric tests of the signed-in user's car screens: the home map's car summary, the car map,
 * the gauge panel and its detail list, trip history and replay, and navigation to the car. Each
 * test signs in through MapsBase and clicks views found by their id names. It builds the activity
 * each click started with follow, and waits with settle or settleUntil before asserting on the
 * texts shown.
 */
package com.tordalia.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.activity.CarHistoryListActivity;
import com.tordalia.app.ui.activity.InstrumentPanelActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.MyCarMapActivity;
import com.tordalia.app.ui.activity.RealConditionDetailActivity;
import com.tordalia.app.ui.activity.RoadRecodeMapActivity;
import com.tordalia.app.ui.activity.navigation.NavigatioActivity;
import com.tordalia.app.adapter.RealConditionAdapter;

/** Home map, car map, live gauges, trip history and replay, navigate to the car. */
public class CarMapTest extends MapsBase {

	@Test
	public void homeMapShowsTheCarAndATapOpensTheCarMap() throws Exception {
		MainTabActivity main = signIn();
		// The load is asynchronous, so the test waits for the distance text to end with its unit
		// before asserting on any car field.
		settleUntil(() -> text(main, "car_distance").endsWith("Km"));
		assertEquals("Li Ming's car", text(main, "car_number"));
		assertTrue(text(main, "car_speed"), text(main, "car_speed").endsWith("km/h"));
		assertTrue(text(main, "car_distance").endsWith("Km"));
		view(main, "mapView").performClick();
		MyCarMapActivity map = follow(main, MyCarMapActivity.class);
		// The car map loads its own data, so the test waits until its speed equals the home
		// screen's before comparing the two.
		settleUntil(() -> text(map, "txt_speed").equals(text(main, "car_speed")));
		assertEquals("Li Ming's car", text(map, "txt_carlpno"));
		assertEquals(text(main, "car_speed"), text(map, "txt_speed"));
		assertEquals(map.getString(com.apai.napeiCarcouplet.R.string.car_status_movement), text(map, "carStatus"));
	}

	@Test
	public void gaugesShowTheDeviceReadingsAndTheirDetail() throws Exception {
		signIn();
		MyCarMapActivity map = Robolectric.buildActivity(MyCarMapActivity.class).setup().get();
		// A fixed wait lets the car map finish its start-up work before the gauge button is
		// clicked.
		settle(1500);
		view(map, "carcondition").performClick();
		InstrumentPanelActivity panel = follow(map, InstrumentPanelActivity.class);
		// Waits on the mileage and the voltage together, so the assertions below run only once
		// both readings are shown.
		settleUntil(() -> "23560".equals(text(panel, "txt_miles")) && "12.6V".equals(text(panel, "txt_voltage")));
		assertEquals("23560", text(panel, "txt_miles"));
		assertEquals("2100", text(panel, "txt_enginspeed"));
		assertEquals("12.6V", text(panel, "txt_voltage"));
		view(panel, "actionbar_rigth_btn").performClick();
		RealConditionDetailActivity detail = follow(panel, RealConditionDetailActivity.class);
		// Reads the detail rows through the list's adapter, not its child views, so no layout pass
		// is needed; rows 3 and 4 hold the temperature and the percentage reading.
		RealConditionAdapter rows = (RealConditionAdapter) ((android.widget.ListView) view(detail, "lv_real_condition")).getAdapter();
		assertEquals(6, rows.getCount());
		assertEquals("86°C", rows.getItem(3).center.toString());
		assertEquals("62%", rows.getItem(4).center.toString());
	}

	@Test
	public void gaugeDetailHeaderShowsTheTimeOfTheReading() throws Exception {
		signIn();
		MyCarMapActivity map = Robolectric.buildActivity(MyCarMapActivity.class).setup().get();
		view(map, "carcondition").performClick();
		InstrumentPanelActivity panel = follow(map, InstrumentPanelActivity.class);
		view(panel, "actionbar_rigth_btn").performClick();
		RealConditionDetailActivity detail = follow(panel, RealConditionDetailActivity.class);
		android.widget.ListView lv = view(detail, "lv_real_condition");
		// This test reads laid-out child views instead, so it waits until six children exist and
		// row 3 shows the temperature before reading row 0's header cell.
		settleUntil(() -> lv.getChildCount() == 6 && "86°C".equals(cell(lv, 3, R.id.cell_center_text)));
		// The header's right cell must hold a four-digit year, then a two-digit month and day, and
		// after a space a two-digit hour, minute and second.
		assertTrue("header time: '" + cell(lv, 0, R.id.cell_right_text) + "'", cell(lv, 0, R.id.cell_right_text).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
	}

	/**
	 * Returns the text of the TextView with the given id inside the list child at position row.
	 * The row must be laid out and hold that view: getChildAt or findViewById give null otherwise,
	 * and the cast call then throws.
	 */
	private static String cell(android.widget.ListView lv, int row, int id) {
		return ((android.widget.TextView) lv.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void aTripOfTheDayReplaysOnTheMap() throws Exception {
		signIn();
		MyCarMapActivity map = Robolectric.buildActivity(MyCarMapActivity.class).setup().get();
		settle(1500);
		view(map, "btn_carhistory").performClick();
		CarHistoryListActivity list = follow(map, CarHistoryListActivity.class);
		// Waits for more than one trip, looking up the list view again on each poll, so the rows
		// checked are the server's list.
		settleUntil(() -> ((android.widget.ListView) view(list, "listview")).getAdapter() != null && ((android.widget.ListView) view(list, "listview")).getAdapter().getCount() > 1);
		android.widget.ListView lv = view(list, "listview");
		assertTrue(lv.getAdapter().getCount() > 1);
		// Clicks position 0 directly with no view and id 0, which runs the list's item-click
		// listener without a laid-out row.
		lv.performItemClick(null, 0, 0);
		// Opening the replay happens later, so the test first waits until the list has started the
		// replay activity.
		settleUntilStarted(list, RoadRecodeMapActivity.class);
		RoadRecodeMapActivity replay = follow(list, RoadRecodeMapActivity.class);
		// The start label must span two lines, and the trip's mileage must parse as a number above
		// zero.
		assertTrue(text(replay, "tvFrom").contains("\n"));
		assertTrue(Double.parseDouble(text(replay, "txt_roadmile")) > 0);
	}

	@Test
	public void navigateDrawsTheRouteFromHereToTheCar() throws Exception {
		signIn();
		MyCarMapActivity map = Robolectric.buildActivity(MyCarMapActivity.class).setup().get();
		settle(1500);
		view(map, "btn_navigation").performClick();
		NavigatioActivity nav = follow(map, NavigatioActivity.class);
		// The route summary must read like "3.5 km, about 12 min", a decimal distance and whole
		// minutes; waiting on the same pattern ensures route planning has answered.
		settleUntil(() -> text(nav, "tv_route_info").matches("[0-9.]+ km, about [0-9]+ min"));
		assertTrue(text(nav, "tv_route_info"), text(nav, "tv_route_info").matches("[0-9.]+ km, about [0-9]+ min"));
	}
}
