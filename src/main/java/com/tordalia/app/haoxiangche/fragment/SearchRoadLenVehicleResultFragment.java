/*
 * Searches for service vehicles that match the given key near the device's current location and
 * lists them by plate and owner. getInstace stores the key, onAttach reads it, and onCreateView
 * builds the list and sends the POST named hxcRoadLensFindServiceVehicleListByPoint. uiSuccess
 * turns that response into rows. A tap returns the vehicle's position to the calling activity as a
 * result and finishes it.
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
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.haoxiangche.activity.RoadLenSearchActivity;
import com.tordalia.app.haoxiangche.activity.VehicleRoadlensMapActivity;
import com.tordalia.app.haoxiangche.bean.HxcFindServiceVehicleListByPointBean;
import com.tordalia.app.haoxiangche.bean.Vehicle;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.network.OFNetMessage;

import java.util.ArrayList;

public class SearchRoadLenVehicleResultFragment extends BaseFragment {

	ListView listview;
	RoadLenSearchActivity mActivity;

	ArrayList<Vehicle> datas = new ArrayList<Vehicle>();
	MyAdapter mAdapter;
	String key;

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
		// The key must have been stored by getInstace before the fragment is attached.
		this.key = getArguments().getString("key");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (RoadLenSearchActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_searchaddress, null);
		listview = (ListView) view.findViewById(com.tordalia.vhr.R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {

				Vehicle item = (Vehicle) parent.getAdapter().getItem(position);
				Intent i = new Intent(getActivity(), VehicleRoadlensMapActivity.class);
				// These flags are set on an intent that is only used as result data and is never
				// started.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// position() is read four times: for the resPos transfer, for the selectedPos
				// extra, and for its latitude and longitude extras.
				MyApplication.putToTransfer("resPos", item.position());
				i.putExtra("selectedPos", item.position());
				i.putExtra("lat", item.position().latitude);
				i.putExtra("lng", item.position().longitude);

				// Unlike the address list, the choice goes back to the caller with RESULT_OK
				// instead of starting the map activity.
				getActivity().setResult(Activity.RESULT_OK, i);
				getActivity().finish();
			}
		});
		this.mAdapter = new MyAdapter();
		this.listview.setAdapter(this.mAdapter);
		//搜索车辆
		showProgressHUD(null, "hxcRoadLensFindServiceVehicleListByPoint");
		// The arguments are the search key, an empty string, the current longitude and then the
		// latitude as strings, and "1". The response is parsed into
		// HxcFindServiceVehicleListByPointBean and delivered to uiSuccess.
		netPost("hxcRoadLensFindServiceVehicleListByPoint", MyApplication.haoxiangche_url, PackagePostData.hxcRoadLensFindServiceVehicleListByPoint(key, "", LocManager.getInstance().getMyLongitude() + "", LocManager
				.getInstance().getMyLatitude() + "", "1"), HxcFindServiceVehicleListByPointBean.class, null);
		return view;
	}

	public void uiSuccess(OFNetMessage msg) {
		// super.uiSuccess runs first, for every message.
		super.uiSuccess(msg);
		if ("hxcRoadLensFindServiceVehicleListByPoint".equals(msg.threadName)) {
			HxcFindServiceVehicleListByPointBean bean = (HxcFindServiceVehicleListByPointBean) msg.responsebean;
			// An empty list only shows a toast and leaves the existing rows as they are; a
			// non-empty list replaces datas entirely.
			if (bean.detail.serviceVehicleList.isEmpty()) {
				Toast.makeText(getContext(), "没有搜索到相关车辆", Toast.LENGTH_SHORT).show();
			} else {
				datas.clear();
				for (Vehicle item : bean.detail.serviceVehicleList) {
					datas.add(item);
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	class MyAdapter extends BaseAdapter {

		public int getCount() {
			return datas.size();
		}

		public Vehicle getItem(int position) {
			return datas.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				// Each row reuses the history-item layout, which has a single TextView.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_searchhis, null);
				holder = new ViewHolder();
				holder.txt_name = (TextView) convertView.findViewById(R.id.textview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Vehicle item = getItem(position);
			// Plate and owner name are joined by one space, so plate P and owner O display as "P
			// O".
			holder.txt_name.setText(item.licensePlateNo + " "+item.ownerName);
			return convertView;
		}
	}

	class ViewHolder {
		TextView txt_name;
	}
}
