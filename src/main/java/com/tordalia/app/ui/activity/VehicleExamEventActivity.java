/*
 * Shows the default car's latest exam score and a five-row list of vehicle systems with their
 * current fault counts, and lets the user open one system's faults or share a screenshot. onCreate
 * first resolves the car's objId and wires the history button, the share button and the row
 * clicks. It then draws zero-count rows and requests the exam events. uiSuccess, keyed on the
 * request's thread name, rebuilds the rows with real counts and keeps each system's list in a
 * field; a row click later hands that list to the detail screen through
 * MyApplication.putToTransfer under "list". Picking a car in the action bar swaps objId and
 * requests both the events and the latest score again.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.VehicleExamListAdapter;
import com.tordalia.app.bean.GetLastVehicleExamV1Bean;
import com.tordalia.app.bean.VehicleExamBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.interf.IActionBarCarItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class VehicleExamEventActivity extends ThreeShareActivity implements IActionBarCarItem {
	
	/**
	 * Each row carries one of these tags, and the click handler compares the tag to pick which
	 * list and title to pass on.
	 */
	private static final String TAB_POWER = "power";// 动力系统
	private static final String TAB_CHASSIS = "chassis";// 底盘系统
	private static final String TAB_BODY = "body";// 车身系统
	private static final String TAB_GENERICNETWORK = "genericNetwork";// 车载网络
	private static final String TAB_OTHER = "other";// 其他事件

	/**
	 * Holds the score as text; parseScore turns anything that is not an integer, such as "--",
	 * into -1.
	 */
	String mScore = "--";
	/**
	 * An empty objId means no default car: the history button only shows a toast, and both
	 * requests are skipped.
	 */
	String objId = "";
	TextView txt_titlenote;
	private Button shareBtn;
	private ListView systemManageList;
	private VehicleExamListAdapter vehicleExamListAdapter;
	ArrayList<VehicleExamBean.VehicleExam> hisTroubleCodeList;
	/**
	 * These stay null until a successful events reply; getSize counts null as zero, so a row
	 * clicked before then shows the "no failure" toast.
	 */
	ArrayList<VehicleExamBean.VehicleExam> powerList;
	ArrayList<VehicleExamBean.VehicleExam> chassisList;
	ArrayList<VehicleExamBean.VehicleExam> bodyList;
	ArrayList<VehicleExamBean.VehicleExam> genericNetworkList;
	ArrayList<VehicleExamBean.VehicleExam> otherList;
	TextView tv_explain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_checkexam);
		setTitles(R.string.current_fault_title);
		mActionBar.showCar(this);
		setRightBtn(com.tordalia.vhr.R.string.fault_his_title, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(objId)) {
					Toast.makeText(VehicleExamEventActivity.this, R.string.has_not_add_car, Toast.LENGTH_LONG).show();
				} else {
					startActivity(new Intent(VehicleExamEventActivity.this, FaultHistoryListActivity.class));
				}
			}
		});
		if(MyApplication.getDefaultCar()==null){
			objId = "";
		}else{
			objId = MyApplication.getDefaultCar().objId;
		}
		// getStringExtra returns null when the extra is absent; Integer.parseInt(null) throws
		// NumberFormatException, so parseScore gives -1 and setScoreText disables sharing.
		mScore = getIntent().getStringExtra("scoreValue");
		txt_titlenote = (TextView) findViewById(R.id.checkexamnote);
		tv_explain = (TextView) findViewById(R.id.explain);
		// The configured explanation text has each space replaced by a line break.
		tv_explain.setText(MyApplication.getInitPref().moreExamDetail.replace(" ", "\n"));
		shareBtn = (Button) findViewById(R.id.share_btn);
		shareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				File file = AndroidUtils.DrawCacheView(VehicleExamEventActivity.this);
				String content = "";
				int scoreValue = parseScore(mScore);
				// The ranges give three messages: 80 and up, 61 to 79, and 60 or less. A score of
				// 75 takes the middle one. Because sharing is only enabled for scores above 0, the
				// last branch in practice covers 1 to 60.
				if (scoreValue >= 80) {
					content = getResources().getString(R.string.my_drying_condition_index) + scoreValue + getResources().getString(R.string.pay_attention_to_vehicle_safely);
				} else if (scoreValue > 60 && scoreValue < 80) {
					content = getResources().getString(R.string.my_drying_condition_index_only) + scoreValue + getResources().getString(R.string.maintenance_is_not_enough);
				} else if (scoreValue <= 60) {
					content = getResources().getString(R.string.dizzy) + scoreValue + getResources().getString(R.string.need_check);
				}
				shareImage(VehicleExamEventActivity.this, content, file);
			}
		});
		systemManageList = (ListView) findViewById(com.tordalia.vhr.R.id.listview);
		vehicleExamListAdapter = new VehicleExamListAdapter(systemManageList.getContext());
		systemManageList.setAdapter(vehicleExamListAdapter);
		systemManageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are stored in the adapter's map keyed 0 to 4 in insertion order, so the
				// clicked position is also the map key.
				VehicleExamManageListRow row = (VehicleExamManageListRow) vehicleExamListAdapter.getDataMap().get(position);
				Intent intent = new Intent();
				// For each system, an empty or null list shows a toast and returns before any
				// screen opens; otherwise the title goes in the intent and the list goes through
				// the application's transfer store.
				if (row.tag.equals(TAB_POWER)) {
					if (getSize(powerList) == 0 ) {
						Toast.makeText(VehicleExamEventActivity.this, R.string.no_power_system_failure, Toast.LENGTH_SHORT).show();
						return;
					}
					intent.putExtra("title", getResources().getString(R.string.power_system_current_fault));
					MyApplication.putToTransfer("list", powerList);
				} else if (row.tag.equals(TAB_CHASSIS)) {
					if (getSize(chassisList) == 0) {
						Toast.makeText(VehicleExamEventActivity.this, R.string.no_chassis_system_failure, Toast.LENGTH_SHORT).show();
						return;
					}
					intent.putExtra("title", getResources().getString(R.string.chassis_system_current_fault));
					MyApplication.putToTransfer("list", chassisList);
				} else if (row.tag.equals(TAB_BODY)) {
					if (getSize(bodyList) == 0) {
						Toast.makeText(VehicleExamEventActivity.this, R.string.no_body_system_failure, Toast.LENGTH_SHORT).show();
						return;
					}
					intent.putExtra("title", getResources().getString(R.string.body_system_current_fault));
					MyApplication.putToTransfer("list", bodyList);
				} else if (row.tag.equals(TAB_GENERICNETWORK)) {
					if (getSize(genericNetworkList) == 0) {
						Toast.makeText(VehicleExamEventActivity.this, R.string.signal_system_current_fault, Toast.LENGTH_SHORT).show();
						return;
					}
					intent.putExtra("title", getResources().getString(R.string.signal_system_current_fault));
					MyApplication.putToTransfer("list", genericNetworkList);
				} else if (row.tag.equals(TAB_OTHER)) {
					if (getSize(otherList) == 0) {
						Toast.makeText(VehicleExamEventActivity.this, R.string.no_other_events, Toast.LENGTH_SHORT).show();
						return;
					}
					intent.putExtra("title", getResources().getString(R.string.current_fault_title));
					MyApplication.putToTransfer("list", otherList);
				}
				intent.setClass(VehicleExamEventActivity.this, VehicleExamDetailActivity.class);
				startActivity(intent);
			}
		});
		
		// setScoreText needs txt_titlenote and shareBtn found above, and the zero-count rows are
		// drawn before the request so the list is visible while it loads.
		setScoreText();
		initSystemManageList();
		getVehicleExamEvent();
	}

	/**
	 * Returns the parsed integer or -1 on failure: "85" gives 85, and "--" gives -1.
	 */
	public int parseScore(String scores) {
		int s = -1;
		try {
			s = Integer.parseInt(scores);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return s;
	}

	public void setScoreText() {
		String name = "";
		if(MyApplication.getDefaultCar()==null){
			name = "";
		}else{
			name = MyApplication.getDefaultCar().getLpnoName();
		}
		// Fills the title template with the plate name and the score, or "--" when AndroidUtils
		// reports the score empty.
		String titlenote = String.format(getString(R.string.check_detail_title), name, AndroidUtils.isStringEmpty(mScore) ? "--" : mScore);
		txt_titlenote.setText(titlenote);
		int scoreValue = parseScore(mScore);
		// Sharing is allowed only for a positive score, so -1 from an unparsable score disables
		// the button.
		if (scoreValue <= 0) {
			shareBtn.setEnabled(false);
		} else {
			shareBtn.setEnabled(true);
		}
	}

	public int getSize(ArrayList arrayList) {
		int size;
		if (arrayList == null) {
			size = 0;
		} else {
			size = arrayList.size();
		}
		return size;
	}

	/**
	 * The reply comes back to uiSuccess under the thread name "getVehicleExamEvent"; nothing is
	 * sent without a car.
	 */
	private void getVehicleExamEvent() {
		if (!TextUtils.isEmpty(objId)) {
			showProgressHUD("", "getVehicleExamEvent");
			String params = PackagePostData.getVehicleExamEvent(objId);
			netPost("getVehicleExamEvent", params, VehicleExamBean.class);
		}
	}
	/**
	 * Requests the latest exam so the score line can be refreshed after a car change; unlike the
	 * events request, it shows no progress HUD.
	 */
	private void getLastVehicleExam() {
		if (!TextUtils.isEmpty(objId)) {
			String params = PackagePostData.getLastVehicleExamV1(objId);
			netPost("getLastVehicleExamV1", params, GetLastVehicleExamV1Bean.class);
		}
	}
	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("getVehicleExamEvent".equals(msg.threadName)) {
			final VehicleExamBean vehicleExamBean = (VehicleExamBean) msg.responsebean;
			// The rows are cleared first, then re-added by parseArray in the same order as
			// initSystemManageList: power, chassis, body, network, other. This keeps positions 0
			// to 4 matched to their tags.
			vehicleExamListAdapter.clear();
			if (vehicleExamBean.result == 0) {
				powerList = vehicleExamBean.detail.power;
				parseArray(powerList, getResources().getString(R.string.power_system), TAB_POWER, R.drawable.condition_power);
				chassisList = vehicleExamBean.detail.chassis;
				parseArray(chassisList, getResources().getString(R.string.chassis_system), TAB_CHASSIS, R.drawable.condition_chasis);
				bodyList = vehicleExamBean.detail.body;
				parseArray(bodyList, getResources().getString(R.string.body_system), TAB_BODY, R.drawable.condition_body);
				genericNetworkList = vehicleExamBean.detail.genericNetwork;
				parseArray(genericNetworkList, getResources().getString(R.string.signal_system), TAB_GENERICNETWORK, R.drawable.condition_signal);
				otherList = vehicleExamBean.detail.other;
				if (otherList != null) {
					// Other events have their paramValue blanked before the list is stored and
					// counted.
					for (VehicleExamBean.VehicleExam vechileExam : otherList) {
						vechileExam.paramValue = "";
					}
				}
				parseArray(otherList, getResources().getString(R.string.other_events), TAB_OTHER, R.drawable.condition_others);
				vehicleExamListAdapter.notifyDataSetChanged();
			}
		}else if("getLastVehicleExamV1".equals(msg.threadName)){
			GetLastVehicleExamV1Bean bean = (GetLastVehicleExamV1Bean) msg.responsebean;
			// Only an examResultType of "1" supplies a real score; any other type shows the
			// HomePageActivity.NODATA value. setScoreText then re-evaluates the share button.
			if("1".equals(bean.detail.examResultType)){
				mScore = bean.detail.examScore;
			}else{
				mScore = HomePageActivity.NODATA;
			}
			setScoreText();
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		Toast.makeText(VehicleExamEventActivity.this, msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
		// After an error toast, the list returns to the five zero-count rows.
		initSystemManageList();
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		Toast.makeText(VehicleExamEventActivity.this, msg.errors, Toast.LENGTH_SHORT).show();
		initSystemManageList();
	}

	/**
	 * Appends one row at key data.size(), with the list's size as its count, or 0 for null. The
	 * third call, for body, lands at key 2 when the map started empty.
	 */
	private void parseArray(ArrayList<VehicleExamBean.VehicleExam> tempList, String name, String tag, int drawRes) {
		int count = 0;
		if (tempList != null) {
			count = tempList.size();
		} else {
			count = 0;
		}
		Map<Integer, Object> data = vehicleExamListAdapter.getDataMap();
		VehicleExamManageListRow sr = new VehicleExamManageListRow(name, tag, drawRes, count);
		data.put(data.size(), sr);
	}

	/**
	 * Rebuilds the five rows with count 0 in the same order and with the same tags that uiSuccess
	 * uses.
	 */
	private void initSystemManageList() {
		Map<Integer, Object> data = vehicleExamListAdapter.getDataMap();
		vehicleExamListAdapter.clear();
		vehicleExamListAdapter.notifyDataSetChanged();
		VehicleExamManageListRow sr1 = new VehicleExamManageListRow(getResources().getString(R.string.power_system), TAB_POWER, R.drawable.condition_power, 0);
		data.put(data.size(), sr1);
		VehicleExamManageListRow sr2 = new VehicleExamManageListRow(getResources().getString(R.string.chassis_system), TAB_CHASSIS, R.drawable.condition_chasis, 0);
		data.put(data.size(), sr2);
		VehicleExamManageListRow sr3 = new VehicleExamManageListRow(getResources().getString(R.string.body_system), TAB_BODY, R.drawable.condition_body, 0);
		data.put(data.size(), sr3);
		VehicleExamManageListRow sr4 = new VehicleExamManageListRow(getResources().getString(R.string.signal_system), TAB_GENERICNETWORK, R.drawable.condition_signal, 0);
		data.put(data.size(), sr4);
		VehicleExamManageListRow sr6 = new VehicleExamManageListRow(getResources().getString(R.string.other_events), TAB_OTHER, R.drawable.condition_others, 0);
		data.put(data.size(), sr6);
		vehicleExamListAdapter.notifyDataSetChanged();
	}

	/**
	 * Row data read by VehicleExamListAdapter for display and by the click handler through tag.
	 */
	public class VehicleExamManageListRow {
		public int imageId;
		public String name;
		public String tag;
		public int count;

		public VehicleExamManageListRow(String name, String tag, int imageId, int count) {
			this.name = name;
			this.tag = tag;
			this.imageId = imageId;
			this.count = count;
		}
	}

	@Override
	public void actionCarItem(CarInfo car) {
		// Both request methods skip the call if the selected car's objId is empty.
		this.objId = car.objId;
		
		getVehicleExamEvent();
		getLastVehicleExam();
	}
}
