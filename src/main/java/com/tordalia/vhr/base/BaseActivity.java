package com.tordalia.vhr.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.tordalia.app.ActivityStack;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the vehicle archive's screens: kept on the app's activity stack and counted by the
 * analytics like the app's other screens.
 */
public class BaseActivity extends FragmentActivity {

	public String TAG = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getActivityManager().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getActivityManager().finishActivity(this);
		super.onDestroy();
	}
}
