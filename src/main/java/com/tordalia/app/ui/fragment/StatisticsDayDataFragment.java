/*
 * Shows one day's driving statistics for the default car: mileage, fuel, cost, averages, duration,
 * and counts of harsh accelerations, decelerations, brakes and turns. The date label holds the
 * selected day as yyyy-MM-dd. The previous and next buttons and a date picker change it, and each
 * change sends a fuel-analysis request and a behaviour-detail request covering 00:00:00 to
 * 23:59:59 of that day. Replies come back through uiSuccess and uiError and are told apart by
 * thread-name strings. The fragment is registered on EventBus from onCreate to onDestroy, and an
 * UpdateDataPoints event starts a vehicleInfo4Day request whose reply may show a task popup.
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
import com.tordalia.app.event.UpdateDataPoints;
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

public class StatisticsDayDataFragment extends BaseFragment {

	private TextView tv_reference, tv_yhl, tv_pjhyl, tv_xssj, accelerationText, decelerationText, brakesText, turningText, tv_ckyf, tv_pjcs, tv_drlc, tv_mileage;
	private OFDatePicker timePicker;
	public final static String STARTTIME = "00:00", ENDTIME = "23:59";
	/**
	 * Suffixes added to a yyyy-MM-dd day to form the request bounds, giving "yyyy-MM-dd 00:00:00"
	 * and "yyyy-MM-dd 23:59:59".
	 */
	public final static String TIME_START_MIN = " 00:00:00", TIME_END_MIN = " 23:59:59";
	private SimpleDateFormat formater;
	/**
	 * Holds the selected day, not necessarily the current date. Because it is static, every
	 * instance of this fragment shares it, and onActivityCreated resets it to the current date.
	 */
	private static String today;
	private static String preToday;
	/**
	 * Scratch calendar used for the one-day steps of the previous and next buttons.
	 */
	private Calendar calendar;
	/**
	 * Refreshed from the default car before each request. With no default car it keeps its
	 * previous value.
	 */
	private String carId;
	private TextView date;
	private LinearLayout curMonth;
	private LinearLayout preMonth;
	private LinearLayout nextMonth;
	private LinearLayout ll_ranking;
	private ChartCircleProgress circleProgress;

	public static StatisticsDayDataFragment newInstance() {
		StatisticsDayDataFragment fragment = new StatisticsDayDataFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.statistics_data_info, container, false);
		tv_mileage = (TextView) root.findViewById(R.id.tv_mileage);
		tv_mileage.setText(R.string.today_mileage);
		circleProgress = (ChartCircleProgress) root.findViewById(R.id.circle_progressview);
		circleProgress.setCurProgress(100);
		tv_reference = (TextView) root.findViewById(R.id.tv_reference);
		tv_reference.setText(R.string.today_reference);
		preMonth = (LinearLayout) root.findViewById(R.id.preMonth);
		date = (TextView) root.findViewById(com.google.android.gms.R.id.date);
		nextMonth = (LinearLayout) root.findViewById(R.id.nextMonth);
		tv_drlc = (TextView) root.findViewById(R.id.tv_drlc);
		tv_yhl = (TextView) root.findViewById(R.id.tv_yhl);
		tv_ckyf = (TextView) root.findViewById(R.id.tv_ckyf);
		tv_pjhyl = (TextView) root.findViewById(R.id.tv_pjhyl);
		tv_pjcs = (TextView) root.findViewById(R.id.tv_pjcs);
		tv_xssj = (TextView) root.findViewById(R.id.tv_xssj);
		accelerationText = (TextView) root.findViewById(R.id.accelerationText);
		decelerationText = (TextView) root.findViewById(R.id.decelerationText);
		brakesText = (TextView) root.findViewById(R.id.brakesText);
		turningText = (TextView) root.findViewById(R.id.turningText);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This pattern has to match the date label's text, because the previous and next buttons
		// parse the label back with it.
		formater = new SimpleDateFormat("yyyy-MM-dd");
		today = TimeUtil.getNowTime("yyyy-MM-dd");
		timePicker = new OFDatePicker(getActivity(), 0);
		calendar = Calendar.getInstance();
		Calendar.getInstance();
		preMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The label, not the today field, is the source for the step. If its text does
					// not parse, the exception is logged and nothing changes.
					calendar.setTime(formater.parse(date.getText().toString()));
					// Calendar arithmetic rolls across month and year ends, so stepping back from
					// the 1st gives the last day of the previous month.
					calendar.add(Calendar.DATE, -1);
					String preDay = formater.format(calendar.getTime());
					today = preDay;
					date.setText(preDay);
					getStatisticChart(today + TIME_START_MIN, today + TIME_END_MIN);
					vehicleBehaviorDetail(today + TIME_START_MIN, today + TIME_END_MIN);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		date.setOnClickListener(new DateClickListener());
		nextMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					calendar.setTime(formater.parse(date.getText().toString()));
					calendar.add(Calendar.DATE, 1);
					String nextDay = formater.format(calendar.getTime());
					// Compares midnight timestamps. A day after today shows a toast and leaves the
					// label alone, while today itself is allowed.
					if (formater.parse(nextDay).getTime() > formater.parse(TimeUtil.getToday()).getTime()) {
						Toast.makeText(getActivity(), R.string.oilconsumeactivity_click_daymsg, Toast.LENGTH_SHORT).show();
					} else {
						today = nextDay;
						date.setText(nextDay);
						getStatisticChart(today + TIME_START_MIN, today + TIME_END_MIN);
						vehicleBehaviorDetail(today + TIME_START_MIN, today + TIME_END_MIN);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		// Runs after the listeners are attached and fills the screen for the day set above.
		initializeTime();
	}

	/**
	 * EventBus calls this on the main thread for each posted UpdateDataPoints.
	 */
	public void onEventMainThread(UpdateDataPoints event) {
		getVehicleInfo4Day();
	}

	private void initializeTime() {
		date.setText(today);
		getStatisticChart(today + TIME_START_MIN, today + TIME_END_MIN);
		vehicleBehaviorDetail(today + TIME_START_MIN, today + TIME_END_MIN);
	}

	private void getVehicleInfo4Day() {
		// The request is keyed by the user id rather than the car, and its reply is handled in the
		// "vehicleInfo4Day" branch of uiSuccess.
		String params = PackagePostData.vehicleInfo4Day(MyApplication.getPref().userId);
		netPost("vehicleInfo4Day", params, CompleteTaskBean.class);
	}

	private void getStatisticChart(String beginTime, String endTime) {
		if (MyApplication.getDefaultCar() != null)
			carId = MyApplication.getDefaultCar().objId;
		// Without a car id no request is sent, so the views keep whatever they showed before.
		if (!TextUtils.isEmpty(carId)) {
			String params = PackagePostData.vehicleFuelAna4day(beginTime, endTime, carId);
			netPost("vehicleFuelAna4day", params, VehicleFuelAna4dayBean.class);
		}
	}

	public void vehicleBehaviorDetail(String beginTime, String endTime) {
		if (MyApplication.getDefaultCar() != null)
			carId = MyApplication.getDefaultCar().objId;
		// The bounds built in this class are always non-empty, so only the car id check can skip
		// the request.
		if (!TextUtils.isEmpty(carId) && beginTime != null && !beginTime.equals("") && endTime != null && !endTime.equals("")) {
			String param = PackagePostData.vehicleBehaviorDetail(carId, beginTime, endTime);
			netPost("vehicleBehaviorDetail", param, VehicleBehaviorDetailBean.class);
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("vehicleFuelAna4day".equals(msg.threadName)) {
			VehicleFuelAna4dayBean bean = (VehicleFuelAna4dayBean) msg.responsebean;
			// The text size shrinks as totalMileAge gets longer: up to 2 characters (or null) gets
			// the largest size, then 3–4, then 5, then more than 5. Beyond six characters the text
			// is cut to the first six, so "1234.567" becomes "1234.5".
			if(bean.detail.totalMileAge == null || bean.detail.totalMileAge.length() <=2){
				tv_drlc.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.getResources().getDimension(com.tordalia.vhr.R.dimen.main_car_score_dimen));
				tv_drlc.setText(bean.detail.totalMileAge);
			}else if(bean.detail.totalMileAge.length()>=3&&bean.detail.totalMileAge.length()<=4){
				tv_drlc.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.getResources().getDimension(R.dimen.main_car_price_dimen_one));
				tv_drlc.setText(bean.detail.totalMileAge);
			}else if(bean.detail.totalMileAge.length() == 5){
				tv_drlc.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.getResources().getDimension(R.dimen.main_car_price_dimen_two));
				tv_drlc.setText(bean.detail.totalMileAge);
			}else if(bean.detail.totalMileAge.length() > 5){
				tv_drlc.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.getResources().getDimension(R.dimen.main_car_price_dimen_three));
				if(bean.detail.totalMileAge.length() == 6){
					tv_drlc.setText(bean.detail.totalMileAge);
				}else if(bean.detail.totalMileAge.length() > 6){
					tv_drlc.setText(bean.detail.totalMileAge.subSequence(0, 6));
				}
			}

			tv_yhl.setText(bean.detail.totalFuelAge);
			tv_ckyf.setText(bean.detail.fuelCost);
			tv_pjhyl.setText(bean.detail.averageFuel);
			tv_pjcs.setText(bean.detail.averageSpeed);
			tv_xssj.setText(bean.detail.duration);
			// This replaces the text set by the branches above, so only their text size takes
			// effect. A value of "12.50" shows as "12.5", and when CheckUtil.isStringEmpty is true
			// the label shows "--". A non-empty value must parse as a float.
			String s = CheckUtil.isStringEmpty(bean.detail.totalMileAge) ? "--" : ""+Float.parseFloat(bean.detail.totalMileAge);
			tv_drlc.setText(s);
		} else if ("vehicleBehaviorDetail".equals(msg.threadName)) {
			VehicleBehaviorDetailBean bean = (VehicleBehaviorDetailBean) msg.responsebean;
			// The behaviour counts are shown as the strings the server returns.
			accelerationText.setText(bean.detail.hAccelerateTimes);
			decelerationText.setText(bean.detail.hDecelerateTimes);
			brakesText.setText(bean.detail.hBrakeTimes);
			turningText.setText(bean.detail.hSwerveTimes);
		} else if ("vehicleInfo4Day".equals(msg.threadName)) {
			CompleteTaskBean bean = (CompleteTaskBean) msg.responsebean;
			// A popup appears only when the reply carries a pointsTask. If the window is already
			// showing it is dismissed instead; otherwise it is shown centred on the activity's
			// decor view and UpTaskpointsEvent is posted to EventBus subscribers.
			if (bean.pointsTask != null) {
				MoreTaskWindow moreTaskWindow = new MoreTaskWindow(getActivity());
				moreTaskWindow.setValue(bean.pointsTask.name, bean.pointsTask.points + "", bean.pointsTask.key);
				PopupWindow moreTaskpopupWindow = moreTaskWindow.getWindow();
				if (moreTaskpopupWindow != null) {
					if (moreTaskpopupWindow.isShowing()) {
						moreTaskpopupWindow.dismiss();
					} else {
						moreTaskpopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
						EventBus.getDefault().post(new UpTaskpointsEvent());
					}
				}
			}
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		// Each failed statistics request sets its own group of fields to "--". Failures of
		// vehicleInfo4Day change nothing.
		if ("vehicleFuelAna4day".equals(msg.threadName)) {
			tv_drlc.setText("--");
			tv_yhl.setText("--");
			tv_ckyf.setText("--");
			tv_pjhyl.setText("--");
			tv_pjcs.setText("--");
			tv_xssj.setText("--");
			tv_drlc.setText("--");
		} else if ("vehicleBehaviorDetail".equals(msg.threadName)) {
			accelerationText.setText("--");
			decelerationText.setText("--");
			brakesText.setText("--");
			turningText.setText("--");
		}
	}

	private class DateClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			timePicker.showDate(new OFDatePicker.DateCallBack() {
				@Override
				public void onDateSet(String dateTime) {
					// Today's date, formatted through TimeUtil so it can be compared with the
					// picked value.
					String currentTime = TimeUtil.formatMonth(TimeUtil.getNowYear(), TimeUtil.getNowMonth(), TimeUtil.getNowDay());
					// If TimeUtil.compareTime in mode 1 returns true for the picked date against
					// today, only a toast is shown and the selected day stays the same.
					if (TimeUtil.compareTime(dateTime, currentTime, 1)) {
						Toast.makeText(getActivity(), R.string.oilconsumeactivity_click_msg, Toast.LENGTH_SHORT).show();
					} else {
						date.setText(dateTime);
						// The selected day is read back from the label, keeping the field and the
						// label equal.
						today = date.getText().toString();
						getStatisticChart(today + TIME_START_MIN, today + TIME_END_MIN);
						vehicleBehaviorDetail(today + TIME_START_MIN, today + TIME_END_MIN);
					}
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		// This balances the registration in onCreate, so EventBus stops holding and calling the
		// destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
