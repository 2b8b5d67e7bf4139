package com.tordalia.roadlens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.AppTest;
import com.tordalia.app.ui.activity.MyCarMapActivity;
import com.tordalia.roadlens.fragment.RoadLensHomeFragment;
import com.tordalia.roadlens.entity.CarUnit;
import com.tordalia.roadlens.entity.CareyesVolume;
import com.tordalia.roadlens.manager.NetManager;
import com.tordalia.roadlens.manager.SPManager;
import com.tordalia.roadlens.manager.UserManager;

import java.net.URI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The dash-cam screens against the device stand-in at the address set in the dash-cam settings. */
public class RoadLensTest extends AppTest {

	private RoadLensActivity home;

	@Before
	public void pointAtStandIn() {
		SPManager.setCareyesIp(RuntimeEnvironment.getApplication(), "127.0.0.1:" + URI.create(com.tordalia.app.MyApplication.APP_URL).getPort());
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RoadLensActivity.class).putExtra("carunit", new CarUnit("100002", "900002", "D00012"));
		home = Robolectric.buildActivity(RoadLensActivity.class, i).setup().get();
	}

	private void connect() throws Exception {
		view(home, "btn_roadlens_link").performClick();
		settle(3000);
	}

	private static Activity open(Intent i) {
		try {
			return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void homeSignsInToTheDashCam() throws Exception {
		connect();
		assertEquals(home.getString(R.string.roadlens_home_connected), ((TextView) view(home, "tv_roadlens_status")).getText().toString());
		assertEquals("careyes-D00012", UserManager.getUser(home).token);
	}

	@Test
	public void recordingsListTheCard() throws Exception {
		connect();
		view(home, "btn_roadlens_record").performClick();
		Activity list = open(started(home));
		settleUntil(() -> ((AdapterView<?>) view(list, "lv_record_photo")).getAdapter() != null && ((AdapterView<?>) view(list, "lv_record_photo")).getAdapter().getCount() >= 2);
		AdapterView<?> grid = view(list, "lv_record_photo");
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void settingsSetTheDashCamVolume() throws Exception {
		connect();
		view(home, "btn_roadlens_setting").performClick();
		Activity settings = open(started(home));
		ListView rows = view(settings, "roadlens2_list");
		rows.performItemClick(null, 1, 1); // volume
		Activity volume = open(started(settings));
		settle(2000);
		ListView levels = view(volume, "roadlens2_list");
		levels.performItemClick(null, 3, 3); // high
		settle(2000);
		assertEquals("high", NetManager.doCareyesPost(NetManager.SERVICE_CAREYES_GET_VOLUME, null, CareyesVolume.class).volume);
	}

	@Test
	public void albumOpensTheCarShots() throws Exception {
		view(home, "btn_roadlens_album").performClick();
		Activity album = open(started(home));
		settleUntil(() -> ((ListView) view(album, "roadlens_album_list")).getAdapter().getCount() > 4 && view(album, "lv_shotrecord_photo") != null && ((ListView) view(album, "lv_shotrecord_photo")).getAdapter() != null && ((ListView) view(album, "lv_shotrecord_photo")).getAdapter().getCount() > ((ListView) view(album, "lv_shotrecord_photo")).getFooterViewsCount());
		assertTrue(((ListView) view(album, "roadlens_album_list")).getAdapter().getCount() > 4);
		ListView shots = view(album, "lv_shotrecord_photo");
		assertTrue(shots != null && shots.getAdapter() != null && shots.getAdapter().getCount() > 0);
	}
	@Test
	public void dataPackagePurchaseStaysUnpaid() throws Exception {
		view(home, "btn_roadlens_setting").performClick();
		Activity settings = open(started(home));
		((ListView) view(settings, "roadlens2_list")).performItemClick(null, 2, 2); // buy data
		Activity packages = open(started(settings));
		settle(2000);
		((ListView) view(packages, "roadlens2_list")).performItemClick(null, 0, 0);
		Activity pay = open(started(packages));
		view(pay, "rl_alipay").performClick();
		settleUntil(() -> pay.isFinishing());
		// billing answers unpaid: the order is reported failed and the pay screen closes
		assertTrue(pay.isFinishing());
	}

	@Test
	public void carMapPanelShowsTheLivePictureWhileTheMapShows() throws Exception {
		ActivityController<MyCarMapActivity> map = Robolectric.buildActivity(MyCarMapActivity.class).setup();
		settle(1500);
		view(map.get(), "btn_roadlens_link").performClick();
		settleUntil(() -> RoadLensHomeFragment.showPlay && ((ImageView) view(map.get(), "iv_roadlens_live")).getDrawable() != null);
		ImageView live = view(map.get(), "iv_roadlens_live");
		assertTrue(RoadLensHomeFragment.showPlay && live.getDrawable() != null);
		map.pause(); // the car map is left
		assertTrue(!RoadLensHomeFragment.showPlay && live.getDrawable() == null);
		map.resume();
		settleUntil(() -> RoadLensHomeFragment.showPlay && live.getDrawable() != null);
		assertTrue(RoadLensHomeFragment.showPlay && live.getDrawable() != null);
	}
}
