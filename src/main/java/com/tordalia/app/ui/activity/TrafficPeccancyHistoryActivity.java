/*
 * Shows the traffic violations found for one vehicle and lets the user go on to pay the ones
 * marked selectable. onCreate builds the views, the two lists and the adapter in initView, which
 * ends by calling handlerIntent; onNewIntent calls handlerIntent again for each new intent. The
 * "from" extra decides the path: either the "queryVoilationFee" request runs and its answer
 * reaches uiSuccess, uiFailure or uiError, or the violation data comes ready-made in the intent.
 * Both paths fill the shared datas and canDeldatas lists through updateAdapter. A points-task
 * popup is shown from uiSuccess, or once the window gains focus for a task passed in the intent.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.adapter.TrafficPeccancyHistoryAdapter;
import com.tordalia.app.bean.TrafficPeccancyHistoryBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.MoreTaskWindow;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.vhr.bean.QueryHisVehiclesBean;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrafficPeccancyHistoryActivity extends BaseActivtiy {
	private TextView tvCarName, tvSearchCars, tvPayCount,tvPay, tvEditCar, tvError;
	private QueryHisVehiclesBean.DetailBean defaultCar;
	private TrafficPeccancyHistoryAdapter adapter;
	private List<TrafficPeccancyHistoryBean.DetailBean.ViolationsBean> datas;//违章信息
	private List<TrafficPeccancyHistoryBean.DetailBean.ViolationsBean> canDeldatas;//可以被选中的违章信息
	private RelativeLayout rlDealPay,rlCarMessage,rlEmpty, rlError;
	private ListView lvHistory;
	/**
	 * Last violation detail loaded, from the intent or the server; the pay button forwards it to
	 * TrafficOrderPayActivity.
	 */
	private TrafficPeccancyHistoryBean.DetailBean historyTraffic;
	/**
	 * Set only on the "peccancy" path and cleared once its popup is shown, so each task passed in
	 * is shown at most once.
	 */
	TrafficPeccancyHistoryBean.PointsTask mPointsTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic_peccancy_history);
		initView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent() in handlerIntent would still return the intent that first
		// created the activity.
		setIntent(intent);
		handlerIntent();
	}
	private void handlerIntent() {
		if (getIntent()!=null) {
			String from =  getIntent().getStringExtra("from");
			if (!TextUtils.isEmpty(from)) {
				// "home" and "city_list_default" both read carInfo and query the server;
				// "peccancy" uses the history passed in without a request; "city_list" closes this
				// screen.
				if (from.equals("home")) {//来自首页
					defaultCar=(QueryHisVehiclesBean.DetailBean) getIntent().getSerializableExtra("carInfo");
					if (defaultCar != null) {
						tvCarName.setText(defaultCar.plateNumber);
						getTrafficHistory(defaultCar);
					}
				}else if (from.equals("peccancy")) {
					historyTraffic = (TrafficPeccancyHistoryBean.DetailBean) getIntent().getSerializableExtra("history");
					defaultCar = (QueryHisVehiclesBean.DetailBean) getIntent().getSerializableExtra("carInfo");
					mPointsTask = (TrafficPeccancyHistoryBean.PointsTask) getIntent().getSerializableExtra("pointTask");
					if (historyTraffic!=null) {
						if (defaultCar != null) {
							tvCarName.setText(defaultCar.plateNumber);
						}
						updateAdapter(historyTraffic);
					}else {
						rlDealPay.setVisibility(View.GONE);
					}
				}else if (from.equals("city_list")) {
					finish();
				}else if (from.equals("city_list_default")){
					defaultCar = (QueryHisVehiclesBean.DetailBean) getIntent().getSerializableExtra("carInfo");
					if (defaultCar != null) {
						tvCarName.setText(defaultCar.plateNumber);
						getTrafficHistory(defaultCar);
					}
				}
			}
		}
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus can change many times. mPointsTask is cleared only on the branch that shows the
		// popup, which stops it from appearing again on later focus gains.
		if (hasFocus&&mPointsTask!=null) {
			MoreTaskWindow moreTaskWindow = new MoreTaskWindow(this);
			moreTaskWindow.setValue(mPointsTask.name, ""+mPointsTask.points, mPointsTask.key);
			moreTaskWindow.setMoreTaskWindowOnclickListenter(new MoreTaskWindow.MoreTaskWindowOnclickListenter() {
				
				@Override
				public void onPopWindowSureClick() {
					finish();
				}
				
				@Override
				public void onPopWindowCancelClick() {
					
				}
			});
			PopupWindow moreTaskpopupWindow = moreTaskWindow.getWindow();
			if (moreTaskpopupWindow != null) {
				if (moreTaskpopupWindow.isShowing()) {
					moreTaskpopupWindow.dismiss();
				}else {
					moreTaskpopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
					// Posts the event on the default EventBus so subscribers elsewhere can react
					// to the shown points task.
					EventBus.getDefault().post(new UpTaskpointsEvent());
					mPointsTask = null;
				}
			}
		}
	}

	private void initView() {
		setTitles(getString(R.string.string_traffic_and_pay));
		// The title bar's right button opens the order list and does not depend on the selected
		// car.
		setRightBtn(getString(R.string.payment_order), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TrafficPeccancyHistoryActivity.this, TrafficOrderActivity.class);
				startActivity(intent);
			}
		}, 18.0F, getResources().getColor(R.color.merchant_green));
		tvCarName = (TextView) findViewById(R.id.tv_traffic_history_car_name);
		tvSearchCars = (TextView) findViewById(R.id.tv_traffic_history_search_cars);
		lvHistory = (ListView) findViewById(R.id.lv_traffic_history);
		tvPayCount  = (TextView) findViewById(R.id.tv_traffic_history_pay_count);
		tvPay  = (TextView) findViewById(R.id.tv_traffic_history_pay);
		rlDealPay = (RelativeLayout) findViewById(R.id.rl_deal_pay);
		rlCarMessage = (RelativeLayout) findViewById(R.id.rl_car_message);
		rlEmpty = (RelativeLayout) findViewById(R.id.rl_empty); 
		rlError = (RelativeLayout) findViewById(R.id.rl_error);
		tvError = (TextView) findViewById(R.id.tv_error);
		
		tvEditCar = (TextView) findViewById(R.id.tv_edit_car);
		tvEditCar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Editing needs a known car; it is passed as a Serializable under "car" with
				 // traffics_status 2.
				 if (defaultCar!=null) {
					 Intent intent = new Intent(TrafficPeccancyHistoryActivity.this, TrafficPeccancyActivity.class);
					 intent.putExtra("traffics_status",2);
					 intent.putExtra("fromPlace", "historyActivity");
					 Bundle bundle=new Bundle();
					 bundle.putSerializable("car", defaultCar);
					 intent.putExtras(bundle);
					 startActivity(intent);
				}
			}
		});
		
		rlCarMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TrafficPeccancyHistoryActivity.this, TrafficCarListActivity.class);
				if (defaultCar != null) {
					intent.putExtra("carName", defaultCar.plateNumber);
				}
				startActivity(intent);
			}
		});
		tvPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// canDeldatas is filled only by updateAdapter, so paying requires at least one
				// violation with processStatus 1 and canSelect 1; otherwise a toast is shown. The
				// cast works because the list is an ArrayList.
				if (canDeldatas.size()>0) {
					Intent intent = new Intent();
					intent.setClass(TrafficPeccancyHistoryActivity.this, TrafficOrderPayActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("carInfo", defaultCar);
					bundle.putSerializable("historyOrderList", (Serializable)canDeldatas);
					bundle.putSerializable("historyOrder", historyTraffic);
					intent.putExtras(bundle);
					startActivity(intent);
				}else {
					Toast.makeText(TrafficPeccancyHistoryActivity.this, getString(R.string.no_illegal_payment), Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// The adapter keeps a reference to datas, so later clear/addAll calls change the list in
		// place and notifyDataSetChanged redraws it. Both lists must exist before handlerIntent,
		// because updateAdapter clears them.
		datas = new ArrayList<TrafficPeccancyHistoryBean.DetailBean.ViolationsBean>();
		canDeldatas = new ArrayList<TrafficPeccancyHistoryBean.DetailBean.ViolationsBean>();
		adapter = new TrafficPeccancyHistoryAdapter(TrafficPeccancyHistoryActivity.this, datas);
		lvHistory.setAdapter(adapter);
		
		// Runs last because it writes into views looked up above.
		handlerIntent();
	}
	
	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		// Only this request's reply is handled here; the base class still sees every message
		// first.
		if ("queryVoilationFee".equals(msg.threadName)) {
			TrafficPeccancyHistoryBean bean= (TrafficPeccancyHistoryBean) msg.responsebean;
			if (bean.detail!=null) {
				historyTraffic = bean.detail;
				updateAdapter(bean.detail);
			}else {
				rlDealPay.setVisibility(View.GONE);
				datas.clear();
				canDeldatas.clear();
				adapter.notifyDataSetChanged();
			}
			
			// Same popup flow as in onWindowFocusChanged, but the task comes from the reply and is
			// not stored, so it is not shown again on focus changes.
			if (bean.pointsTask!=null) {
				MoreTaskWindow moreTaskWindow = new MoreTaskWindow(this);
				moreTaskWindow.setValue(bean.pointsTask.name, ""+bean.pointsTask.points, bean.pointsTask.key);
				moreTaskWindow.setMoreTaskWindowOnclickListenter(new MoreTaskWindow.MoreTaskWindowOnclickListenter() {
					
					@Override
					public void onPopWindowSureClick() {
						finish();
					}
					
					@Override
					public void onPopWindowCancelClick() {
						
					}
				});
				PopupWindow moreTaskpopupWindow = moreTaskWindow.getWindow();
				if (moreTaskpopupWindow != null) {
					if (moreTaskpopupWindow.isShowing()) {
						moreTaskpopupWindow.dismiss();
					}else {
						moreTaskpopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
						EventBus.getDefault().post(new UpTaskpointsEvent());
					}
				}
			}
			
		}
	}
	
	@Override
	public void uiFailure(OFNetMessage msg) {
		super.uiFailure(msg);
		// A failed request hides every panel and leaves only an empty list.
		rlDealPay.setVisibility(View.GONE);
		rlEmpty.setVisibility(View.GONE);
		rlError.setVisibility(View.GONE);
		if (datas!=null&&canDeldatas!=null) {
			datas.clear();
			canDeldatas.clear();
			adapter.notifyDataSetChanged(); 
		}
	}
	
	@Override
	public void uiError(OFNetMessage msg) {
		rlDealPay.setVisibility(View.GONE);
		rlEmpty.setVisibility(View.GONE);
		if (msg.responsebean!=null) {
			// Results 1020, 1021 and 1022 show the server's resultNote in the error panel and skip
			// the base handling. Other codes go to super.uiError. With a null responsebean,
			// neither branch runs and the error panel keeps its visibility.
			if (msg.responsebean.result==1020 ||msg.responsebean.result==1021 ||msg.responsebean.result==1022) {
				tvError.setText(msg.responsebean.resultNote);
				rlError.setVisibility(View.VISIBLE);
			}else {
				super.uiError(msg);
				rlError.setVisibility(View.GONE);
			}
		}
		
		if (datas!=null&&canDeldatas!=null) {
			datas.clear();
			canDeldatas.clear();
			adapter.notifyDataSetChanged(); 
		}
	}
	private void updateAdapter(TrafficPeccancyHistoryBean.DetailBean historyTraffic) {
		datas.clear();
		canDeldatas.clear();
		// Example: three violations, two with processStatus 1 and canSelect 1 and one with
		// canSelect 0, become three rows. Two of them get isSelect set and go into canDeldatas,
		// and the pay count shows "2".
		if (historyTraffic.violations!=null&&historyTraffic.violations.size()>0) {
			rlEmpty.setVisibility(View.GONE);
			rlError.setVisibility(View.GONE);
			datas.addAll(historyTraffic.violations);
			for (TrafficPeccancyHistoryBean.DetailBean.ViolationsBean item : historyTraffic.violations) {
				if (item.processStatus == 1 && item.canSelect == 1) {//选中的
					item.isSelect = true;
					canDeldatas.add(item);
				}
			}
			tvPayCount.setText("" + canDeldatas.size());
			rlDealPay.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged(); 
		}else {
			rlDealPay.setVisibility(View.GONE);
			rlEmpty.setVisibility(View.VISIBLE);
			rlError.setVisibility(View.GONE);
			adapter.notifyDataSetChanged(); //清空
		}
	}
	private void getTrafficHistory(QueryHisVehiclesBean.DetailBean item) {
		// The HUD uses the same tag as the request name; the reply comes back through the ui*
		// callbacks, routed by threadName.
		showProgressHUD("", "queryVoilationFee");
		String params = PackagePostData.queryVoilationFee(item.plateNumber, item.engineNo, item.phone, item.vin, item.engineNoLength, item.vinLength, item.city, item.cityId, item.province, item.provinceId);
		netPost("queryVoilationFee", params, TrafficPeccancyHistoryBean.class);
	}
}
