/*
 * Runs a paged search over public cars and lists the results. The search button takes key and
 * value from the chosen radio button and the text, then asks for page 0. The more button asks for
 * the next page with the same key and value. Each reply sets pageNo and pages from the server,
 * replaces the list on page 0 and appends to it otherwise. uiFinish then shows the empty label
 * when nothing is listed, and shows the more button only while pages remain.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarForPublicListAdapter;
import com.tordalia.app.bean.VehicleListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;

import java.util.ArrayList;

/**
 * Searches the public cars by plate ("licensePlateNo") or by owner ("ownerName"), sent as
 * "searchVehicle" page by page; "more" asks for the next page. A tapped car opens on the map, as
 * in the public car list.
 */
public class VehicleSearchActivity extends BaseActivtiy {

	private static final String NET_SEARCH = "searchVehicle";

	private EditText et_key;
	private RadioGroup rg_key;
	private TextView tv_empty;
	private View btn_more;
	private CarForPublicListAdapter adapter;
	/**
	 * key and value are kept from the last search, so more pages use that query even if the field
	 * or the radio choice has changed since.
	 */
	private String key;
	private String value;
	/**
	 * pageNo and pages come from the last reply, not from the request, and pageNo counts from
	 * zero.
	 */
	private int pageNo;
	private int pages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_search);
		setTitles(R.string.ui2_vehicle_search_title);
		et_key = (EditText) findViewById(R.id.et_vehicle_search);
		rg_key = (RadioGroup) findViewById(R.id.rg_vehicle_search_key);
		tv_empty = (TextView) findViewById(R.id.tv_vehicle_search_empty);
		btn_more = findViewById(R.id.btn_vehicle_search_more);
		ListView lv = (ListView) findViewById(R.id.lv_vehicle_search);
		// The second argument is 60 dp in pixels: a density of 2.0 gives 120.
		adapter = new CarForPublicListAdapter(this, (int) (60 * getResources().getDisplayMetrics().density));
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The car goes to the map through the shared transfer store under "show_car", not
				// as an extra.
				MyApplication.putToTransfer("show_car", adapter.getItem(position));
				Intent intent = new Intent(VehicleSearchActivity.this, SingleCarMapActivity.class);
				intent.putExtra("vehicleflag", SingleCarMapActivity.OPEN_VEHICLE);
				startActivity(intent);
			}
		});
		findViewById(R.id.btn_vehicle_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = et_key.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					showToast(getString(R.string.ui2_vehicle_search_need_key));
					return;
				}
				hideInputKeyboard();
				key = rg_key.getCheckedRadioButtonId() == R.id.rb_vehicle_search_owner ? "ownerName" : "licensePlateNo";
				value = text;
				search(0);
			}
		});
		btn_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pages count from zero. With pages at 3, the last page is 2, so more asks for
				// nothing once pageNo is 2.
				if (pageNo + 1 < pages) {
					search(pageNo + 1);
				}
			}
		});
	}

	private void search(int page) {
		cancelNet(NET_SEARCH);
		// Disabled during the load so more cannot ask for the same page twice. uiFinish enables it
		// again after success or failure.
		btn_more.setEnabled(false);
		showProgressHUD("", NET_SEARCH);
		netPost(NET_SEARCH, PackagePostData.searchPublicVehicle(key, value, page), VehicleListBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if (NET_SEARCH.equals(msg.threadName)) {
			VehicleListBean bean = (VehicleListBean) msg.responsebean;
			pageNo = bean.pageNo;
			pages = bean.pages;
			// A first-page reply replaces the list, and later pages are appended to it.
			if (pageNo == 0) {
				adapter.getData().clear();
			}
			if (bean.detail != null && bean.detail.vehicleList != null) {
				adapter.getData().addAll(bean.detail.vehicleList);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
		if (NET_SEARCH.equals(msg.threadName)) {
			tv_empty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
			btn_more.setEnabled(true);
			// With no reply yet, pageNo and pages are both 0, so the button stays hidden.
			btn_more.setVisibility(pageNo + 1 < pages ? View.VISIBLE : View.GONE);
		}
	}
}
