/*
 * Queries a place-suggestion service for the key passed at creation, lists the results that have a
 * location, and opens the road-lens map when one is tapped. getInstance stores the key in the
 * arguments, onAttach reads it back, and onActivityCreated wires the list and adapter before it
 * sends the request. The request, uiSuccess and uiError all use the POITEXT name, which the
 * handlers match against msg.threadName. A tap converts the chosen point, hands it to
 * VehicleRoadlensMapActivity and finishes the host activity.
 */
package com.tordalia.app.haoxiangche.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.haoxiangche.activity.RoadLenSearchActivity;
import com.tordalia.app.haoxiangche.activity.VehicleRoadlensMapActivity;
import com.tordalia.app.haoxiangche.bean.KeyWordItem;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.util.LocationConvert;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xcoding.commons.ui.ToastManager;

public class SearchRoadLenAddressResultFragment extends BaseFragment {

	ListView listview;
	RoadLenSearchActivity mActivity;

	public static final String POITEXT = "POITEXT";

	ArrayList<KeyWordItem> datas = new ArrayList<KeyWordItem>();
	MyAdapter mAdapter;
	String key;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Precondition: the fragment must be built through getInstance, because the key is read
		// from its arguments here.
		this.key = getArguments().getString("key");
	}

	public static final SearchRoadLenAddressResultFragment getInstance(String key) {
		SearchRoadLenAddressResultFragment farg = new SearchRoadLenAddressResultFragment();
		Bundle bundle = new Bundle();
		bundle.putString("key", key);
		farg.setArguments(bundle);
		return farg;
	}

	public void getKeyWordText(String query) {
		// Uses the same POITEXT name that netGet and both result handlers use, so the cancel
		// targets this search's own request.
		cancelNet(POITEXT);
		// The query and the region are URL-encoded, and output=json asks for the JSON body that
		// uiSuccess parses.
		String url = MyApplication.place_suggestion_url + "?query=" + AndroidUtils.encodeParam(query) + "&region=" + AndroidUtils.encodeParam("全国") + "&output=json&ak=YOUR_BAIDU_AK";
		netGet(POITEXT, url, query);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host activity to be a RoadLenSearchActivity.
		mActivity = (RoadLenSearchActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_searchaddress, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView() returns the view from onCreateView, so it is non-null here; the id comes from
		// a different R class than the layout.
		listview = (ListView) getView().findViewById(com.tordalia.vhr.R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {

				KeyWordItem item = (KeyWordItem) parent.getAdapter().getItem(position);
				Intent i = new Intent(getActivity(), VehicleRoadlensMapActivity.class);

				// The item's lat/lng go through LocationConvert.bd09ToGcj02. The converted point
				// is stored under resPos and put in selectedPos, while the lat and lng extras
				// carry the unconverted values.
				LocationConvert.GeoPoint gcjPoint = LocationConvert.bd09ToGcj02(new LocationConvert.GeoPoint(item.lat, item.lng));
				MyApplication.putToTransfer("resPos", new LatLng(gcjPoint.lat, gcjPoint.lng));

				i.putExtra("selectedPos", new LatLng(gcjPoint.lat, gcjPoint.lng));
				i.putExtra("lat", item.lat);
				i.putExtra("lng", item.lng);

				startActivity(i);
				// The host search activity is finished so it does not remain under the map screen.
				getActivity().finish();
			}
		});
		// The adapter is attached before the request starts, so mAdapter is non-null when
		// uiSuccess calls notify.
		this.mAdapter = new MyAdapter();
		this.listview.setAdapter(this.mAdapter);
		getKeyWordText(key);
	}

	/**
	 * Only status "0" counts as success, and entries without a location are skipped: three entries
	 * with the middle one lacking location give two rows. Items are appended to datas without
	 * clearing it. A JSONException, such as a location with no lat, is printed and ends the loop,
	 * which keeps earlier items but skips the notify.
	 */
	public void uiSuccess(OFNetMessage msg) {
		if (POITEXT.equals(msg.threadName)) {
			String results = msg.results;
			try {
				JSONObject json = new JSONObject(results);
				String status = json.optString("status");
				if ("0".equals(status)) {
					JSONArray result = json.getJSONArray("result");
					for (int i = 0; i < result.length(); i++) {
						JSONObject object = result.getJSONObject(i);
						if (object.has("location")) {
							KeyWordItem item = new KeyWordItem();
							item.city = object.optString("city");
							item.business = object.optString("business");
							item.name = object.optString("name");
							item.district = object.optString("district");
							item.cityid = object.optString("cityid");
							JSONObject location = object.getJSONObject("location");
							item.lat = location.getDouble("lat");
							item.lng = location.getDouble("lng");
							this.datas.add(item);
						}
					}
					mAdapter.notifyDataSetChanged();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// super.uiSuccess runs for every message, including messages with other names.
		super.uiSuccess(msg);
	};

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
	}

	/**
	 * Only a failure of the POITEXT request shows the toast; messages with other names are ignored
	 * here.
	 */
	public void uiError(OFNetMessage msg) {
		if (POITEXT.equals(msg.threadName)) {
			ToastManager.showShort(getActivity(), "没有搜索到地址").show();
		}
	};

	/**
	 * Reads datas directly, and getItemId is just the position.
	 */
	class MyAdapter extends BaseAdapter {
		public int getCount() {
			return datas.size();
		}

		public KeyWordItem getItem(int position) {
			return datas.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row is inflated only when no recycled view is passed in; the ViewHolder kept in
			// the tag saves repeated findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_searchaddress, null);
				holder = new ViewHolder();
				holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
				holder.txt_district = (TextView) convertView.findViewById(R.id.txt_district);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			KeyWordItem item = getItem(position);
			holder.txt_name.setText(item.name);
			// City and district are joined with no separator, so city X and district Y display as
			// XY.
			holder.txt_district.setText(item.city + item.district);
			return convertView;
		}
	}

	class ViewHolder {
		TextView txt_name;
		TextView txt_district;
	}
}
