/*
 * Shows place suggestions for a search key and hands the chosen place back to the calling activity
 * as a map position. The key arrives as a fragment argument and is read on attach. Once the view
 * exists, the key is sent as a suggestion query over HTTP GET. The JSON reply comes back through
 * uiSuccess, which turns each entry that has a location into a KeyWordItem in the datas list that
 * MyAdapter shows. Tapping a row converts that entry's coordinates, stores them in
 * ModuleManager.latLng and as string extras, and finishes the activity with RESULT_OK.
 */
package com.tordalia.myyAggregation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.tordalia.myyAggregation.R;
import com.tordalia.myyAggregation.activity.MyyMapActivity;
import com.tordalia.myyAggregation.activity.MyySearchActivity;
import com.tordalia.myyAggregation.app.ModuleManager;
import com.tordalia.myyAggregation.app.MyApplication;
import com.tordalia.myyAggregation.base.BaseFragment;
import com.tordalia.myyAggregation.bean.KeyWordItem;
import com.tordalia.myyAggregation.net.NetMessageInfo;
import com.tordalia.myyAggregation.net.NetWorkHelpInterf;
import com.tordalia.myyAggregation.util.LocationConvert;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchRoadLenAddressResultFragment extends BaseFragment implements NetWorkHelpInterf {

    /**
     * Tag that names the suggestion request: it is passed to cancelNet and netGet, and compared
     * with msg.threadName in uiSuccess so that replies to other requests are ignored.
     */
    public static final String POITEXT = "POITEXT";

    /**
     * Backing list for MyAdapter; uiSuccess adds to it and the adapter reads it by position, so
     * the row index in a click is the index in this list.
     */
    ArrayList<KeyWordItem> datas = new ArrayList<KeyWordItem>();

    MyySearchActivity mActivity;
    ListView listview;
    MyAdapter mAdapter;

    String key;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws NullPointerException if the fragment was created without arguments, so it must be
        // built through getInstance; an argument Bundle without "key" leaves key null.
        key = getArguments().getString("key");
    }

    /**
     * Puts the key in the argument Bundle under "key", the same name onAttach reads, so the value
     * is still there when the fragment is re-created.
     */
    public static final SearchRoadLenAddressResultFragment getInstance(String key) {
        SearchRoadLenAddressResultFragment farg = new SearchRoadLenAddressResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        farg.setArguments(bundle);
        return farg;
    }

    public void getKeyWordText(String query) {
        // Any earlier request under the POITEXT tag is cancelled before the new one is started, so
        // only the latest query is in flight.
        cancelNet(POITEXT);
        // The region is the whole country and the output is JSON. The query is percent-encoded
        // before it is inserted into the URL.
        String url = MyApplication.place_suggestion_url + "?query=" + Uri.encode(query) + "&region=全国&output=json&ak=YOUR_BAIDU_AK";
        // The query is passed along with the URL, but only the tag is checked when the reply is
        // handled in uiSuccess.
        netGet(POITEXT, url, query);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // MyySearchActivity.
        mActivity = (MyySearchActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_road_len_address_result, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // The list is looked up here rather than in onCreateView because getView() returns the
        // inflated layout only after onCreateView has returned it.
        listview = (ListView) getView().findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's getItem returns datas.get(position), so this is the KeyWordItem
                // drawn in the tapped row.
                KeyWordItem item = (KeyWordItem) parent.getAdapter().getItem(position);

                Intent i = new Intent(getActivity(), MyyMapActivity.class);

                // Baidu (BD-09) coordinates to GCJ-02 for the AMap view
                LocationConvert.GeoPoint gcjPoint = LocationConvert.bd09ToGcj02(new LocationConvert.GeoPoint(item.lat, item.lng));

                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The converted point is published twice: in the static ModuleManager.latLng and
                // as the string extras "lat" and "lng"; for example, a latitude of 39.9 is sent as
                // the text "39.9".
                ModuleManager.latLng = new LatLng(gcjPoint.lat, gcjPoint.lng);
                i.putExtra("lat", "" + gcjPoint.lat);
                i.putExtra("lng", "" + gcjPoint.lng);

                // The result is set before finish() so that the caller receives RESULT_OK together
                // with this intent.
                getActivity().setResult(Activity.RESULT_OK, i);

                getActivity().finish();

            }
        });
        mAdapter = new MyAdapter();
        listview.setAdapter(mAdapter);
        // The first query is sent only after the adapter is attached, so uiSuccess can call
        // notifyDataSetChanged on a non-null mAdapter.
        getKeyWordText(key);
    }

    @Override
    public void uiSuccess(NetMessageInfo msg) {
        if (POITEXT.equals(msg.threadName)) {
            String results = msg.results;
            try {
                JSONObject json = new JSONObject(results);
                // optString returns an empty string when "status" is absent, which fails the "0"
                // test below, so nothing is parsed.
                String status = json.optString("status");

                // Only status "0" counts as success; any other status leaves datas and the list
                // untouched and shows no message.
                if ("0".equals(status)) {
                    JSONArray result = json.getJSONArray("result");

                    for (int i = 0; i < result.length(); i++) {
                        JSONObject object = result.getJSONObject(i);

                        // Entries without a "location" key are skipped; for example, 5 results of
                        // which 2 lack a location add 3 rows.
                        if (object.has("location")) {
                            KeyWordItem item = new KeyWordItem();
                            item.city = object.optString("city");
                            item.business = object.optString("business");
                            item.name = object.optString("name");
                            item.district = object.optString("district");
                            item.cityid = object.optString("cityid");

                            JSONObject location = object.getJSONObject("location");
                            // getDouble throws JSONException if lat or lng is missing or not
                            // numeric, which jumps straight to the catch block.
                            item.lat = location.getDouble("lat");
                            item.lng = location.getDouble("lng");

                            datas.add(item);
                        }
                    }
                    // The toast appears when datas holds no rows, for example when a reply has
                    // results but none of them carries a location.
                    if (datas == null || datas.size() == 0) {
                        Toast.makeText(getActivity(), getString(R.string.toast_search_nothing), Toast.LENGTH_SHORT).show();
                    }
                    mAdapter.notifyDataSetChanged();
                }

            } catch (JSONException e) {
                // Parse errors are only logged; the user sees no message.
                e.printStackTrace();
            }
        }

    }

    /**
     * Errors, failures, the finish signal and interrupts are all ignored, so the list keeps
     * whatever it showed before.
     */
    @Override
    public void uiError(NetMessageInfo msg) {

    }

    @Override
    public void uiFailure(NetMessageInfo msg) {

    }

    @Override
    public void uiFinish(NetMessageInfo msg) {

    }

    @Override
    public void InterruptNet(String threadName) {

    }

    /**
     * Adapter over datas; item ids are plain positions, so they change whenever the list changes.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public KeyWordItem getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Rows are inflated once and then reused; the ViewHolder stored as the view's tag
            // keeps both TextViews, so findViewById runs only for new rows.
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
            // City and district are joined with no separator; for example, city "A" and district
            // "B" are shown as "AB".
            holder.txt_district.setText(item.city + item.district);
            return convertView;
        }
    }

    class ViewHolder {
        TextView txt_name;
        TextView txt_district;
    }
}
