/*
 * Lists the insurance companies the server returns and acts on the one tapped. onCreate binds a
 * plain text list to rows and posts the list request. uiSuccess refills companies and rows
 * together from the reply, and uiFinish shows the empty text when no row came back. A tap looks up
 * the company at the same position in companies, so the two lists must keep the same length and
 * order.
 */
package com.tordalia.app.ui.activity.box;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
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
 * Online insurance: the insurance companies of "appInsuranceCompanyList" (detail "companyList" of
 * {name, url, phone}). A company with a web address opens it in InsureWebActivity; one with only a
 * phone number is dialled.
 */
public class OnlineInsureActivity extends BaseActivtiy {

	private static final String NET_LIST = "appInsuranceCompanyList";

	/**
	 * Holds the same companies as rows, index for index; rows holds only the names, and the
	 * adapter was built on rows.
	 */
	private final List<JSONObject> companies = new ArrayList<JSONObject>();
	private final List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private TextView tv_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_insure);
		setTitles(R.string.online_insurance);
		tv_empty = (TextView) findViewById(R.id.tv_online_insure_empty);
		ListView lv = (ListView) findViewById(R.id.lv_online_insure);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(companies.get(position));
			}
		});
		showProgressHUD("", NET_LIST);
		netPost(NET_LIST, PackagePostData.appInsuranceCompanyList(), null);
	}

	/**
	 * optString gives "" for a missing key, so an absent field counts as empty. A web address wins
	 * over a phone number: {name "A", url "", phone "123"} dials 123, and a company with neither
	 * gets the toast.
	 */
	private void open(JSONObject company) {
		String url = company.optString("url");
		String phone = company.optString("phone");
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(this, InsureWebActivity.class);
			intent.putExtra("title", company.optString("name"));
			intent.putExtra("url", url);
			startActivity(intent);
		} else if (!TextUtils.isEmpty(phone)) {
			AndroidUtils.startDial(this, phone);
		} else {
			showToast(getString(R.string.ui2_no_phone));
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if (NET_LIST.equals(msg.threadName)) {
			// Both lists are emptied before refilling, so a reply replaces the old rows; a missing
			// reply or detail leaves them empty.
			companies.clear();
			rows.clear();
			ResultJson r = ResultJsonHelp.unpackResult(msg.results);
			JSONArray list = r == null || r.detail == null ? null : r.detail.optJSONArray("companyList");
			if (list != null) {
				for (int i = 0; i < list.length(); i++) {
					JSONObject company = list.optJSONObject(i);
					// A non-object entry is skipped in both lists at once, which keeps their
					// indexes aligned.
					if (company != null) {
						companies.add(company);
						rows.add(company.optString("name"));
					}
				}
			}
			// The adapter works on rows itself, so this redraws from the list just filled.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
		if (NET_LIST.equals(msg.threadName)) {
			tv_empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}
