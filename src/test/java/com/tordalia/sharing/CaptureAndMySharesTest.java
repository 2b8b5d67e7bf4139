package com.tordalia.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.myyAggregation.activity.CameraActivity;
import com.tordalia.myyAggregation.activity.MyShareActivity;
import com.tordalia.myyAggregation.fragment.CameraFragment;

/** H5 and H4: a photo taken with the phone camera from home is uploaded, and then listed in "my share". */
public class CaptureAndMySharesTest extends SharingBase {

	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void photoIsUploadedAndListedInMyShares() throws Exception {
		android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
		back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
		org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
		MainTabActivity main = signIn("driver", "123456");
		view(main, "up_traffic_button").performClick();
		CameraActivity camera = follow(main, CameraActivity.class);
		settle(500);
		// the preview surface comes up, as the device's display would bring it
		android.view.SurfaceView surface = (android.view.SurfaceView) ((android.view.ViewGroup) view(camera, "camera_preview_view")).getChildAt(0);
		for (android.view.SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(surface.getHolder());
		}
		settle(500);
		tap(view(camera, "capture_image_button"));
		settle(1500);
		view(camera, "myy_takephoto_release_ib_rela").performClick();
		settle(3000);
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		assertNotNull(shadowOf(camera).getResultIntent().getSerializableExtra(CameraFragment.UPLOAD_IMG_KEY));

		MainTabActivity again = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		settle(1500);
		view(again, "my_share_rl").performClick();
		MyShareActivity mine = follow(again, MyShareActivity.class);
		settle(1500);
		RecyclerView list = view(mine, "myy_mypulltorefresh_recyclerview");
		assertEquals(1, list.getAdapter().getItemCount());
	}
}
