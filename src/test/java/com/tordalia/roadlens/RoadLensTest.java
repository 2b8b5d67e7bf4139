package com.tordalia.roadlens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.AppTest;
import com.tordalia.app.ui.activity.MyCarMapActivity;
import com.tordalia.roadlens.fragment.RoadLensHomeFragment;
import com.tordalia.roadlens.entity.CarUnit;
import com.tordalia.roadlens.entity.CareyesVolume;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.entity.HitEvent;
import com.tordalia.roadlens.manager.NetManager;
import com.tordalia.roadlens.manager.SPManager;
import com.tordalia.roadlens.manager.UserManager;

import java.net.URI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import xcoding.commons.ui.adapterview.DataHolder;

/** The dash-cam screens against the device stand-in at the address set in the dash-cam settings. */
public class RoadLensTest extends AppTest {

	/**
	 * Rebuilt in pointAtStandIn before each test, so no test sees another test's screen.
	 */
	private RoadLensActivity home;

	@Before
	public void pointAtStandIn() {
		SPManager.setCareyesIp(RuntimeEnvironment.getApplication(), "127.0.0.1:" + URI.create(com.tordalia.app.MyApplication.APP_URL).getPort());
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RoadLensActivity.class).putExtra("carunit", new CarUnit("100002", "900002", "D00012"));
		home = Robolectric.buildActivity(RoadLensActivity.class, i).setup().get();
	}

	private void connect() throws Exception {
		view(home, "btn_roadlens_link").performClick();
		// A fixed 3-second settle gives the link step time to finish before any assert.
		settle(3000);
	}

	private static Activity open(Intent i) {
		try {
			// Builds whatever activity class the intent names, so one helper serves every screen;
			// an unknown class name is rethrown unchecked.
			return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void homeSignsInToTheDashCam() throws Exception {
		connect();
		assertEquals(home.getString(R.string.roadlens_home_connected), ((TextView) view(home, "tv_roadlens_status")).getText().toString());
		// The stored token ends with D00012, the third id of the CarUnit passed in pointAtStandIn.
		assertEquals("careyes-D00012", UserManager.getUser(home).token);
	}

	@Test
	public void recordingsListTheCard() throws Exception {
		connect();
		view(home, "btn_roadlens_record").performClick();
		Activity list = open(started(home));
		// Waits until at least two items are listed, then asserts exactly two, so a longer list
		// still fails.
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
		// Row 1 of the settings list opens the volume screen.
		rows.performItemClick(null, 1, 1); // volume
		Activity volume = open(started(settings));
		settle(2000);
		ListView levels = view(volume, "roadlens2_list");
		levels.performItemClick(null, 3, 3); // high
		settle(2000);
		// Reads the volume back from the device, not from the screen, so the assert checks what
		// the device stored.
		assertEquals("high", NetManager.doCareyesPost(NetManager.SERVICE_CAREYES_GET_VOLUME, null, CareyesVolume.class).volume);
	}

	@Test
	public void albumOpensTheCarShots() throws Exception {
		view(home, "btn_roadlens_album").performClick();
		Activity album = open(started(home));
		// The wait needs the album list to hold more than four entries and the shot list to hold
		// more items than footers, since footers alone would give a non-zero count.
		settleUntil(() -> ((ListView) view(album, "roadlens_album_list")).getAdapter().getCount() > 4 && view(album, "lv_shotrecord_photo") != null && ((ListView) view(album, "lv_shotrecord_photo")).getAdapter() != null && ((ListView) view(album, "lv_shotrecord_photo")).getAdapter().getCount() > ((ListView) view(album, "lv_shotrecord_photo")).getFooterViewsCount());
		assertTrue(((ListView) view(album, "roadlens_album_list")).getAdapter().getCount() > 4);
		ListView shots = view(album, "lv_shotrecord_photo");
		assertTrue(shots != null && shots.getAdapter() != null && shots.getAdapter().getCount() > 0);
	}
	@Test
	public void aShotOpensEachFileOfItsEventOnce() throws Exception {
		view(home, "btn_roadlens_album").performClick();
		Activity album = open(started(home));
		settleUntil(() -> view(album, "lv_shotrecord_photo") != null && ((ListView) view(album, "lv_shotrecord_photo")).getAdapter() != null && ((ListView) view(album, "lv_shotrecord_photo")).getAdapter().getCount() > 0);
		ListView shots = view(album, "lv_shotrecord_photo");
		View row = shots.getAdapter().getView(0, null, shots);
		// The second call passes the first row as the recycled view, which is what a list does on
		// a scroll.
		shots.getAdapter().getView(0, row, shots); // the row is shown again, e.g. after a scroll
		HitEvent hit = (HitEvent) ((DataHolder) shots.getAdapter().getItem(0)).getData();
		// The first picture's fullFileResources must hold one entry per picture and video of the
		// event, so binding the row twice must not add any file again.
		assertEquals(hit.picList.size() + hit.videoList.size(), hit.picList.get(0).fullFileResources.size());
	}

	@Test
	public void aDeletionIsReportedAfterTheScreenTurns() throws Exception {
		connect();
		FileResource shot = new FileResource(), next = new FileResource();
		// Both files get the same type and category and are added to shot's fullFileResources, so
		// the shot's list holds itself followed by next.
		for (FileResource f : new FileResource[] { shot, next }) {
			f.fileType = f.type = "1";
			f.fileCategory = "5";
			shot.fullFileResources.add(f);
		}
		shot.resourceId = "CM4";
		next.resourceId = "CM5";
		ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class, new Intent(home, VideoActivity.class).putExtra("DATA", shot)).setup();
		view(video.get(), "btn_delete").performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until the fragment records the deletion before the screen is recreated.
		settleUntil(() -> video.get().frag.isDeletePhoto);
		// The deletion must still be reported by the recreated instance when back is pressed.
		video.recreate();
		video.get().onBackPressed();
		// 1000 tells the screen that opened it to reload its list
		assertEquals(1000, shadowOf(video.get()).getResultCode());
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
		// Waits for the pay screen to finish itself instead of asserting at once.
		settleUntil(() -> pay.isFinishing());
		// billing answers unpaid: the order is reported failed and the pay screen closes
		assertTrue(pay.isFinishing());
	}

	@Test
	public void carMapPanelShowsTheLivePictureWhileTheMapShows() throws Exception {
		ActivityController<MyCarMapActivity> map = Robolectric.buildActivity(MyCarMapActivity.class).setup();
		settle(1500);
		view(map.get(), "btn_roadlens_link").performClick();
		// showPlay is a static field of RoadLensHomeFragment, so it is read from the class and not
		// from the screen.
		settleUntil(() -> RoadLensHomeFragment.showPlay && ((ImageView) view(map.get(), "iv_roadlens_live")).getDrawable() != null);
		ImageView live = view(map.get(), "iv_roadlens_live");
		assertTrue(RoadLensHomeFragment.showPlay && live.getDrawable() != null);
		map.pause(); // the car map is left
		// Pausing the map must clear both the flag and the shown picture at once, with no settle
		// in between.
		assertTrue(!RoadLensHomeFragment.showPlay && live.getDrawable() == null);
		map.resume();
		// Resuming must bring the live picture back without another click on the link.
		settleUntil(() -> RoadLensHomeFragment.showPlay && live.getDrawable() != null);
		assertTrue(RoadLensHomeFragment.showPlay && live.getDrawable() != null);
	}
}
