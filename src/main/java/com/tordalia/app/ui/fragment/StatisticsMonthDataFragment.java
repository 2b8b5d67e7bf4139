/*
 * Works in stages. onCreateView binds the views and sets the month labels. onActivityCreated sets
 * the shown month to day 1 of the current month and wires the arrows. Each change runs loadMonth,
 * which computes the range and sends two network requests named vehicleFuelAna4day and
 * vehicleBehaviorDetail. Their replies come back through uiSuccess or uiError, which dispatch on
 * the request name. Each reply fills only its own group of fields, either the fuel figures or the
 * four behaviour counts. The month calendar is the only state shared between the arrows and
 * loadMonth.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehicleBehaviorDetailBean;
import com.tordalia.app.bean.VehicleFuelAna4dayBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.ChartCircleProgress;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.network.OFNetMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Month page of the driving statistics: mileage, fuel, cost, average fuel and speed, driving
 * time and the four harsh-driving counts of one calendar month of the default car. The arrows move
 * a month back or forward (not past the current month); the current month runs to today.
 */
public class StatisticsMonthDataFragment extends BaseFragment {
	/**
	 * These are appended to a yyyy-MM-dd day so the range covers the first day's first second
	 * through the last day's final second.
	 */
	public static final String	TIME_START_MIN	= " 00:00:00";
	public static final String	TIME_END_MIN	= " 23:59:59";

	private TextView			tv_hideDate;
	private TextView			tv_drlc, tv_yhl, tv_ckyf, tv_pjhyl, tv_pjcs, tv_xssj;
	private TextView			tv_mileage, tv_reference;
	private LinearLayout		preMonth, nextMonth;
	private TextView			date;
	private ChartCircleProgress	circleProgress;
	private TextView			accelerationText, decelerationText, brakesText, turningText;

	/** First day of the month shown. */
	private Calendar			month;
	/**
	 * mFormater formats the request day strings, and monthFormater formats the title shown between
	 * the arrows.
	 */
	private SimpleDateFormat	mFormater		= new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat	monthFormater	= new SimpleDateFormat("yyyy/MM");

	public static StatisticsMonthDataFragment newInstance() {
		return new StatisticsMonthDataFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.statistics_data_info, container, false);
		tv_mileage = (TextView) view.findViewById(R.id.tv_mileage);
		tv_mileage.setText(R.string.month_mileage);
		circleProgress = (ChartCircleProgress) view.findViewById(R.id.circle_progressview);
		// The ring is drawn full, and nothing on this page changes it afterwards.
		circleProgress.setCurProgress(100);
		tv_reference = (TextView) view.findViewById(R.id.tv_reference);
		tv_reference.setText(R.string.month_reference);
		preMonth = (LinearLayout) view.findViewById(R.id.preMonth);
		date = (TextView) view.findViewById(R.id.date);
		tv_hideDate = (TextView) view.findViewById(R.id.tv_hideDate);
		nextMonth = (LinearLayout) view.findViewById(R.id.nextMonth);
		tv_drlc = (TextView) view.findViewById(R.id.tv_drlc);
		tv_yhl = (TextView) view.findViewById(R.id.tv_yhl);
		tv_ckyf = (TextView) view.findViewById(R.id.tv_ckyf);
		tv_pjhyl = (TextView) view.findViewById(R.id.tv_pjhyl);
		tv_pjcs = (TextView) view.findViewById(R.id.tv_pjcs);
		tv_xssj = (TextView) view.findViewById(R.id.tv_xssj);
		accelerationText = (TextView) view.findViewById(R.id.accelerationText);
		decelerationText = (TextView) view.findViewById(R.id.decelerationText);
		brakesText = (TextView) view.findViewById(R.id.brakesText);
		turningText = (TextView) view.findViewById(R.id.turningText);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		month = Calendar.getInstance();
		// Keeping the day at 1 makes every month step land on day 1, which loadMonth formats as
		// the start of the range.
		month.set(Calendar.DAY_OF_MONTH, 1);
		preMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow has no lower bound.
				month.add(Calendar.MONTH, -1);
				loadMonth();
			}
		});
		nextMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar now = Calendar.getInstance();
				// The year is compared first and then the month. For example, when the shown month
				// and year equal today's, the toast appears and the month stays put.
				if (month.get(Calendar.YEAR) > now.get(Calendar.YEAR)
						|| (month.get(Calendar.YEAR) == now.get(Calendar.YEAR) && month.get(Calendar.MONTH) >= now.get(Calendar.MONTH))) {
					Toast.makeText(getActivity(), R.string.oilconsumeactivity_click_daymsg, Toast.LENGTH_SHORT).show();
					return;
				}
				month.add(Calendar.MONTH, 1);
				loadMonth();
			}
		});
		loadMonth();
	}

	/** Shows the month and asks for its figures: the first day to the last, or to today. */
	private void loadMonth() {
		// The clone lets the end be moved to the month's last day (29 for a leap February) without
		// touching month. If that day is later than now, the range ends today.
		Calendar end = (Calendar) month.clone();
		end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
		Date endDate = end.getTime();
		if (endDate.after(new Date())) {
			endDate = new Date();
		}
		String startTime = mFormater.format(month.getTime());
		String endTime = mFormater.format(endDate);
		date.setText(monthFormater.format(month.getTime()));
		// The hidden view keeps the exact range as start/end.
		tv_hideDate.setText(startTime + "/" + endTime);
		// Both requests use the same bounds, and their replies arrive independently.
		getStatisticChart(startTime + TIME_START_MIN, endTime + TIME_END_MIN);
		vehicleBehaviorDetail(startTime + TIME_START_MIN, endTime + TIME_END_MIN);
	}

	private String getVehicleId() {
		// When there is no default car, the id is empty. Both requests are then skipped, and the
		// fields keep whatever they showed before.
		if (MyApplication.getDefaultCar() != null) {
			return MyApplication.getDefaultCar().objId;
		}
		return "";
	}

	private void getStatisticChart(String startTime, String endTime) {
		String vehicleId = getVehicleId();
		if (!TextUtils.isEmpty(vehicleId)) {
			// Each progress indicator is tagged with its request name, the same name netPost uses.
			showProgressHUD("", "vehicleFuelAna4day");
			String param = PackagePostData.vehicleFuelAna4day(startTime, endTime, vehicleId);
			netPost("vehicleFuelAna4day", param, VehicleFuelAna4dayBean.class);
		}
	}

	private void vehicleBehaviorDetail(String startTime, String endTime) {
		String vehicleId = getVehicleId();
		if (!TextUtils.isEmpty(vehicleId)) {
			showProgressHUD("", "vehicleBehaviorDetail");
			String param = PackagePostData.vehicleBehaviorDetail(vehicleId, startTime, endTime);
			netPost("vehicleBehaviorDetail", param, VehicleBehaviorDetailBean.class);
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		// The names checked here must match the names given to netPost.
		if ("vehicleFuelAna4day".equals(msg.threadName)) {
			VehicleFuelAna4dayBean bean = (VehicleFuelAna4dayBean) msg.responsebean;
			// Mileage is parsed as a float, so "12.50" displays as "12.5". The other figures are
			// shown exactly as received.
			if (CheckUtil.isStringEmpty(bean.detail.totalMileAge)) {
				tv_drlc.setText("--");
			} else {
				tv_drlc.setText("" + Float.parseFloat(bean.detail.totalMileAge));
			}
			tv_yhl.setText(bean.detail.totalFuelAge);
			tv_ckyf.setText(bean.detail.fuelCost);
			tv_pjhyl.setText(bean.detail.averageFuel);
			tv_pjcs.setText(bean.detail.averageSpeed);
			tv_xssj.setText(bean.detail.duration);
		} else if ("vehicleBehaviorDetail".equals(msg.threadName)) {
			VehicleBehaviorDetailBean bean = (VehicleBehaviorDetailBean) msg.responsebean;
			accelerationText.setText(bean.detail.hAccelerateTimes);
			decelerationText.setText(bean.detail.hDecelerateTimes);
			brakesText.setText(bean.detail.hBrakeTimes);
			turningText.setText(bean.detail.hSwerveTimes);
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		// Only the group whose request failed is reset to "--", and the other group keeps its
		// values.
		if ("vehicleFuelAna4day".equals(msg.threadName)) {
			tv_drlc.setText("--");
			tv_yhl.setText("--");
			tv_ckyf.setText("--");
			tv_pjhyl.setText("--");
			tv_pjcs.setText("--");
			tv_xssj.setText("--");
		} else if ("vehicleBehaviorDetail".equals(msg.threadName)) {
			accelerationText.setText("--");
			decelerationText.setText("--");
			brakesText.setText("--");
			turningText.setText("--");
		}
	}
}
