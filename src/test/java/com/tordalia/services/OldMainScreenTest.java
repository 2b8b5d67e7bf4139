/*
 * Drives the older MainActivity, whose side menu shows each picked screen inside itself through
 * its LocalActivityManager. It also builds several box-menu screens straight from their menu
 * items, all as a signed-in user with the Launch.NoSandbox shadow. pickMenu signs in and sets up
 * the host; pick clicks a menu row and returns the activity now current, so later picks in one
 * test reuse the same host. Tests that built the host tear it down at the end, and small helpers
 * read texts by resource name, find a public-car marker and fetch views from the latest dialog.
 */
package com.tordalia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.Launch;
import com.tordalia.app.bean.NavigateTaskMapVehicle;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.ui.activity.AddBusinessHisActivity;
import com.tordalia.app.ui.activity.CallingRescueInformationActivity;
import com.tordalia.app.ui.activity.CarForPublicAMapActivity;
import com.tordalia.app.ui.activity.MainActivity;
import com.tordalia.app.ui.activity.MainHelpPagerActivity;
import com.tordalia.app.ui.activity.MyVehicleDetailActivity;
import com.tordalia.app.ui.activity.PeccPositionMapActivity;
import com.tordalia.app.ui.activity.PeccResultsActivity;
import com.tordalia.app.ui.activity.box.BoxMenuAdapter;
import com.tordalia.app.ui.activity.box.BoxMenuItem;
import com.tordalia.app.ui.activity.box.RightMenuHelp;

/** The old main screen's side menu opens its screens inside it; the box menu's rows open theirs. */
@Config(shadows = Launch.NoSandbox.class)
public class OldMainScreenTest extends ServicesBase {

	/**
	 * Host activity controller, set by pickMenu; pick and the teardown calls need it set first.
	 */
	private ActivityController<MainActivity> group;

	private Activity pickMenu(int row) throws Exception {
		signIn();
		group = Robolectric.buildActivity(MainActivity.class).setup();
		return pick(row);
	}

	private Activity pick(int row) {
		ListView menu = view(group.get(), "menulistview");
		// Passes the row index as both position and id, then returns whichever child activity the
		// host now shows; callers check or cast its type.
		menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
		return group.get().getLocalActivityManager().getCurrentActivity();
	}

	/** A view of that id shows the text (the home page's pager holds more copies of its views). */
	private static boolean shows(Activity a, String idName, String text) {
		// Collects every view in the window whose text matches, then keeps any whose id is
		// idName's resource id. Each pager copy is therefore checked, not only the first view
		// found by id.
		ArrayList<View> found = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.stream().anyMatch(v -> v.getId() == a.getResources().getIdentifier(idName, "id", a.getPackageName()));
	}

	/** A marker of the map that stands for a public car, or null. */
	private static Marker publicCar(Activity map) {
		// Scans the markers on screen for one whose object is a Mark carrying a VehicleListEntity,
		// and returns the first such marker.
		return ((MapView) view(map, "mapFragment")).getMap().getMapScreenMarkers().stream()
				.filter(m -> m.getObject() instanceof Mark && ((Mark) m.getObject()).getData() instanceof NavigateTaskMapVehicle.DetailEntity.VehicleListEntity)
				.findFirst().orElse(null);
	}

	private static String text(Activity a, String idName) {
		return ((TextView) view(a, idName)).getText().toString();
	}

	@Test
	public void menuRowsOpenTheirScreensWithTheUsersData() throws Exception {
		Activity home = pickMenu(0);
		// Row 0 is the home screen; the wait ends once a score view shows 92.
		settleUntil(() -> shows(home, "main_car_score", "92"));
		assertTrue(shows(home, "main_car_score", "92"));
		// The phone stands near the data's public cars, so they lie inside the map's bounds.
		System.setProperty("stub.location.lat", "39.9315");
		System.setProperty("stub.location.lng", "116.4474");
		Activity map;
		try {
			// Row 2 opens the public car map. The location properties must still be set while it
			// loads, so they are cleared only after a marker appears or the wait gives up.
			map = pick(2);
			settleUntil(() -> publicCar(map) != null);
		} finally {
			System.clearProperty("stub.location.lat");
			System.clearProperty("stub.location.lng");
		}
		assertTrue(map instanceof CarForPublicAMapActivity);
		Marker car = publicCar(map);
		assertNotNull(car);
		// Showing the info window fills nicknameView, which must match the owner name in the
		// marker's own data.
		car.showInfoWindow();
		assertEquals(((NavigateTaskMapVehicle.DetailEntity.VehicleListEntity) ((Mark) car.getObject()).getData()).ownerName, text(map, "nicknameView"));
		Activity chart = pick(5);
		// Row 5 is the mileage chart. The wait first checks that the view exists, since the chart
		// may not have it yet, and the assertion then also requires a space before KM.
		settleUntil(() -> view(chart, "month_total_mileage") != null && text(chart, "month_total_mileage").endsWith("KM"));
		assertTrue(text(chart, "month_total_mileage").endsWith(" KM"));
		// Row 8 is the renewal calculator, prefilled with the default car's plate. With price
		// 150000 and 5 seats, the total must contain 5061.00.
		Activity renewal = pick(8);
		assertEquals("京BD0002", text(renewal, "tv_renewal_car"));
		((TextView) view(renewal, "et_renewal_price")).setText("150000");
		((TextView) view(renewal, "et_renewal_seat")).setText("5");
		view(renewal, "btn_renewal_calculate").performClick();
		settleUntil(() -> text(renewal, "tv_renewal_total").length() > 0);
		assertTrue(text(renewal, "tv_renewal_total").contains("5061.00"));
		// Row 9 hosts the vehicle detail screen.
		assertEquals(MyVehicleDetailActivity.class, pick(9).getClass());
		// Runs the host through pause, stop and destroy in that order before the test ends.
		group.pause().stop().destroy();
	}

	@Test
	public void settingButtonOpensRescueInformationWithTheUsersPhone() throws Exception {
		pickMenu(0);
		while (started(group.get()) != null) ;
		view(group.get(), "menu_setting").performClick();
		Activity rescue = Robolectric.buildActivity(CallingRescueInformationActivity.class, started(group.get())).setup().get();
		// The reporter mobile field is prefilled with the signed-in user's phone number.
		assertEquals("13900000000", text(rescue, "reporterMobile_et"));
		group.pause().stop().destroy();
	}

	@Test
	public void helpPagesFinishOnTheLastPage() throws Exception {
		signIn();
		MainHelpPagerActivity help = Robolectric.buildActivity(MainHelpPagerActivity.class).setup().get();
		((ViewPager) view(help, "pager")).setCurrentItem(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		view(help, "btn_help").performClick();
		assertTrue(help.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(help).getResultCode());
	}

	@Test
	public void liveConditionShowsTheCarsGauges() throws Exception {
		// Row 4 is the live condition screen; its speed gauge must show 48.
		Activity gauges = pickMenu(4);
		settleUntil(() -> ((TextView) view(gauges, "txt_speed")).length() > 0);
		assertEquals("48", ((TextView) view(gauges, "txt_speed")).getText().toString());
		group.pause().stop().destroy();
	}

	@Test
	public void violationQueryTakesTheDefaultCar() throws Exception {
		// Row 7 is the violation query, whose plate field is prefilled from the default car.
		Activity pecc = pickMenu(7);
		assertTrue(((TextView) view(pecc, "et_pecc_lpno")).getText().toString().contains("D0002"));
		group.pause().stop().destroy();
	}

	@Test
	public void violationRowMapButtonOpensWhereTheCarWas() throws Exception {
		// Signs in as the demo account, whose car has the violations this test reads.
		signIn("demo", "000000"); // the demo car has violations
		Intent query = new Intent(RuntimeEnvironment.getApplication(), PeccResultsActivity.class).putExtra("brandId", "京AD0001")
				.putExtra("city", "110100").putExtra("engineNo", "").putExtra("vinNo", ""); // as the query form sends it
		PeccResultsActivity results = Robolectric.buildActivity(PeccResultsActivity.class, query).setup().get();
		ListView rows = view(results, "pecc_list");
		// Waits for more than one adapter row before tapping the map button in row 0.
		settleUntil(() -> rows.getAdapter().getCount() > 1);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.peccMap).performClick();
		settleUntilStarted(results, PeccPositionMapActivity.class);
		// The started map screen receives the violation's place in its "where" extra.
		assertEquals("Chang'an Avenue", started(results).getStringExtra("where"));
	}

	@Test
	public void businessHistorySavesARecordAndListsIt() throws Exception {
		// Row 6 is the business history screen; its action bar button starts the add screen.
		Activity his = pickMenu(6);
		view(his, "actionbar_rigth_btn").performClick();
		Intent asked = started(his);
		AddBusinessHisActivity add = Robolectric.buildActivity(AddBusinessHisActivity.class, asked).setup().get();
		// Accepts the time dialog with button1, then picks the first category in the category
		// dialog's list.
		view(add, "btn_selecttime").performClick();
		dialogView("button1").performClick();
		view(add, "btn_selectcategory").performClick();
		ListView types = dialogView("listview");
		types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
		((TextView) view(add, "et_caption")).setText("Tyre change");
		((TextView) view(add, "et_cost")).setText("320");
		view(add, "actionbar_rigth_btn").performClick();
		settleUntil(add::isFinishing);
		// Hands the add screen's result code back to the history screen by hand, with no data, as
		// the system would on return; the new record must then be listed.
		shadowOf(his).receiveResult(asked, shadowOf(add).getResultCode(), null);
		settleUntil(() -> view(his, "his_topic") != null);
		assertEquals("Tyre change", ((TextView) view(his, "his_topic")).getText().toString());
		group.pause().stop().destroy();
	}

	@SuppressWarnings("unchecked")
	private static <V extends View> V dialogView(String idName) {
		// Resolves idName as an id in the dialog context's package and finds it in the latest
		// dialog. The cast is unchecked, so a wrong type fails only where the caller uses it.
		Dialog d = ShadowDialog.getLatestDialog();
		return (V) d.findViewById(d.getContext().getResources().getIdentifier(idName, "id", d.getContext().getPackageName()));
	}

	@Test
	public void boxRowOpensDesignatedDrivers() throws Exception {
		signIn();
		// Item 3 of BOXLISTS is the designated-driver entry; its screen class is built directly
		// with an empty intent.
		BoxMenuAdapter box = new BoxMenuAdapter(org.robolectric.RuntimeEnvironment.getApplication(), RightMenuHelp.BOXLISTS);
		Activity drivers = Robolectric.buildActivity(box.getItem(3).getCls().asSubclass(Activity.class), new Intent()).setup().get();
		ListView list = view(drivers, "cardriver_list");
		settleUntil(() -> list.getAdapter().getCount() > 0);
		// cardriver_name is looked up in the whole activity, so it reads the first row the list
		// has laid out.
		assertEquals("Demo Motors Centre", ((TextView) view(drivers, "cardriver_name")).getText().toString());
	}

	@Test
	public void boxRowsListWhatTheServerHolds() throws Exception {
		signIn();
		// Each pair names a box menu item and the id of the list its screen fills.
		Object[][] rows = { { RightMenuHelp.BRANDNEWS, "listview" }, { RightMenuHelp.INSURE, "lv_online_insure" }, { RightMenuHelp.REPAIR, "lv_repair" },
				{ RightMenuHelp.VEHILCERENT, "lv_rent_car" }, { RightMenuHelp.VEHICLESALE, "lv_vehicle_type" } };
		for (Object[] row : rows) {
			Activity screen = Robolectric.buildActivity(((BoxMenuItem) row[0]).getCls().asSubclass(Activity.class), new Intent()).setup().get();
			ListView list = view(screen, (String) row[1]);
			// Each list must hold more rows than its header and footer views. The assertion
			// message is the screen's simple name, so a failure names the screen.
			settleUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
			assertTrue(screen.getClass().getSimpleName(), list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		}
		// The booking screen's car is asserted straight after setup, with no wait, and must be the
		// default car's plate.
		Activity booking = Robolectric.buildActivity(RightMenuHelp.SERVICEBOOK.getCls().asSubclass(Activity.class), new Intent()).setup().get();
		assertEquals("京BD0002", text(booking, "tv_booking_car"));
	}
}
