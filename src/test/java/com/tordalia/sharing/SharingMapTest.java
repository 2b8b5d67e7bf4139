/*
 * Tests the shared-clip map through the app's screens, signed in as the driver account: opening it
 * from home, the glance counter, tapping a clip group, and the offer of glance packages once none
 * are left. Each map test clicks more_traffic_button on the main tabs and follows into
 * MyyMapActivity before touching the map. spendGlance lowers the count on the server directly,
 * outside the app, so the map reads the lower count when it opens. The third test calls
 * AddressUtils with TextViews of its own to check that a later lookup into the same view wins over
 * an earlier one.
 */
package com.tordalia.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.amap.api.services.core.LatLonPoint;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.myyAggregation.activity.MyyMapActivity;
import com.tordalia.myyAggregation.util.AddressUtils;
import com.tordalia.roadlens.Constants;

/** The map of shared road clips, reached from home, with the user's glance counter. */
public class SharingMapTest extends SharingBase {

	@Test
	public void homeOpensTheMapWithTheGlancesLeft() throws Exception {
		MainTabActivity main = signIn("driver", "123456");
		view(main, "more_traffic_button").performClick();
		MyyMapActivity map = follow(main, MyyMapActivity.class);
		// The counter text is a space, an X, a space and the count; 3 is what a driver with no
		// glances spent shows, since the second test spends exactly three to reach X 0.
		settleUntil(() -> " X 3".equals(((TextView) view(map, "myy_time_rela_count")).getText().toString()));
		assertEquals(" X 3", ((TextView) view(map, "myy_time_rela_count")).getText().toString());
		// zoomed out, the shared clips stand as groups; a tap on one lists its clips
		view(map, "zoom_out").performClick();
		settle(1000);
		view(map, "zoom_out").performClick();
		com.amap.api.maps.TextureMapView mapView = view(map, "mapView");
		// A group marker is told apart from other markers only by its attached object being a
		// PolyPoint.
		settleUntil(() -> mapView.getMap().getMapScreenMarkers().stream().anyMatch(m -> m.getObject() instanceof com.tordalia.myyAggregation.bean.PolyPoint));
		com.amap.api.maps.model.Marker group = null;
		// Keeps the last PolyPoint marker on screen; any group will do for the tap.
		for (com.amap.api.maps.model.Marker m : mapView.getMap().getMapScreenMarkers()) {
			if (m.getObject() instanceof com.tordalia.myyAggregation.bean.PolyPoint) group = m;
		}
		assertNotNull(group);
		// The marker's map position is turned into screen pixels so a real touch can be sent to
		// the map view at that point.
		android.graphics.Point p = mapView.getMap().getProjection().toScreenLocation(group.getPosition());
		long t = android.os.SystemClock.uptimeMillis();
		// A DOWN and then an UP 50 ms later at the same pixel, both with downTime t, make up a
		// tap.
		mapView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		mapView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, p.x, p.y, 0));
		// The tapped group's clips are listed in myy_recyclerview_big; any row at all passes.
		settleUntil(() -> ((android.support.v7.widget.RecyclerView) view(map, "myy_recyclerview_big")).getAdapter().getItemCount() > 0);
		assertTrue(((android.support.v7.widget.RecyclerView) view(map, "myy_recyclerview_big")).getAdapter().getItemCount() > 0);
	}

	@Test
	public void noGlancesLeftOffersTheGlancePackages() throws Exception {
		MainTabActivity main = signIn("driver", "123456");
		// Three consumes take the fresh count of 3 down to 0 on the server before the map is
		// opened.
		for (int n = 0; n < 3; n++) {
			spendGlance("900002");
		}
		view(main, "more_traffic_button").performClick();
		MyyMapActivity map = follow(main, MyyMapActivity.class);
		// With nothing left, the map shows an AlertDialog by itself; the test waits for the dialog
		// rather than for the counter.
		settleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertEquals(" X 0", ((TextView) view(map, "myy_time_rela_count")).getText().toString());
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(d);
		// The positive button accepts the offer of glance packages.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(100);
		Intent i = started(map);
		assertNotNull(i);
		// The offer opens GenericVerticalActivity with its TYPE extra set to the glance package
		// fragment type.
		assertEquals(Constants.TYPE_FRAGMENT_GLANCE_PKG, i.getStringExtra("TYPE"));
		assertTrue(i.getComponent().getClassName().endsWith("GenericVerticalActivity"));
	}

	@Test
	public void aSecondCarPickedBeforeTheFirstAddressCameShowsOnlyItsOwnAddress() throws Exception {
		MainTabActivity main = signIn("driver", "123456");
		view(main, "more_traffic_button").performClick();
		MyyMapActivity map = follow(main, MyyMapActivity.class);
		// Two standalone TextViews that are never placed on screen, used only as targets for the
		// lookups.
		TextView once = new TextView(map), twice = new TextView(map);
		// the car's direction is shown first, the address comes before it
		once.setText("东");
		// Each view gets its direction text before its lookup; the lookup is expected to add the
		// address to that text.
		AddressUtils.getSimpleAddressByLatLonPoint(map, new LatLonPoint(39.9150, 116.4040), 15.5f, once);
		// twice first asks for a different point, and then, before that answer can arrive, for the
		// same point as once.
		twice.setText("南");
		AddressUtils.getSimpleAddressByLatLonPoint(map, new LatLonPoint(39.9219, 116.4436), 15.5f, twice);
		twice.setText("东");
		AddressUtils.getSimpleAddressByLatLonPoint(map, new LatLonPoint(39.9150, 116.4040), 15.5f, twice);
		// Done when once holds more than its one direction character and twice holds the same
		// text, that is, when the later lookup won.
		settleUntil(() -> once.getText().length() > 1 && twice.getText().toString().equals(once.getText().toString()));
		// The text must end with the expected street name followed by the direction character set
		// before the lookup.
		assertTrue(once.getText().toString().endsWith("和平里大街东"));
		assertEquals(once.getText().toString(), twice.getText().toString());
	}

	/** The user watches a clip elsewhere: one glance is spent on the server. */
	private static void spendGlance(String userId) throws Exception {
		// The request goes straight to MyApplication.APP_URL as a JSON envelope of cmd, params and
		// an empty auth object, so only userId picks whose glance is spent.
		HttpURLConnection c = (HttpURLConnection) new URL(MyApplication.APP_URL).openConnection();
		c.setDoOutput(true);
		// setDoOutput plus getOutputStream makes this a POST; the body must be written before
		// getResponseCode sends the request.
		try (OutputStream o = c.getOutputStream()) {
			o.write(("{\"cmd\":\"roadlenUserTakealookConsume\",\"params\":{\"userId\":\"" + userId + "\"},\"auth\":{}}").getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
		// The reply body is not read; its stream is only closed to release the connection.
		c.getInputStream().close();
	}
}
