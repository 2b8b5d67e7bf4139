package com.tordalia.myyAggregation.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.view.WindowManager;

import com.tordalia.myyAggregation.R;
import com.tordalia.myyAggregation.base.BaseActivity;
import com.tordalia.myyAggregation.fragment.CameraFragment;

/**
 * Full-screen phone-camera capture (ModuleManager.inModuleCameraPreview): hosts CameraFragment,
 * which takes the photos or the video, uploads them and sets this screen's result
 * (CameraFragment.UPLOAD_IMG_KEY) before it finishes. The "do_animation" extra becomes the
 * fragment's "ani" argument.
 */
public class CameraActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.myy_activity_camera);
		if (savedInstanceState == null) {
			Fragment fragment = CameraFragment.newInstance();
			Bundle args = new Bundle();
			args.putBoolean("ani", getIntent().getBooleanExtra("do_animation", false));
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().replace(R.id.myy_camera_container, fragment).commit();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Leaves as it came in: without a transition.
		overridePendingTransition(0, 0);
	}
}
