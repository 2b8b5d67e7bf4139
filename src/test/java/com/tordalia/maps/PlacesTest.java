/*
 * Tests of screens that put points on maps: SOS points from a rescue push, the services map with
 * the user's car beside the shops, picking a merchant address on a map, and a public car found by
 * plate. Map content is read through the activity's private aMap field, fetched by reflection in
 * map. Its markers carry Mark objects, and a Mark with no data is the user's car. Each test signs
 * in, opens screens by clicks and builds the activities they start.
 */
package com.tordalia.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.service.NotificationClickReceiver;
import com.tordalia.app.ui.activity.AddMerchantActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.MerchantMapActivity;
import com.tordalia.app.ui.activity.PoiSearchResultMapActivity;
import com.tordalia.app.ui.activity.ServiceListActivity;
import com.tordalia.app.ui.activity.ServiceMapActivity;
import com.tordalia.app.ui.activity.SingleCarMapActivity;
import com.tordalia.app.ui.activity.SosListMapActivity;
import com.tordalia.app.ui.activity.SosPositionListActivity;
import com.tordalia.app.ui.activity.VehicleSearchActivity;
import com.tordalia.app.ui.base.BaseAMapActivity;

/** SOS points (rescue push) on maps, services around on a map, a picked address, public cars by plate. */
public class PlacesTest extends MapsBase {

	/**
	 * Reads the private aMap field declared on BaseAMapActivity by reflection, because the marker
	 * checks need the map object. It returns null if the field has not been set yet.
	 */
	static AMap map(BaseAMapActivity a) throws Exception {
		java.lang.reflect.Field f = BaseAMapActivity.class.getDeclaredField("aMap");
		f.setAccessible(true);
		return (AMap) f.get(a);
	}

	@Test
	public void theRescuePushListsRescuePointsEachOnAMapAndAllOnOne() throws Exception {
		signIn();
		// Message type 31 with an empty relationId is the rescue push; the activities the receiver
		// starts are drained until the SOS list appears.
		Intent push = new Intent("com.tordalia.app.noti.msg.click").putExtra("msgType", "31").putExtra("msgBody", "{\"relationId\":\"\"}");
		new NotificationClickReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Unlike follow, this loop reads the application's started activities because the receiver
		// starts them from the application context. It expects every intent to name a component.
		while (i != null && !SosPositionListActivity.class.getName().equals(i.getComponent().getClassName())) {
			i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		SosPositionListActivity list = Robolectric.buildActivity(SosPositionListActivity.class, i).setup().get();
		ListView lv = view(list, "lv_sos_position");
		// Waits until the adapter holds more than its footers, that is, at least one real row.
		settleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getFooterViewsCount());
		assertEquals(1, lv.getAdapter().getCount());
		// The row is built through the adapter's getView, not taken from the laid-out list, and
		// then its map button is clicked.
		lv.getAdapter().getView(0, null, lv).findViewById(com.apai.napeiCarcouplet.R.id.poi_mapbtn).performClick();
		PoiSearchResultMapActivity one = follow(list, PoiSearchResultMapActivity.class);
		assertEquals("Demo Motors Centre", one.getIntent().getStringExtra("poi_name"));
		view(list, "actionbar_rigth_btn").performClick();
		settleUntilStarted(list, SosListMapActivity.class);
		SosListMapActivity all = follow(list, SosListMapActivity.class);
		// The map of all points shows the same point as its first screen marker.
		assertEquals("Demo Motors Centre", map(all).getMapScreenMarkers().get(0).getTitle());
	}

	@Test
	public void servicesAroundAreShownOnTheMap() throws Exception {
		ServiceMapActivity map = openServicesMap();
		AMap m = map(map);
		// More than one marker is required, since a single marker could be the user's car alone.
		settleUntil(() -> m.getMapScreenMarkers().size() > 1);
		assertTrue(map(map).getMapScreenMarkers().size() > 1);
	}

	@Test
	public void theUsersOwnCarStaysOnTheServicesMapBesideTheShopsAndItsTapShowsNoShop() throws Exception {
		ServiceMapActivity map = openServicesMap();
		AMap m = map(map);
		// Waits until a shop marker, one whose Mark holds data, is on screen.
		settleUntil(() -> m.getMapScreenMarkers().stream().anyMatch(k -> k.getObject() instanceof Mark && ((Mark) k.getObject()).getData() != null));
		// zoomed out, the user's car (the marker that stands for no shop) shows beside the shops
		m.moveCamera(com.amap.api.maps.CameraUpdateFactory.zoomTo(11));
		settleUntil(() -> ownCar(m) != null);
		Marker car = ownCar(m);
		assertNotNull("the car's marker is kept beside the shops", car);
		// a finger's tap on the car: it is no shop, so no shop popup is built for it
		android.graphics.Point p = m.getProjection().toScreenLocation(car.getPosition());
		MapView mapView = view(map, "mapFragment");
		long t = android.os.SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		mapView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, p.x, p.y, 0));
		assertFalse(car.isInfoWindowShown());
		// The shop name field stays empty, so no shop details were filled in for the car.
		assertEquals("", text(map, "service_map_shop_name"));
	}

	/** Signs in and opens the services list's map, as the user does from the home screen. */
	private static ServiceMapActivity openServicesMap() throws Exception {
		// The home screen's shake-navi button leads to the services list, and the list's
		// action-bar right button opens the map.
		MainTabActivity main = signIn();
		view(main, "main_home_shake_navi").performClick();
		ServiceListActivity list = follow(main, ServiceListActivity.class);
		view(list, "actionbar_rigth_btn").performClick();
		return follow(list, ServiceMapActivity.class);
	}

	/** The marker of the user's own car: the one whose mark holds no shop, or null. */
	private static Marker ownCar(AMap m) {
		// Returns the first screen marker whose object is a Mark with null data; markers without a
		// Mark object are skipped.
		return m.getMapScreenMarkers().stream()
				.filter(k -> k.getObject() instanceof Mark && ((Mark) k.getObject()).getData() == null)
				.findFirst().orElse(null);
	}

	@Test
	public void aMerchantAddressIsPickedOnTheMap() throws Exception {
		signIn();
		AddMerchantActivity add = Robolectric.buildActivity(AddMerchantActivity.class).setup().get();
		settle(500);
		view(add, "merchant_address_img").performClick();
		MerchantMapActivity pick = follow(add, MerchantMapActivity.class);
		String address = text(pick, "merchant_address_tv");
		// the address under the pin, at the user's place (the location stand-in's default, Beijing)
		assertTrue(address, address.startsWith("北京市"));
		view(pick, "commit").performClick();
		assertTrue(pick.isFinishing());
		// The result is handed over with receiveResult, using the picker's result code and intent,
		// and the add screen must then show the same address.
		shadowOf(add).receiveResult(new Intent(add, MerchantMapActivity.class), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertEquals(address, text(add, "merchant_address_tv"));
	}

	@Test
	public void aPublicCarFoundByPlateOpensOnItsMap() throws Exception {
		signIn();
		VehicleSearchActivity search = Robolectric.buildActivity(VehicleSearchActivity.class).setup().get();
		((android.widget.TextView) view(search, "et_vehicle_search")).setText("D0001");
		view(search, "btn_vehicle_search").performClick();
		ListView lv = view(search, "lv_vehicle_search");
		settleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getFooterViewsCount());
		// One car matches the plate fragment; its row is built through the adapter to read its
		// distance label.
		assertEquals(1, lv.getAdapter().getCount());
		// the found car's distance from the phone's place
		assertEquals("5km away", ((android.widget.TextView) lv.getAdapter().getView(0, null, lv).findViewById(com.apai.napeiCarcouplet.R.id.mark)).getText().toString());
		lv.performItemClick(null, 0, 0);
		SingleCarMapActivity car = follow(search, SingleCarMapActivity.class);
		// The car map's plate text must contain the searched fragment.
		assertTrue(text(car, "txt_carlpno").contains("D0001"));
	}
}
