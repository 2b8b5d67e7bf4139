/*
 * Opens a navigation task, taken from a "relationId" intent extra, by asking the server for its
 * position data. It then hands off to NavigationReceiveMapActivity with the device's location and
 * the sender's coordinates. handleIntent runs on first creation and again for each new intent, and
 * it sends the request that uiSuccess later matches by its thread name. The last id handled is
 * kept in the static MyApplication.mRelationId, which other code can read.
 */
package com.tordalia.app.ui.activity.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.NavigateTaskPositionBean;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;

public class BeforNavigationActivity extends BaseActivtiy {
	/**
	 * Holds the id from the latest intent so uiSuccess can forward it to the map screen; each
	 * handleIntent call overwrites it.
	 */
	private String relationId;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_before_navi);
        handleIntent();
    }

	@Override
	protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that handleIntent's getIntent() reads the new extras
        // instead of those from the original launch.
        setIntent(intent);
        handleIntent();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	private void handleIntent() {
		relationId = getIntent().getStringExtra("relationId");
		if (!TextUtils.isEmpty(MyApplication.mRelationId)) {
			if (!MyApplication.mRelationId.equals(relationId)) {
			}
		}
		// A null or empty id sends no request, so the screen stays on the placeholder layout.
		if (!TextUtils.isEmpty(relationId)) {
			hxcNavigateTaskPosition(relationId);
		}
		// Runs whether or not a request was sent, so a missing extra sets the shared value to
		// null.
		MyApplication.mRelationId = relationId;
	}
	
	private void hxcNavigateTaskPosition(String recdId) {
		String params = PackagePostData.navigateTaskPosition(recdId);
		// The label passed here is the threadName that uiSuccess compares to pick out this
		// response.
		netPost("hxcNavigateTaskPosition", params, NavigateTaskPositionBean.class);
	}
	
	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("hxcNavigateTaskPosition".equals(msg.threadName)) {
			NavigateTaskPositionBean navigateTaskPositionBean = (NavigateTaskPositionBean) msg.responsebean;
			Intent intent = new Intent(BeforNavigationActivity.this, NavigationReceiveMapActivity.class);
			// Both sender coordinates must be non-empty to navigate; otherwise the response is
			// dropped and this screen stays open.
			if (!TextUtils.isEmpty(navigateTaskPositionBean.detail.init.sender.latitude) && !TextUtils.isEmpty(navigateTaskPositionBean.detail.init.sender.longitude)) {
				try {
					intent.putExtra("mLat", LocManager.getInstance().getMyLatitude());
					intent.putExtra("mLongitude", LocManager.getInstance().getMyLongitude());
					// Double.parseDouble throws on non-numeric text; the catch below then skips
					// startActivity and finish, so nothing is launched.
					intent.putExtra("latitude", Double.parseDouble(navigateTaskPositionBean.detail.init.sender.latitude));
					intent.putExtra("longitude", Double.parseDouble(navigateTaskPositionBean.detail.init.sender.longitude));
					intent.putExtra("relationId", relationId);
					intent.putExtra("status", navigateTaskPositionBean.detail.status);
					startActivity(intent);
					// Finishing removes this interim screen, so Back from the map does not return
					// to it.
					finish();
				} catch (Exception e) {
				}
			}
		}
	}
	
}
