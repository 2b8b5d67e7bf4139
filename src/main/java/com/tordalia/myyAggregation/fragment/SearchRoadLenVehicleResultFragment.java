/*
 * Searches vehicles by phone number or licence plate and returns the chosen Vehicle to the host
 * activity. The key comes from the argument Bundle on attach. onCreateView builds the list, shows
 * a progress indicator and posts one request. That request combines the key with the current
 * position and the map viewport, read from static fields of ModuleManager and MyySearchActivity.
 * uiSuccess replaces the datas list with the returned vehicles. A row tap puts the chosen Vehicle
 * in the result intent under "Vehicle" and finishes the activity with RESULT_OK.
 */
package com.tordalia.myyAggregation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.myyAggregation.R;
import com.tordalia.myyAggregation.activity.MyySearchActivity;
import com.tordalia.myyAggregation.app.ModuleManager;
import com.tordalia.myyAggregation.base.BaseFragment;
import com.tordalia.myyAggregation.bean.RoadlenIndexMapResourceListBean;
import com.tordalia.myyAggregation.bean.Vehicle;
import com.tordalia.myyAggregation.net.NetMessageInfo;
import com.tordalia.myyAggregation.net.NetNameID;
import com.tordalia.myyAggregation.net.PackagePostData;

import java.util.ArrayList;

public class SearchRoadLenVehicleResultFragment extends BaseFragment {
    MyySearchActivity mActivity;
    String key;
    ArrayList<Vehicle> datas = new ArrayList<Vehicle>();

    ListView listview;
    MyAdapter mAdapter;

    /**
     * Stores the key under "key", the name onAttach reads back, so the search term survives
     * re-creation of the fragment.
     */
    public static final SearchRoadLenVehicleResultFragment getInstace(String key) {
        SearchRoadLenVehicleResultFragment frag = new SearchRoadLenVehicleResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws NullPointerException if the fragment was not built through getInstace, because
        // getArguments() is then null.
        key = getArguments().getString("key");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException under any host other than MyySearchActivity.
        mActivity = (MyySearchActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_road_len_vehicle_result, null);
        listview = (ListView) view.findViewById(R.id.listview);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Same index as in datas, because MyAdapter.getItem returns datas.get(position).
                Vehicle item = (Vehicle) parent.getAdapter().getItem(position);
                Intent i = new Intent(getActivity(), MyySearchActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The whole Vehicle is passed as an extra, which compiles only because its class
                // is Parcelable or Serializable.
                i.putExtra("Vehicle", item);
                getActivity().setResult(Activity.RESULT_OK, i);

                getActivity().finish();

            }
        });
        mAdapter = new MyAdapter();

        listview.setAdapter(mAdapter);

        // The progress indicator is tagged with the same request name that getData posts under.
        showProgressHUD(null, NetNameID.roadlenIndexMapResourceList);
        // an 11-character key is searched as a phone number, anything else as a licence plate
        String phone = "";
        String lpno = "";
        // TextUtils.isEmpty also covers null, so a null key ends up as a null lpno; for example,
        // "12345678901" goes out as phone with lpno "", while "AB1234" goes out as lpno with phone
        // "".
        if (!TextUtils.isEmpty(key) && key.length() == 11) {
            phone = key;
        } else {
            lpno = key;
        }
        // Longitude is passed before latitude; the current position and the zoom are turned into
        // strings by concatenation, and the last three arguments are the fixed values 1, 0 and 0.
        getData(phone, lpno, ModuleManager.curlng + "", ModuleManager.curlat + "", MyySearchActivity.zoom + "", MyySearchActivity.screenWidth, MyySearchActivity.screenHeight, MyySearchActivity.areaTopRightLongitude, MyySearchActivity.areaTopRightLatitude, MyySearchActivity.areaBottomLeftLongitude, MyySearchActivity.areaBottomLeftLatitude, 1, 0, 0);
        return view;
    }

    /**
     * Builds the post body with PackagePostData from all the arguments in order and posts it under
     * the roadlenIndexMapResourceList tag, with the reply expected to map to
     * RoadlenIndexMapResourceListBean.
     */
    private void getData(String phone, String lpno, String longitude, String latitude, String mapZoomLevel, String screenWidth, String screenHeight, String areaTopRightLongitude, String areaTopRightLatitude, String areaBottomLeftLongitude, String areaBottomLeftLatitude, int vehicleTakelook,
            int converge, int convergeResource) {
        String param = PackagePostData.roadlenIndexMapResourceList(phone, lpno, longitude, latitude, mapZoomLevel, screenWidth, screenHeight, areaTopRightLongitude, areaTopRightLatitude, areaBottomLeftLongitude, areaBottomLeftLatitude, vehicleTakelook, converge, convergeResource);
        netPost(NetNameID.roadlenIndexMapResourceList, param, RoadlenIndexMapResourceListBean.class);
    }

    @Override
    public void uiSuccess(NetMessageInfo msg) {
        // super.uiSuccess runs for every reply, before the tag check.
        super.uiSuccess(msg);
        if (NetNameID.roadlenIndexMapResourceList.equals(msg.threadName)) {
            // The cast matches the bean class that getData gave to netPost for this tag.
            RoadlenIndexMapResourceListBean bean = (RoadlenIndexMapResourceListBean) msg.responsebean;

            // With an empty vehicleList only the toast is shown, and the rows from an earlier
            // reply stay on screen.
            if (bean.detail.vehicleList.isEmpty())
                Toast.makeText(getContext(), getString(R.string.toast_search_no_vehicle), Toast.LENGTH_SHORT).show();
            else {
                // Clearing before the copy means that each non-empty reply replaces the rows
                // instead of adding to them.
                datas.clear();
                for (Vehicle item : bean.detail.vehicleList) {
                    datas.add(item);
                }
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Vehicle getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The ViewHolder is kept as the row's tag, so findViewById runs only when a row is
            // first inflated.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_searchhis, null);
                holder = new ViewHolder();
                holder.txt_name = (TextView) convertView.findViewById(R.id.textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Vehicle item = getItem(position);

            // Repeats the 11-character test from onCreateView so that labels match how the search
            // was sent: a phone search shows the plate followed by the owner name with no
            // separator, and a plate search shows the plate alone.
            if (!TextUtils.isEmpty(key) && key.length() == 11) {
                holder.txt_name.setText(item.lpno + item.ownerName);
            } else {
                holder.txt_name.setText(item.lpno);
            }

            return convertView;
        }
    }

    class ViewHolder {
        TextView txt_name;
    }
}
