/*
 * Lists the service packages on offer for one vehicle and hands the picked one to
 * OrderPayActivity. onCreate reads the vehicle from the intent and requests the list. uiSuccess
 * rebuilds two parallel lists, the package objects and their row texts, while uiError only updates
 * the empty label. A tap looks up the package at the same position and passes its id, name and
 * contract end date on, together with the vehicle.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.OrderPaymentPackageListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The service packages that renew a car's device service (extras "vehicleId", "lpno"). Picking
 * one opens OrderPayActivity to pay it; the order is only placed there.
 */
public class PaymentPackageListActivity extends BaseActivtiy {

	private String										vehicleId;
	private String										lpno;
	private ListView									lv_package;
	private TextView									tv_empty;
	/**
	 * Kept index for index with rows, so a list position picks the matching package.
	 */
	private final List<OrderPaymentPackageListBean.Package>	packages	= new ArrayList<OrderPaymentPackageListBean.Package>();
	/**
	 * The adapter's backing list; each entry is the text for the package at the same index in
	 * packages.
	 */
	private final List<String>							rows		= new ArrayList<String>();
	private ArrayAdapter<String>						adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_package_list);
		setTitles(R.string.payment_package_title);
		setLeftBack();
		vehicleId = getIntent().getStringExtra("vehicleId");
		lpno = getIntent().getStringExtra("lpno");

		TextView tv_lpno = (TextView) findViewById(R.id.tv_package_lpno);
		tv_lpno.setText(lpno == null ? "" : lpno);
		tv_empty = (TextView) findViewById(R.id.tv_package_empty);
		lv_package = (ListView) findViewById(R.id.lv_package);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		lv_package.setAdapter(adapter);
		lv_package.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is valid here because packages and rows are filled together in
				// uiSuccess.
				OrderPaymentPackageListBean.Package p = packages.get(position);
				Intent intent = new Intent(PaymentPackageListActivity.this, OrderPayActivity.class);
				intent.putExtra("vehicleId", vehicleId);
				intent.putExtra("lpno", lpno);
				intent.putExtra("packageId", p.packageId);
				intent.putExtra("packageName", p.packageName);
				intent.putExtra("orderContractEndDate", p.orderContractEndDate);
				startActivity(intent);
			}
		});
		getPackageList();
	}

	private void getPackageList() {
		// No vehicle id means no request, and the empty label shows at once.
		if (TextUtils.isEmpty(vehicleId)) {
			tv_empty.setVisibility(View.VISIBLE);
			return;
		}
		showProgressHUD("", "getOrderPaymentPackageList");
		netPost("getOrderPaymentPackageList", PackagePostData.getOrderPaymentPackageList(vehicleId), OrderPaymentPackageListBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("getOrderPaymentPackageList".equals(msg.threadName)) {
			OrderPaymentPackageListBean bean = (OrderPaymentPackageListBean) msg.responsebean;
			// Both lists are cleared even when the reply has no package list, so a stale list
			// never stays on screen.
			packages.clear();
			rows.clear();
			if (bean != null && bean.detail != null && bean.detail.packageList != null) {
				for (OrderPaymentPackageListBean.Package p : bean.detail.packageList) {
					packages.add(p);
					// A null name becomes empty, and the price text, when there is one, follows
					// after two spaces.
					String row = p.packageName == null ? "" : p.packageName;
					if (!TextUtils.isEmpty(p.price)) {
						row = row + "  " + getString(R.string.payment_package_price, p.price);
					}
					rows.add(row);
				}
			}
			adapter.notifyDataSetChanged();
			tv_empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		super.uiError(msg);
		if ("getOrderPaymentPackageList".equals(msg.threadName)) {
			// On failure the list keeps what it had; the empty label shows only if nothing had
			// been loaded before.
			tv_empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}
