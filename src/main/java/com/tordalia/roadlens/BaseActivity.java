package com.tordalia.roadlens;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the dash-cam screens: joins the module's activity stack and readies the module.
 */
public class BaseActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.init(this);
		RoadLensActivityStack.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		RoadLensActivityStack.getInstance().finishActivity(this);
		super.onDestroy();
	}
}
