/*
 * Lets the user publish the default car for sharing. On creation it requests the list of service
 * types and shows them in a single-choice list. The title-bar commit button sends the public-state
 * change with the typed info and the chosen type. Both replies come back through uiSuccess and are
 * told apart by the tag passed to netPost. When the change succeeds, the new flag is written into
 * the default car and the saved car list is rewritten; a broadcast follows five seconds later, and
 * the activity closes with result code 1001 carrying the reply's points task.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.ServiceTypedapter;
import com.tordalia.app.bean.CompleteTaskBean;
import com.tordalia.app.bean.VehicleServiceTypeListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.util.OFJsonUtil;

public class CarShareActivity extends BaseActivtiy {

	private EditText et_publicInfo;
	private ListView mListView;
	/**
	 * Null until the type-list reply arrives. Before that, the commit button sends nothing and the
	 * list has no rows to tap.
	 */
	VehicleServiceTypeListBean vehicleServiceTypeListBean;
	private ArrayAdapter<VehicleServiceTypeListBean.ServiceType> adapter;

	/**
	 * Service type chosen by tapping a row. If the user never taps, commit falls back to the first
	 * entry of the list and stores it here.
	 */
	private VehicleServiceTypeListBean.ServiceType selectType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_car);
		initView();
		// The list is filled later, in uiSuccess, once the request tagged "vehicleServiceTypeList"
		// returns.
		getVehicleServiceTypeList();
	}

	private void initView() {
		setTitles(getResources().getString(R.string.vehicle_share));
		setRightBtn(getResources().getString(R.string.commit), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An explicit selection wins; otherwise the first service type is used. If the
				// list is empty or not yet loaded, the tap does nothing.
				if (selectType != null) {
					setCarPublic(true, et_publicInfo.getText().toString(), selectType.serviceTypeId);
				} else if (vehicleServiceTypeListBean != null && !vehicleServiceTypeListBean.detail.dataList.isEmpty()) {
					setCarPublic(true, et_publicInfo.getText().toString(), vehicleServiceTypeListBean.detail.dataList.get(0).serviceTypeId);
					selectType = vehicleServiceTypeListBean.detail.dataList.get(0);
				}
			}
		}, 18.0F, getResources().getColor(R.color.merchant_green));
		et_publicInfo = (EditText) findViewById(R.id.et_publicinfo);
		et_publicInfo.setLines(5);
		et_publicInfo.setHint(getString(R.string.input_publicInfo));
		mListView = (ListView) findViewById(R.id.mlistview);
		// Only one row can be checked at a time.
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes straight into dataList, the same list the adapter was built
				// from in uiSuccess, so the row and the entry match.
				selectType = vehicleServiceTypeListBean.detail.dataList.get(position);
				((ServiceTypedapter) parent.getAdapter()).setSelectPosition(position);
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void getVehicleServiceTypeList() {
		String params = PackagePostData.vehicleServiceTypeList();
		netPost("vehicleServiceTypeList", params, VehicleServiceTypeListBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("vehicleServiceTypeList".equals(msg.threadName)) {
			vehicleServiceTypeListBean = (VehicleServiceTypeListBean) msg.responsebean;
			// A new adapter is built over the reply's dataList each time this reply arrives; the
			// row click handler casts it back to ServiceTypedapter.
			adapter = new ServiceTypedapter(this, R.layout.listitem_textview, vehicleServiceTypeListBean.detail.dataList);
			mListView.setAdapter(adapter);
		}
		if ("transformVehiclePublicState".equals(msg.threadName)) {
			CompleteTaskBean bean = (CompleteTaskBean) msg.responsebean;
			// msg.object holds the Boolean passed as the extra argument to netPost in
			// setCarPublic, so the stored flag matches what was requested.
			boolean ispublic = (Boolean) msg.object;
			// The flag is stored as 1 for public and 0 for private.
			MyApplication.getDefaultCar().ispublic = ispublic ? 1 : 0;
			updatePreferenceData(MyApplication.getDefaultCar());
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("pointTask", bean.pointsTask);
			intent.putExtras(bundle);
			// The caller receives code 1001 with the points task under the key "pointTask".
			setResult(1001,intent);
			finish();
		}
	}

	public void updatePreferenceData(CarInfo carInfo) {
		SharedPreferences sharepre = UserPrefenrence.getSharedPreferences(this);
		SharedPreferences.Editor editor = sharepre.edit();
		// Replaces in place each saved car whose objId matches, so the list order is kept.
		// Removing and then adding at the same index leaves the size unchanged and the loop index
		// valid.
		for (int i = 0; i < MyApplication.getPref().privateCars.size(); i++) {
			if (carInfo.objId.equals(MyApplication.getPref().privateCars.get(i).objId)) {
				MyApplication.getPref().privateCars.remove(i);
				MyApplication.getPref().privateCars.add(i, carInfo);
			}
		}
		// The whole list is serialized to JSON under "mycars", overwriting the previous value.
		editor.putString("mycars", OFJsonUtil.getJsonFromObject(MyApplication.getPref().privateCars));
		editor.commit();
		// The broadcast is posted with a five-second delay on a Handler bound to the looper of the
		// calling thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent("com.tordalia.cars.receiver");
				sendBroadcast(intent);
			}
		}, 5000L);
	}

	private void setCarPublic(boolean ispublic, String publicinfo, String serviceTypeId) {
		String objId = MyApplication.getDefaultCar().objId;
		// With no default car id, the request is skipped silently and no progress indicator is
		// shown.
		if (!TextUtils.isEmpty(objId)) {
			showProgressHUD("", "transformVehiclePublicState");
			String params = PackagePostData.transformVehiclePublicState(objId, ispublic, null, publicinfo, serviceTypeId);
			// The Boolean extra comes back as msg.object in uiSuccess.
			netPost("transformVehiclePublicState", params, CompleteTaskBean.class, Boolean.valueOf(ispublic));
		}
	}
}
