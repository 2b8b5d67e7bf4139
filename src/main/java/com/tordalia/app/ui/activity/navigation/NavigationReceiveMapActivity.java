package com.tordalia.app.ui.activity.navigation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;

/**
 * A navigation task shared with this user ("relationId", its "status"): the route from here to
 * the sender's position. Accepting it answers the task with "respondNavigateTaskStart"; a task
 * whose status is already "1" (started) needs no answer.
 */
public class NavigationReceiveMapActivity extends NavigatioActivity {

	private static final String NET_RESPOND = "respondNavigateTaskStart";
	private String relationId;
	private Button btn_accept;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitles(R.string.ui2_navigation_receive_title);
		relationId = getIntent().getStringExtra("relationId");
		String status = getIntent().getStringExtra("status");
		btn_accept = (Button) findViewById(R.id.btn_navigation_accept);
		if (TextUtils.isEmpty(relationId) || "1".equals(status)) {
			btn_accept.setVisibility(View.GONE);
		} else {
			btn_accept.setVisibility(View.VISIBLE);
			btn_accept.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showProgressHUD("", NET_RESPOND);
					netPost(NET_RESPOND, PackagePostData.respondNavigateTaskStart(relationId), OFBaseBean.class);
				}
			});
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_navigation_receive;
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if (NET_RESPOND.equals(msg.threadName)) {
			btn_accept.setVisibility(View.GONE);
			showToast(getString(R.string.ui2_navigation_accepted));
		}
	}

	@Override
	public void onDestroy() {
		// The task is no longer on show, so a new push for it may open it again.
		if (relationId != null && relationId.equals(MyApplication.mRelationId)) {
			MyApplication.mRelationId = null;
		}
		super.onDestroy();
	}
}
