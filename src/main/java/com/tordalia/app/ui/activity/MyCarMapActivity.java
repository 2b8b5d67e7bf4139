package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.MyCarMapFragment;
import com.tordalia.roadlens.fragment.RoadLensHomeFragment;

/**
 * Full-screen map of the default car (MyCarMapFragment), opened from the home map and when the
 * phone joins the dash cam's Wi-Fi. It answers RESULT_OK, so the home screen rebuilds its car
 * panel (the car may have been changed here).
 */
public class MyCarMapActivity extends BaseActivtiy {

	private static final String	TAG_MAP	= "my_car_map";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_car_map);
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_MAP);
		if (fragment == null) {
			fragment = new MyCarMapFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.my_car_map_container, fragment, TAG_MAP).commit();
		}
		setResult(RESULT_OK);
	}

	/** the dash-cam panel plays while the car map shows with the camera connected */
	@Override
	protected void onResume() {
		super.onResume();
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_MAP);
		if (RoadLensHomeFragment.isConnectRoadlens && fragment instanceof MyCarMapFragment) {
			((MyCarMapFragment) fragment).roadlensPlay();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_MAP);
		if (fragment instanceof MyCarMapFragment) {
			((MyCarMapFragment) fragment).roadlensPause();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_MAP);
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
