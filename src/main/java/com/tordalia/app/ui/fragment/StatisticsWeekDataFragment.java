/*
 * Shows one week of driving statistics for the default vehicle: mileage, fuel used, fuel cost,
 * average consumption, average speed and driving time, plus counts of harsh acceleration,
 * deceleration, braking and turning. The selected range is kept as text in two places: tv_hideDate
 * holds "yyyy-MM-dd/yyyy-MM-dd" and date shows "MM/dd-MM/dd". initializeTime and the previous/next
 * click handlers rewrite both, then call getStatisticChart and vehicleBehaviorDetail for whole
 * days. Replies reach uiSuccess or uiError, which choose the branch by the request name given to
 * netPost. An UpdateWeekPoints event on the EventBus requests vehicleInfo4Week, whose reply may
 * pop up a task window.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CompleteTaskBean;
import com.tordalia.app.bean.VehicleBehaviorDetailBean;
import com.tordalia.app.bean.VehicleFuelAna4dayBean;
import com.tordalia.app.event.UpdateWeekPoints;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.dialog.MoreTaskWindow;
import com.tordalia.app.ui.widget.ChartCircleProgress;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.view.OFDatePicker;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StatisticsWeekDataFragment extends BaseFragment {
	private TextView tv_hideDate;
	private TextView tv_drlc;
	private TextView tv_yhl;
	private TextView tv_ckyf;
	private TextView tv_pjhyl;
	private TextView tv_pjcs, tv_xssj;
	private TextView tv_mileage, tv_reference;
	private LinearLayout preMonth, nextMonth,curMonth;
	private TextView date;
	private OFDatePicker timePicker;
	private Calendar calendar;
	private ChartCircleProgress circleProgress;
	private TextView accelerationText,decelerationText,brakesText,turningText;
	private LinearLayout ll_ranking;
	public static final String STARTTIME = "00:00";
	public static final String ENDTIME = "23:59";
	/**
	 * Appended to a yyyy-MM-dd string so that each request covers whole days, from the first
	 * second of the start date to the last second of the end date.
	 */
	public static final String TIME_START_MIN = " 00:00:00";
	public static final String TIME_END_MIN = " 23:59:59";
	public static StatisticsWeekDataFragment newInstance(){
		StatisticsWeekDataFragment fragment = new StatisticsWeekDataFragment();
		return fragment;
	}
	/**
	 * Follows the EventBus onEventMainThread naming rule, so it runs on the main thread when an
	 * UpdateWeekPoints event is posted. It only receives events between the register call in
	 * onCreate and the unregister call in onDestroy.
	 */
	public void onEventMainThread(UpdateWeekPoints event){
		getVehicleInfo4Week();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}
	/**
	 * The reply comes back under the name "vehicleInfo4Week" to uiSuccess, where a pointsTask in
	 * it may show the popup. The same string is passed to showProgressHUD.
	 */
	private void getVehicleInfo4Week(){
		String param = PackagePostData.vehicleInfo4Week(MyApplication.getPref().userId);
		showProgressHUD("", "vehicleInfo4Week");
		netPost("vehicleInfo4Week", param, CompleteTaskBean.class);
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.statistics_data_info, container, false);
 
		tv_mileage = (TextView) view.findViewById(R.id.tv_mileage);
			tv_mileage.setText(R.string.week_mileage);
		circleProgress = (ChartCircleProgress) view.findViewById(R.id.circle_progressview);
        circleProgress.setCurProgress(100);
		tv_reference = (TextView) view.findViewById(R.id.tv_reference);
		tv_reference.setText(R.string.week_reference);
		
		preMonth = (LinearLayout) view.findViewById(R.id.preMonth);
		date = (TextView) view.findViewById(com.google.android.gms.R.id.date);
		tv_hideDate = (TextView) view.findViewById(R.id.tv_hideDate);
		nextMonth = (LinearLayout) view.findViewById(R.id.nextMonth);
		tv_drlc = (TextView) view.findViewById(R.id.tv_drlc);
		tv_yhl = (TextView) view.findViewById(R.id.tv_yhl);
		tv_ckyf = (TextView) view.findViewById(R.id.tv_ckyf);
		tv_pjhyl = (TextView) view.findViewById(R.id.tv_pjhyl);
		tv_pjcs = (TextView) view.findViewById(R.id.tv_pjcs);
		tv_xssj = (TextView) view.findViewById(R.id.tv_xssj);
		accelerationText=(TextView) view.findViewById(R.id.accelerationText);
		decelerationText=(TextView) view.findViewById(R.id.decelerationText);
		brakesText=(TextView) view.findViewById(R.id.brakesText);
		turningText=(TextView) view.findViewById(R.id.turningText);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both formats must exist before initializeTime and the click handlers run. mFormater
		// reads and writes the hidden range, and formater builds the shown label.
		mFormater = new SimpleDateFormat("yyyy-MM-dd");
		formater = new SimpleDateFormat("MM/dd");
		today = formater.format(new Date());
		timePicker = new OFDatePicker(getActivity(), 0);
		calendar = Calendar.getInstance();
		// calendar carries the new start and calendar1 the new end. Each click resets both from
		// tv_hideDate, so no earlier value carries over.
		final Calendar calendar1 = Calendar.getInstance();
		preMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String strDate1 = tv_hideDate.getText().toString().split("/")[0];
					String strDate11 = tv_hideDate.getText().toString().split("/")[1];
					
					// The previous week ends the day before the current start and begins seven
					// days before it; a range starting on the 15th becomes the 8th to the 14th.
					// The label and the hidden range are both rewritten before the two requests go
					// out.
					calendar.setTime(mFormater.parse(strDate1));
					calendar.add(Calendar.DATE, -7);
					calendar1.setTime(mFormater.parse(strDate1));
					calendar1.add(Calendar.DATE, -1);
					String substartime = formater.format(calendar.getTime());
					String subendtime = formater.format(calendar1.getTime());
					date.setText(substartime + "-" + subendtime);
					String startDate = mFormater.format(calendar.getTime());
					String endDate = mFormater.format(calendar1.getTime());
					
					tv_hideDate.setText(startDate + "/" + endDate);
					//加载里程等信息
					getStatisticChart(startDate + TIME_START_MIN, endDate + TIME_END_MIN);
					//加载驾驶行为
					vehicleBehaviorDetail(startDate + TIME_START_MIN,endDate + TIME_END_MIN);

				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		// 下个星期
		nextMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
						
					// The next week begins the day after the current end and runs seven days; a
					// range ending on the 14th becomes the 15th to the 21st.
					String strDate1 = tv_hideDate.getText().toString().split("/")[1];
					calendar.setTime(mFormater.parse(strDate1));
					calendar.add(Calendar.DATE, 1);
					calendar1.setTime(mFormater.parse(strDate1));
					calendar1.add(Calendar.DATE, 7);
					String timeMothEnd = mFormater.format(calendar1.getTime());
					String substartime = formater.format(calendar.getTime());
					String subendtime = formater.format(calendar1.getTime());
					Calendar nowCal = Calendar.getInstance();
				
					// A Date built from the year minus 1900, the month and the day is midnight
					// today. Once the current range already ends today or later, the user only
					// gets a toast and nothing changes.
					if (mFormater.parse(strDate1).getTime() >= new Date(nowCal.get(Calendar.YEAR) - 1900, nowCal
							.get(Calendar.MONTH), nowCal.get(Calendar.DAY_OF_MONTH)).getTime()) {
						Toast.makeText(getActivity(), R.string.oilconsumeactivity_click_daymsg, Toast.LENGTH_SHORT).show();
					} else {
						// If the new end falls after the present moment, only the shown label is
						// cut back to today. tv_hideDate and both requests still use the full
						// seventh day as the end.
						if (mFormater.parse(timeMothEnd).getTime() > Calendar.getInstance().getTime().getTime()) {
							subendtime = TimeUtil.getNowTime("MM/dd");
							date.setText(substartime + "-" + subendtime);
						} else {
							date.setText(substartime + "-" + subendtime);
						}
						String strartDate = mFormater.format(calendar.getTime());
						String endDate = mFormater.format(calendar1.getTime());
						tv_hideDate.setText(strartDate + "/" + endDate);
						//加载里程等信息
						getStatisticChart(strartDate + TIME_START_MIN, endDate + TIME_END_MIN);
						//加载驾驶行为
						vehicleBehaviorDetail(strartDate + TIME_START_MIN,endDate + TIME_END_MIN);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
		});
		
		//初始化时间
		initializeTime();
	}
	
	/**
	 * Sets the first range in both the shown and hidden forms, from the start that
	 * TimeUtil.preWeeks returns up to today, and requests its data.
	 */
	private void initializeTime() {
		String startTime = TimeUtil.preWeeks("MM/dd");
		date.setText(startTime + "-" + today);
		String endTime = mFormater.format(new Date());
		String startTime2 = TimeUtil.preWeeks("yyyy-MM-dd");
		tv_hideDate.setText(startTime2 + "/" + endTime);
		//加载里程等信息
		getStatisticChart(startTime2 + TIME_START_MIN, endTime + TIME_END_MIN);
		//加载驾驶行为
		vehicleBehaviorDetail(startTime2 + TIME_START_MIN,endTime + TIME_END_MIN);
		
		try {
			// formater reads only the leading MM/dd of the label, so calendar gets that month and
			// day in year 1970. The click handlers overwrite calendar before they read it.
			calendar.setTime(formater.parse(date.getText().toString()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	private SimpleDateFormat formater;
	/**
	 * Static, so every instance of this fragment shares it. onActivityCreated sets it to today's
	 * MM/dd, and DateClickListener replaces it with a picked date.
	 */
	private static String today;
	private SimpleDateFormat mFormater;
	private SimpleDateFormat sFormater;
	private static String preToday;

	/**
	 * Nothing is sent and no progress HUD appears when there is no default car or its objId is
	 * empty. The reply returns to uiSuccess or uiError under "vehicleFuelAna4day".
	 */
	private void getStatisticChart(String startTime, String endTime) {
		String vehicleId = "";
		if (MyApplication.getDefaultCar() != null) {
			vehicleId = MyApplication.getDefaultCar().objId;
		}
		if (!TextUtils.isEmpty(vehicleId)) {
			showProgressHUD("", "vehicleFuelAna4day");
			String param = PackagePostData.vehicleFuelAna4day(startTime, endTime, vehicleId);
			netPost("vehicleFuelAna4day", param, VehicleFuelAna4dayBean.class);
		}
	}

	
/**
 * 
 * Business logic: get driving behavior anomalies
 */
	public void vehicleBehaviorDetail(String startTime, String endTime) {
		// Uses the same vehicle check as getStatisticChart. The request is also skipped when
		// either time is null or empty.
		String vehicleId = "";
		if (MyApplication.getDefaultCar() != null) {
			vehicleId = MyApplication.getDefaultCar().objId;
		}
		if (!TextUtils.isEmpty(vehicleId)) {
			showProgressHUD("", "vehicleBehaviorDetail");
			if(startTime != null && !startTime.equals("") && endTime != null && !endTime.equals("")){
				String param = PackagePostData.vehicleBehaviorDetail(vehicleId,startTime, endTime);
				netPost("vehicleBehaviorDetail", param, VehicleBehaviorDetailBean.class);
			}
			
		}
	}
	
	
	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("vehicleFuelAna4day".equals(msg.threadName)) {
			VehicleFuelAna4dayBean bean = (VehicleFuelAna4dayBean) msg.responsebean;
			// The text size steps down as the raw mileage string grows: up to 2 characters, 3 to
			// 4, exactly 5, and more than 5. In the last case the text is also cut to its first 6
			// characters.
			if (bean.detail.totalMileAge == null || bean.detail.totalMileAge.length() <= 2) {
				tv_drlc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.tordalia.vhr.R.dimen.main_car_score_dimen));
				tv_drlc.setText(bean.detail.totalMileAge);
			} else if (bean.detail.totalMileAge.length() >= 3 && bean.detail.totalMileAge.length() <= 4) {
				tv_drlc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_car_price_dimen_one));
				tv_drlc.setText(bean.detail.totalMileAge);
			} else if (bean.detail.totalMileAge.length() == 5) {
				tv_drlc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_car_price_dimen_two));
				tv_drlc.setText(bean.detail.totalMileAge);
			} else if (bean.detail.totalMileAge.length() > 5) {
				tv_drlc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.main_car_price_dimen_three));
				if(bean.detail.totalMileAge.length()==6){
					tv_drlc.setText(bean.detail.totalMileAge);
				}else if(bean.detail.totalMileAge.length()>6){
					tv_drlc.setText(bean.detail.totalMileAge.subSequence(0, 6));
				}
				
			}
			tv_yhl.setText(bean.detail.totalFuelAge);
			tv_ckyf.setText(bean.detail.fuelCost);
			tv_pjhyl.setText(bean.detail.averageFuel);
			tv_pjcs.setText(bean.detail.averageSpeed);
			tv_xssj.setText(bean.detail.duration);
			// Replaces the text set above. It shows "--" when CheckUtil reports the mileage empty;
			// otherwise the string is parsed as a float and printed again, so "123" shows as
			// "123.0". The size chosen above is kept.
			String distance = "";
			if(CheckUtil.isStringEmpty(bean.detail.totalMileAge)){
				distance = "--";
			}else{
					distance = "" + Float.parseFloat(bean.detail.totalMileAge);
				
			}
			tv_drlc.setText(distance);

		}else if("vehicleBehaviorDetail".equals(msg.threadName)){
			VehicleBehaviorDetailBean bean = (VehicleBehaviorDetailBean)msg.responsebean;
			accelerationText.setText(bean.detail.hAccelerateTimes);
			decelerationText.setText(bean.detail.hDecelerateTimes);
			brakesText.setText(bean.detail.hBrakeTimes);
			turningText.setText(bean.detail.hSwerveTimes);	
		}else if("vehicleInfo4Week".equals(msg.threadName)){
			CompleteTaskBean bean = (CompleteTaskBean) msg.responsebean;
			// The popup is built only when the reply carries a pointsTask. If the window is
			// already showing it is dismissed; otherwise it is shown centred and an
			// UpTaskpointsEvent is posted.
			if(bean.pointsTask!=null){
				MoreTaskWindow moreTaskWindow=new MoreTaskWindow(getActivity());
				moreTaskWindow.setValue(bean.pointsTask.name, bean.pointsTask.points+"", bean.pointsTask.key);
				PopupWindow moreTaskpopupWindow=moreTaskWindow.getWindow();
				if(moreTaskpopupWindow != null){
					if(moreTaskpopupWindow.isShowing()){
						moreTaskpopupWindow.dismiss();
					}else{
						moreTaskpopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
						EventBus.getDefault().post(new UpTaskpointsEvent());
					}
				}
			}
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		// A failed fuel or behaviour request resets its fields to "--". Other failures leave the
		// previous values on screen.
		if ("vehicleFuelAna4day".equals(msg.threadName)) {
			tv_drlc.setText("--");
			tv_yhl.setText("--");
			tv_ckyf.setText("--");
			tv_pjhyl.setText("--");
			tv_pjcs.setText("--");
			tv_xssj.setText("--");
			tv_drlc.setText("--");

		}else if("vehicleBehaviorDetail".equals(msg.threadName)){
			accelerationText.setText("--");
			decelerationText.setText("--");
			brakesText.setText("--");
			turningText.setText("--");
		}
		
	}

	/**
	 * Opens the date picker for a single day. If TimeUtil.compareTime in mode 1 returns true for
	 * the picked day against today, only a toast appears. Otherwise the day is shown and its data
	 * is requested from 00:00:00 to 23:59:59.
	 */
	private class DateClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			timePicker.showDate(new OFDatePicker.DateCallBack() {
				@Override
				public void onDateSet(String showDate) {
					String currentTime = TimeUtil.formatMonth(TimeUtil.getNowYear(), TimeUtil.getNowMonth(), TimeUtil.getNowDay());
					if (TimeUtil.compareTime(showDate, currentTime, 1)) {
						Toast.makeText(getActivity(), R.string.oilconsumeactivity_click_msg, Toast.LENGTH_SHORT).show();
					} else {
						date.setText(showDate);
						// This also overwrites the static today that every instance shares.
						today = date.getText().toString();
						getStatisticChart(today+TIME_START_MIN, today+TIME_END_MIN);
						vehicleBehaviorDetail(today+TIME_START_MIN, today+TIME_END_MIN);
					}
				}
			});

		}

	}

}
