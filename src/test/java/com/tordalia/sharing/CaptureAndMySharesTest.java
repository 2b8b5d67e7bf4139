/*
 * Tests the photo-share flow on a faked camera. shootTwoPhotos registers a back camera, opens the
 * camera screen from home and fires the preview surface callbacks by hand. It then taps capture
 * twice, feeding a small generated JPEG to the fragment each time, and opens the send panel. The
 * tests send with or without a deleted photo and read My Shares through view holders bound by
 * hand, counting the photos in the newest entry. Two more tests check that cancelling the progress
 * dialog reaches its listener and that the demo account is not sent to My Shares.
 */
package com.tordalia.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.myyAggregation.activity.CameraActivity;
import com.tordalia.myyAggregation.activity.MyShareActivity;
import com.tordalia.myyAggregation.fragment.CameraFragment;

/** Two photos taken with the phone camera from home are uploaded as one share, listed in Mine's "my share"; the guest account has no shares. */
public class CaptureAndMySharesTest extends SharingBase {

	/**
	 * A down and up pair reaches touch listeners that performClick would skip; the 50 ms gap makes
	 * a short press at x=5, y=5.
	 */
	private static void tap(android.view.View v) {
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** Takes two photos with the phone camera from home and opens the panel that sends them. */
	private static CameraActivity shootTwoPhotos(MainTabActivity main) throws Exception {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// The shadow camera list starts empty; registering id 0 as back-facing gives the screen a
		// camera to open.
		ShadowCamera.addCameraInfo(0, back);
		view(main, "up_traffic_button").performClick();
		CameraActivity camera = follow(main, CameraActivity.class);
		settle(500);
		CameraFragment shot = (CameraFragment) camera.getSupportFragmentManager().getFragments().get(0);
		android.view.SurfaceView surface = (android.view.SurfaceView) ((android.view.ViewGroup) view(camera, "camera_preview_view")).getChildAt(0);
		// The fake surface is never created by itself, so each registered callback is told it was,
		// which is what lets the preview start.
		for (android.view.SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(surface.getHolder());
		}
		java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
		// A blank 64×48 bitmap compressed at quality 90 gives real JPEG bytes to hand in as each
		// shot.
		android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
		// frames on the app's clock, as a phone's: the 10 s bar after the first shot leaves time for a second
		ShadowChoreographer.setPaused(true);
		for (int i = 0; i < 2; i++) {
			tap(view(camera, "capture_image_button"));
			settle(300);
			shot.onPictureTaken(jpeg.toByteArray(), null); // the camera delivers its JPEG
			settle(1000);
		}
		// The progress layout opens the panel whose buttons the tests press next.
		view(camera, "progress_layout").performClick();
		settle(500);
		return camera;
	}

	@Test
	public void twoPhotosTakenFromHomeAreUploadedAsOneShareListedInMyShares() throws Exception {
		MainTabActivity main = signIn("driver", "123456");
		CameraActivity camera = shootTwoPhotos(main);
		view(camera, "myy_takephoto_release_btn5").performClick(); // the fifth tag (id "4")
		// The camera screen's RESULT_OK is awaited as the sign the send finished before My Shares
		// is read.
		view(camera, "myy_takephoto_release_ib_rela").performClick();
		settleUntil(() -> shadowOf(camera).getResultCode() == android.app.Activity.RESULT_OK);
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(camera).getResultCode());

		view(main, "my_share_rl").performClick();
		MyShareActivity mine = follow(main, MyShareActivity.class);
		// The list fills after setup, so the count of 3 is awaited before any holder is bound.
		settleUntil(() -> ((RecyclerView) view(mine, "myy_mypulltorefresh_recyclerview")).getAdapter().getItemCount() == 3);
		RecyclerView list = view(mine, "myy_mypulltorefresh_recyclerview");
		assertEquals(3, list.getAdapter().getItemCount()); // the driver's two shares of the data and this one
		java.util.List<String> tags = new java.util.ArrayList<>();
		for (int i = 0; i < 3; i++) {
			// Rows are created and bound through the adapter directly, so the test does not depend
			// on what the RecyclerView has laid out.
			RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
			list.getAdapter().bindViewHolder(h, i);
			tags.add(((android.widget.TextView) h.itemView.findViewById(mine.getResources().getIdentifier("item_share_edit_tag", "id", mine.getPackageName()))).getText().toString());
		}
		assertTrue(tags.toString(), tags.contains(mine.getString(com.tordalia.myyAggregation.R.string.myy_real_time_road_tag5)));
		// Position 0 is the newest share; its inner photo list must hold both shots.
		RecyclerView.ViewHolder newest = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
		list.getAdapter().bindViewHolder(newest, 0);
		assertEquals(2, ((RecyclerView) newest.itemView.findViewById(mine.getResources().getIdentifier("item_share_edit_recycler", "id", mine.getPackageName()))).getAdapter().getItemCount());
	}

	@Test
	public void aPhotoDeletedBeforeSendingIsNotUploaded() throws Exception {
		MainTabActivity main = signIn("driver", "123456");
		CameraActivity camera = shootTwoPhotos(main);
		RecyclerView cards = view(camera, "myy_takephoto_release_recyclerview");
		RecyclerView.ViewHolder second = cards.getAdapter().createViewHolder(cards, cards.getAdapter().getItemViewType(1));
		cards.getAdapter().bindViewHolder(second, 1);
		// Pressing the second card's delete view drops that photo before the send.
		second.itemView.findViewById(camera.getResources().getIdentifier("item_showpicture_ib", "id", camera.getPackageName())).performClick();
		view(camera, "myy_takephoto_release_ib_rela").performClick();
		settleUntil(() -> shadowOf(camera).getResultCode() == android.app.Activity.RESULT_OK);
		view(main, "my_share_rl").performClick();
		MyShareActivity mine = follow(main, MyShareActivity.class);
		settleUntil(() -> ((RecyclerView) view(mine, "myy_mypulltorefresh_recyclerview")).getAdapter().getItemCount() == 3);
		RecyclerView list = view(mine, "myy_mypulltorefresh_recyclerview");
		RecyclerView.ViewHolder newest = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
		list.getAdapter().bindViewHolder(newest, 0);
		assertEquals(1, ((RecyclerView) newest.itemView.findViewById(mine.getResources().getIdentifier("item_share_edit_recycler", "id", mine.getPackageName()))).getAdapter().getItemCount()); // only the photo kept
	}

	@Test
	public void cancellingTheWaitOfMySharesTellsTheScreen() throws Exception {
		MainTabActivity main = signIn("driver", "123456");
		view(main, "my_share_rl").performClick();
		MyShareActivity mine = follow(main, MyShareActivity.class);
		// The screen's own loading dialog must close first, or the dialog cancelled below could be
		// that one.
		settleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// A one-element array lets the lambda set a flag that the test can read afterwards.
		boolean[] cancelled = { false };
		// The HUD is shown here with a listener, so cancelling its dialog can be observed.
		mine.showProgressHUD("roadlenUserMobileTakealookEventList", d -> cancelled[0] = true);
		ShadowDialog.getLatestDialog().cancel();
		settleUntil(() -> cancelled[0]);
		assertTrue(cancelled[0]);
	}

	@Test
	public void guestAccountDoesNotOpenMyShares() throws Exception {
		MainTabActivity main = signIn("demo", "000000");
		view(main, "my_share_rl").performClick();
		settle(300);
		// The check rules out only My Shares, so any other start, or none, passes.
		assertNotEquals(MyShareActivity.class.getName(), startedClass(main));
	}
}
