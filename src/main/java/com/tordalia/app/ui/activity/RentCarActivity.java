/*
 * Pages through rental cars for the stored city and shows one car's detail in a dialog. getList
 * posts a page request and disables the more button. uiSuccess keeps the server's pageNo and
 * pages, clears the lists on page 0 and appends the new cars. uiFinish then sets the empty label
 * and shows the more button only while pages remain. A list tap posts the detail request for the
 * recUid at that position, and showDetail builds the dialog from the reply.
 */
package com.tordalia.app.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.OFNetMessage;
import com.tordalia.network.ResultJson;
import com.tordalia.network.ResultJsonHelp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Cars for rent at the user's store in the user's city ("vehicleRentList", detail "rentList" of
 * {recUid, name, price}), page by page. A car shows its detail ("vehicleRentDetail": name, price,
 * deposit, memo, phone), from where its phone can be dialled.
 */
public class RentCarActivity extends BaseActivtiy {

	private static final String NET_LIST = "vehicleRentList";
	private static final String NET_DETAIL = "vehicleRentDetail";

	/**
	 * Parallel to rows: entry i is the id of the car shown in row i, used for the detail request.
	 */
	private final List<String> recUids = new ArrayList<String>();
	private final List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private TextView tv_empty;
	private View btn_more;
	/**
	 * Pages are counted from 0, as the first call getList(0) shows; both values come from the
	 * latest list reply.
	 */
	private int pageNo;
	private int pages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rent_car);
		setTitles(R.string.carrental);
		tv_empty = (TextView) findViewById(R.id.tv_rent_car_empty);
		btn_more = findViewById(R.id.btn_rent_car_more);
		ListView lv = (ListView) findViewById(R.id.lv_rent_car);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showProgressHUD("", NET_DETAIL);
				netPost(NET_DETAIL, PackagePostData.vehicleRentDetail(recUids.get(position)), null);
			}
		});
		btn_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, with pages 3, pageNo 0 or 1 asks for the next page, and pageNo 2
				// does nothing.
				if (pageNo + 1 < pages) {
					getList(pageNo + 1);
				}
			}
		});
		getList(0);
	}

	private void getList(int page) {
		// Disabled until uiFinish, so the same page is not requested twice.
		btn_more.setEnabled(false);
		showProgressHUD("", NET_LIST);
		netPost(NET_LIST, PackagePostData.vehicleRentList(MyApplication.getPref().cityId, "", page), null);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		ResultJson r = ResultJsonHelp.unpackResult(msg.results);
		// Both kinds of reply need a detail object; without one, neither the list nor the dialog
		// changes.
		if (r == null || r.detail == null) {
			return;
		}
		if (NET_LIST.equals(msg.threadName)) {
			pageNo = r.pageNo;
			pages = r.pages;
			// Page 0 replaces the list, and any later page is appended to it.
			if (pageNo == 0) {
				recUids.clear();
				rows.clear();
			}
			JSONArray list = r.detail.optJSONArray("rentList");
			if (list != null) {
				for (int i = 0; i < list.length(); i++) {
					JSONObject car = list.optJSONObject(i);
					// Entries that are not objects are skipped, so recUids and rows keep the same
					// length.
					if (car == null) {
						continue;
					}
					recUids.add(car.optString("recUid"));
					String price = car.optString("price");
					rows.add(car.optString("name") + (TextUtils.isEmpty(price) ? "" : "  " + price));
				}
			}
			adapter.notifyDataSetChanged();
		} else if (NET_DETAIL.equals(msg.threadName)) {
			showDetail(r.detail);
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
		if (NET_LIST.equals(msg.threadName)) {
			tv_empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
			btn_more.setEnabled(true);
			// For example, pageNo 1 with pages 2 hides the button, since 2 < 2 is false.
			btn_more.setVisibility(pageNo + 1 < pages ? View.VISIBLE : View.GONE);
		}
	}

	private void showDetail(JSONObject d) {
		// Final so that the call button's listener can still use it after this method returns.
		final String phone = d.optString("phone");
		StringBuilder text = new StringBuilder();
		text.append(getString(R.string.ui2_rent_price, d.optString("price"))).append('\n');
		text.append(getString(R.string.ui2_rent_deposit, d.optString("deposit")));
		String memo = d.optString("memo");
		if (!TextUtils.isEmpty(memo)) {
			text.append('\n').append(memo);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(d.optString("name")).setMessage(text.toString())
				.setNegativeButton(android.R.string.cancel, null);
		// The call button is added only when the reply has a phone number; otherwise only cancel
		// remains.
		if (!TextUtils.isEmpty(phone)) {
			builder.setPositiveButton(R.string.ui2_call_store, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AndroidUtils.startDial(RentCarActivity.this, phone);
				}
			});
		}
		builder.show();
	}
}
