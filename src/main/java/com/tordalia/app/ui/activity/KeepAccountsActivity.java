/*
 * Shows one month of expense records for the default car and lets the user switch months, add
 * records and delete them. The month is held as a first-day and last-day pair in startDate and
 * endDate, and getKeepAccount sends those bounds to the server. The network base class then hands
 * the reply to uiSuccess, which fills the adapter and the total label. A month chosen in the
 * picker, a RESULT_OK from the add screen and a successful delete all set or reuse those bounds
 * and call getKeepAccount again.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.KeepAccountAdapter;
import com.tordalia.app.bean.VehicleBusinessHisListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.view.OFDatePicker;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class KeepAccountsActivity extends BaseActivtiy {
	/**
	 * Request code for the add screen, matched in onActivityResult to reload the month that screen
	 * returns.
	 */
	public static final int REQUEST_CODE_REFRESH = 16;
	/**
	 * Selected month as "yyyy-MM", set at start and by the picker.
	 */
	private String mDate = "";
	private TextView tv_year, tv_date,tv_expense;
	private LinearLayout ll_add,ll_date;
	private StickyListHeadersListView mListView;
	private KeepAccountAdapter mAdapter; 
	private OFDatePicker mDatePicker;
	/**
	 * First day of the shown month, "yyyy-MM-dd", filled by getBeginAndEndTime and sent in every
	 * list request.
	 */
	private String startDate;
	private String endDate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keep_accounts);
		setTitles(R.string.business_his_title);
		
		tv_year = (TextView) findViewById(R.id.tv_year);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_expense= (TextView)findViewById(R.id.tv_expense);
		
		String today = TimeUtil.getNowTime("yyyy-MM");
		mDate = today;
		// Splitting "yyyy-MM" gives the year and a month that keeps any leading zero, so month
		// five is shown as "05" plus the month suffix.
		String[] arrayToday = today.split("-");
		String year = arrayToday[0]+getResources().getString(R.string.year);
		String day = arrayToday[1]+getResources().getString(R.string.month);
		tv_year.setText(year);
		tv_date.setText(day);

		mListView=(StickyListHeadersListView)findViewById(R.id.stickylistview);
		mAdapter = new KeepAccountAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// The record goes to the detail screen through MyApplication.putToTransfer under
				// the key "info", not as an intent extra.
				KeepAccountsInfo info = (KeepAccountsInfo) parent.getAdapter().getItem(position);
				Intent intent = new Intent(KeepAccountsActivity.this,AccountsDetailActivity.class);
				MyApplication.putToTransfer("info", info);
				startActivity(intent);
			}
		});

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final OFAlertDialog mdialog = new OFAlertDialog(KeepAccountsActivity.this);
				mdialog.setTitles(R.string.remind);
				mdialog.setMessage(getResources().getString(R.string.delete_this_record));
				mdialog.setPositiveButtonListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mdialog.dismiss();
						// objId holds the server recId copied in uiSuccess, which is the id the
						// delete request needs.
						KeepAccountsInfo info = mAdapter.getItem(position);
						delVehicleBusinessHis(info.objId);
					}
				});
				mdialog.show();
				return true;
			}
		});

        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        ll_date = (LinearLayout) findViewById(R.id.ll_date);

        ll_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap builds a new picker, and the callback below runs once a month is
				// chosen.
				mDatePicker = new OFDatePicker(KeepAccountsActivity.this,
						1);
				mDatePicker.showDate(new OFDatePicker.DateCallBack() {
					@Override
					public void onDateSet(String date) {
						SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM");
						String today = TimeUtil.getNowTime("yyyy-MM-dd");
						try {
							// The formatter reads only year and month from today's full date, so
							// this compares whole months. A later month shows a toast and changes
							// nothing. A parse error is only printed, and the selection still goes
							// ahead.
							if (formater.parse(date).getTime() > formater.parse(today).getTime()) {
								Toast.makeText(
										KeepAccountsActivity.this,
										KeepAccountsActivity.this.getResources().getString(
												R.string.not_account_data), Toast.LENGTH_SHORT)
										.show();
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Converts the chosen month to its bounds, updates both labels and
						// reloads.
						Date selectDate = TimeUtil.formatTimeToDate(date, "yyyy-MM");
						String[] time = getBeginAndEndTime(selectDate);
						mDate = date;
						String[] arrayToday = date.split("-");
						String year = arrayToday[0]+getResources().getString(R.string.year);
						String day = arrayToday[1]+getResources().getString(R.string.month);
						tv_year.setText(year);
						tv_date.setText(day);
						startDate = time[0];
						endDate = time[1];
						getKeepAccount();
					}
				});
			}
		});
        ll_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(KeepAccountsActivity.this,AddAccountsActivity.class);
				// The add screen is expected to return a "date" extra when it finishes with
				// RESULT_OK.
				startActivityForResult(intent, REQUEST_CODE_REFRESH);
			}
		});
        // The first load covers the current month, matching the labels set above.
        String[] time = getBeginAndEndTime(new Date());
		startDate = time[0];
		endDate = time[1];
        getKeepAccount();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The returned "date" must hold a year and a month split by "-". The list then jumps
			// to that month, even if another month was shown.
			String result  = data.getExtras().getString("date");
			switch (requestCode) {
			case REQUEST_CODE_REFRESH:
				String[] arrayToday = result.split("-");
				String year = arrayToday[0]+getResources().getString(R.string.year);
				String day = arrayToday[1]+getResources().getString(R.string.month);
				tv_year.setText(year);
				tv_date.setText(day);
				Date selectDate = TimeUtil.formatTimeToDate(result, "yyyy-MM");
				String[] time = getBeginAndEndTime(selectDate);
				startDate = time[0];
				endDate = time[1];
				getKeepAccount();
				break;

			default:
				break;
			}
				super.onActivityResult(requestCode, resultCode, data);
		}
	};

	/**
	 * Clears the rows before each request, so old rows vanish while it runs. The thread name
	 * "vehicleBusinessHisList" routes the reply in uiSuccess.
	 */
	public void getKeepAccount() {
		mAdapter.getData().clear();
		mAdapter.notifyDataSetChanged();
		
		this.showProgressHUD("", "vehicleBusinessHisList");
		String objId;
		// With no default car an empty id is still sent, and the server decides what to return.
		if(MyApplication.getDefaultCar() == null ){
			objId="";
		}else {
			objId=MyApplication.getDefaultCar().objId;
		}
		String params = PackagePostData.vehicleBusinessHisList(objId, startDate, endDate);
		netPost("vehicleBusinessHisList", params, VehicleBusinessHisListBean.class);
	}

	private void delVehicleBusinessHis(String recId, int position) {
		this.showProgressHUD("", "delVehicleBusinessHis");
		String params = PackagePostData.delVehicleBusinessHis(recId);
		netPost("delVehicleBusinessHis", params, OFBaseBean.class, position);
		
	}
	/**
	 * Posts with no response class, so the delete reply is only used in uiSuccess to confirm and
	 * reload.
	 */
	private void delVehicleBusinessHis(String id) {
		String param = PackagePostData.delVehicleBusinessHis(id);
		showProgressHUD("", "delVehicleBusinessHis");
		netPost("delVehicleBusinessHis", param, null);
		
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		// Replies are told apart only by the thread name passed to netPost.
		if ("vehicleBusinessHisList".equals(msg.threadName)) {
			VehicleBusinessHisListBean bean = (VehicleBusinessHisListBean) msg.responsebean;
			ArrayList<VehicleBusinessHisListBean.VehicleBusinessInfo> resultlist = bean.detail.vehicleBusinessHisList;
			// The total is refreshed on every reply; an empty total is shown as "--".
			tv_expense.setText(TextUtils.isEmpty(bean.detail.totalCost) ? "--" : bean.detail.totalCost);
			// A null list leaves the adapter empty after the earlier clear, though the total above
			// is still updated.
			if (resultlist != null) {
				for(VehicleBusinessHisListBean.VehicleBusinessInfo info : resultlist){
					KeepAccountsInfo keepInfo = new KeepAccountsInfo();
					// The server's recId goes into objId, and the inner class's own recId field
					// stays unset.
					keepInfo.objId = info.recId;
					keepInfo.handleDate = info.handleDate;
					keepInfo.type = info.type;
					keepInfo.cost = info.cost;
					keepInfo.latitude = info.latitude;
					keepInfo.longitude = info.longitude;
					keepInfo.content = info.content;
					keepInfo.address = info.address;
					mAdapter.getData().add(keepInfo);
				}
				mAdapter.notifyDataSetChanged();
			}
		}else if ("delVehicleBusinessHis".equals(msg.threadName)) {
			Toast.makeText(this, getString(R.string.delSuss), Toast.LENGTH_SHORT).show();
			// Reloads the same month bounds, so the deleted row disappears and the total is
			// recalculated.
			getKeepAccount();
		}
	}

	/**
	 * Errors are not handled, so a failed load leaves the list as cleared by getKeepAccount.
	 */
	@Override
	public void uiError(OFNetMessage msg) {
		
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		
		
	}
	
	/**
	 * 根据给定日期获得该月的起始和结束日期
	 */
	public String[] getBeginAndEndTime(Date time) {
		String[] beginAndEndtime = new String[2];
		Calendar ca = Calendar.getInstance();
		ca.setTime(time);// 需要将date数据转移到Calender对象中操作
		ca.set(Calendar.DAY_OF_MONTH, 1);// 获取这个月的第一天
		String beginTime = TimeUtil.formatTime(ca.getTime(), "yyyy-MM-dd");

		// Starting from day one, adding a month then taking off a day lands on the month's last
		// day. So a 30-day month ends on day 30, and February ends on day 28 or 29.
		ca.add(Calendar.MONTH, 1);
		ca.add(Calendar.DAY_OF_MONTH, -1);
		String endTime = TimeUtil.formatTime(ca.getTime(), "yyyy-MM-dd");
		beginAndEndtime[0] = beginTime;
		beginAndEndtime[1] = endTime;
		return beginAndEndtime;
	}
	
	/**
	 * 账簿的一行数据
	 */
	public class KeepAccountsInfo  {
		public String objId;// 费用ID
		public String recId;//费用ID
		public String handleDate;// 费用日期
		public String type;// 费用类型
		public String cost;// 费用金额
		public String latitude;// 位置信息纬度
		public String longitude;// 位置信息经度
		public String content;// 费用描述
		public String address;// 位置信息 地址
		/**
		 * Not set anywhere in this activity.
		 */
		public int headerCount;
	}
}
