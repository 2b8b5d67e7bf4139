/*
 * Lets the user search places by keyword and hand one back to the caller. Each text change, and
 * each press of the search button, runs search. For an empty keyword, search clears the list;
 * otherwise it starts an asynchronous place search limited to the current city. onPoiSearched
 * fills pois and rows from the reply to the latest query only. A tapped row goes back through
 * pick, which closes the screen. pois and rows are filled together, so one position indexes both.
 */
package com.tordalia.app.ui.activity.rescue;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.ui.base.BaseActivtiy;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a destination address by keyword, searched in the current city. The picked place goes
 * back with result code 1000 (the callers' request code) and extras "name", "address", "lat" and
 * "long".
 */
public class SearchMapAddressActivity extends BaseActivtiy implements PoiSearch.OnPoiSearchListener {

	/**
	 * Passed to setResult as the result code.
	 */
	public static final int RESULT_ADDRESS = 1000;

	private EditText et_keyword;
	private TextView tv_empty;
	private final List<PoiItem> pois = new ArrayList<PoiItem>();
	private final List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	/**
	 * The query of the newest search, or null after an empty keyword; onPoiSearched checks each
	 * reply against it.
	 */
	private PoiSearch.Query lastQuery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_map_address);
		setTitles(R.string.ui2_search_address_title);
		et_keyword = (EditText) findViewById(R.id.et_search_address);
		tv_empty = (TextView) findViewById(R.id.tv_search_address_empty);
		ListView lv = (ListView) findViewById(R.id.lv_search_address);
		// rows only sets the row count; getView fills both lines from pois, with the title above
		// and the snippet below.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_2, android.R.id.text1, rows) {
			@Override
			public View getView(int position, View convertView, android.view.ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				PoiItem item = pois.get(position);
				((TextView) v.findViewById(android.R.id.text1)).setText(item.getTitle());
				((TextView) v.findViewById(android.R.id.text2)).setText(item.getSnippet());
				return v;
			}
		};
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pick(pois.get(position));
			}
		});
		et_keyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit starts a search, so typing "abc" sends three requests, and only the
				// reply for "abc" is kept.
				search(s.toString().trim());
			}
		});
		findViewById(R.id.btn_search_address).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(et_keyword.getText().toString().trim());
			}
		});
	}

	private void search(String keyword) {
		if (TextUtils.isEmpty(keyword)) {
			// With lastQuery null, any reply still on its way is dropped, so clearing the box
			// leaves the list empty.
			lastQuery = null;
			pois.clear();
			rows.clear();
			adapter.notifyDataSetChanged();
			tv_empty.setVisibility(View.GONE);
			return;
		}
		String city = LocManager.getInstance().getCityName();
		// An unknown city name is passed as an empty string.
		lastQuery = new PoiSearch.Query(keyword, "", city == null ? "" : city);
		// Only the first page, of up to 20 places, is requested.
		lastQuery.setPageSize(20);
		lastQuery.setPageNum(0);
		PoiSearch poiSearch = new PoiSearch(this, lastQuery);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Only the answer to the latest keyword is shown.
		if (result == null || lastQuery == null || !lastQuery.equals(result.getQuery())) {
			return;
		}
		pois.clear();
		rows.clear();
		// A failed reply still clears the list and shows the empty text.
		if (rCode == AMapException.CODE_AMAP_SUCCESS && result.getPois() != null) {
			for (PoiItem item : result.getPois()) {
				pois.add(item);
				rows.add(item.getTitle());
			}
		}
		adapter.notifyDataSetChanged();
		tv_empty.setVisibility(pois.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
	}

	private void pick(PoiItem item) {
		LatLonPoint point = item.getLatLonPoint();
		Intent data = new Intent();
		data.putExtra("name", item.getTitle());
		data.putExtra("address", item.getSnippet());
		// A place without coordinates returns 0.0 for both lat and long.
		data.putExtra("lat", point == null ? 0d : point.getLatitude());
		data.putExtra("long", point == null ? 0d : point.getLongitude());
		setResult(RESULT_ADDRESS, data);
		hideInputKeyboard();
		finish();
	}
}
