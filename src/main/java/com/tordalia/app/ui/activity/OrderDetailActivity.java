/*
 * Shows one paid order. The order id from the intent is displayed at once, then
 * getOrderPaymentInfo is requested, and its JSON detail fills in the package, fee, time and
 * status. The request names no bean class, so uiSuccess unpacks msg.results itself.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;
import com.tordalia.network.ResultJson;
import com.tordalia.network.ResultJsonHelp;

import org.json.JSONObject;

/**
 * A service-package order after payment ("orderId"): number, package, fee, time and state, as
 * "getOrderPaymentInfo" answers. Leaving answers RESULT_OK to the payment screen.
 */
public class OrderDetailActivity extends BaseActivtiy {

	private static final String NET_INFO = "getOrderPaymentInfo";

	private TextView tv_order_id, tv_package, tv_fee, tv_time, tv_status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		setTitles(R.string.ui2_order_detail_title);
		tv_order_id = (TextView) findViewById(R.id.tv_order_detail_id);
		tv_package = (TextView) findViewById(R.id.tv_order_detail_package);
		tv_fee = (TextView) findViewById(R.id.tv_order_detail_fee);
		tv_time = (TextView) findViewById(R.id.tv_order_detail_time);
		tv_status = (TextView) findViewById(R.id.tv_order_detail_status);
		String orderId = getIntent().getStringExtra("orderId");
		// Shows the id before any reply arrives, or an empty id when the extra is missing.
		tv_order_id.setText(getString(R.string.ui2_order_detail_id, orderId == null ? "" : orderId));
		// Set before any request, so the caller gets RESULT_OK however the screen is left and
		// whether or not the lookup succeeds.
		setResult(RESULT_OK);
		// With no order id nothing is requested, and the other four fields stay blank.
		if (!TextUtils.isEmpty(orderId)) {
			showProgressHUD("", NET_INFO);
			netPost(NET_INFO, PackagePostData.getOrderPaymentInfo(orderId), null);
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if (NET_INFO.equals(msg.threadName)) {
			ResultJson r = ResultJsonHelp.unpackResult(msg.results);
			JSONObject d = r == null ? null : r.detail;
			// A reply without a detail object leaves the fields blank.
			if (d == null) {
				return;
			}
			// optString gives an empty string for a missing key, so a field absent from the reply
			// shows only its label text.
			tv_package.setText(getString(R.string.ui2_order_detail_package, d.optString("packageName")));
			tv_fee.setText(getString(R.string.ui2_order_detail_fee, d.optString("fee")));
			tv_time.setText(getString(R.string.ui2_order_detail_time, d.optString("createTime")));
			tv_status.setText(getString(R.string.ui2_order_detail_status, d.optString("statusMsg")));
		}
	}
}
