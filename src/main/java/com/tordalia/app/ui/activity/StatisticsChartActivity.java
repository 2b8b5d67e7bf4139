/*
 * Loads two monthly summaries for the default car and shows them on tabbed chart pages. loadMonth
 * resets both beans, sets pending to 2 and posts both requests. uiSuccess stores each bean by
 * thread name. uiFinish counts the replies down and rebuilds the page when the count reaches zero.
 * getCurrentMonth and the two bean getters are public, and both beans are null while a month loads
 * or after its request fails. The month is kept in monthCal, which the arrow buttons step and
 * which cannot go past the present month.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.StatisticsChartBean;
import com.tordalia.app.bean.VehicleFourEmerSummaryChartBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.FuelCostFragment;
import com.tordalia.app.ui.fragment.TotalDistanceFragment;
import com.tordalia.app.ui.fragment.TotalFourAcuteFragment;
import com.tordalia.app.ui.fragment.TotalOilConsumptionFragment;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Monthly statistics of the default car: mileage, fuel, fuel cost and the four sudden events
 * (acceleration, braking, deceleration, turns), one chart page each. The month is stepped with
 * the arrows; each month asks for "vehicleSummary" and "vehicleFourEmerSummary", and the page on
 * show is built anew once both answers are in, since the pages read the data when they start.
 */
public class StatisticsChartActivity extends BaseActivtiy implements View.OnClickListener {

	/** One day's values for a bar of BarChart. */
	public static class StatisticData {
		public Date day;
		public double dayMile;
		public double dayFuel;
		public double fuelCost;
	}

	private static final String NET_SUMMARY = "vehicleSummary";
	private static final String NET_FOUR = "vehicleFourEmerSummary";

	/**
	 * The label, the request and the check against today all use this format, so they share the
	 * same yyyy-MM text.
	 */
	private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
	/**
	 * Starts at the present moment. Only its year and month are read, and only whole-month steps
	 * change it.
	 */
	private final Calendar monthCal = Calendar.getInstance();
	private StatisticsChartBean statisticsChartBean;
	private VehicleFourEmerSummaryChartBean vehicleFourEmerChartBean;
	private String vehicleId;
	/**
	 * Number of replies still awaited for the month on show. It is set to 2 for each load and
	 * counted down in uiFinish.
	 */
	private int pending;
	private TextView tv_month;
	private View btn_next;
	private RadioGroup rg_tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics_chart);
		setTitles(R.string.menu_fuelcount);
		CarInfo car = MyApplication.getDefaultCar();
		// Null without a default car. loadMonth then shows a page with no data and sends nothing.
		vehicleId = car == null ? null : car.objId;

		tv_month = (TextView) findViewById(R.id.tv_statistics_month);
		findViewById(R.id.btn_statistics_prev).setOnClickListener(this);
		btn_next = findViewById(R.id.btn_statistics_next);
		btn_next.setOnClickListener(this);
		rg_tabs = (RadioGroup) findViewById(R.id.rg_statistics_tabs);
		rg_tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showPage();
			}
		});
		loadMonth();
	}

	/** The month on show, as "yyyy-MM". */
	public String getCurrentMonth() {
		return monthFormat.format(monthCal.getTime());
	}

	public StatisticsChartBean getStatisticsChartBean() {
		return statisticsChartBean;
	}

	public VehicleFourEmerSummaryChartBean getVehicleFourEmerChartBean() {
		return vehicleFourEmerChartBean;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_statistics_prev) {
			// Calendar.add carries into the year, so stepping back from month 0 (January) lands on
			// month 11 of the year before.
			monthCal.add(Calendar.MONTH, -1);
			loadMonth();
		} else if (id == R.id.btn_statistics_next) {
			// No month after the current one.
			if (!isCurrentMonth()) {
				monthCal.add(Calendar.MONTH, 1);
				loadMonth();
			}
		}
	}

	private boolean isCurrentMonth() {
		// Compared as yyyy-MM text, so any moment in the same month counts as the present month.
		return getCurrentMonth().equals(monthFormat.format(new Date()));
	}

	private void loadMonth() {
		String month = getCurrentMonth();
		tv_month.setText(month);
		// The next arrow is off on the present month, and onClick checks this again.
		btn_next.setEnabled(!isCurrentMonth());
		// Cleared before posting so a page shown during the load, or after a failed request, finds
		// null and not the previous month's data.
		statisticsChartBean = null;
		vehicleFourEmerChartBean = null;
		if (TextUtils.isEmpty(vehicleId)) {
			showPage();
			return;
		}
		// Set before either post so both replies count down from 2.
		pending = 2;
		// One progress dialog, under the summary's name, covers both requests. uiFinish closes it
		// once both have finished.
		showProgressHUD("", NET_SUMMARY);
		netPost(NET_SUMMARY, PackagePostData.getMonthStatistics(vehicleId, month), StatisticsChartBean.class);
		netPost(NET_FOUR, PackagePostData.getMonthVehicleFourEmerSummary(vehicleId, month), VehicleFourEmerSummaryChartBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if (NET_SUMMARY.equals(msg.threadName)) {
			// A failed request leaves this bean at the null set by loadMonth.
			statisticsChartBean = (StatisticsChartBean) (Object) msg.responsebean;
		} else if (NET_FOUR.equals(msg.threadName)) {
			vehicleFourEmerChartBean = (VehicleFourEmerSummaryChartBean) (Object) msg.responsebean;
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
		if (NET_SUMMARY.equals(msg.threadName) || NET_FOUR.equals(msg.threadName)) {
			pending--;
			// Counts down whether or not a reply succeeded. For example, the summary finishing
			// takes the count from 2 to 1 and the four-event reply takes it to 0, so the page is
			// rebuilt once.
			if (pending <= 0) {
				dissmisProgressHUD();
				showPage();
			}
		}
	}

	/** Puts a new page for the checked tab in the container, so it reads the current data. */
	private void showPage() {
		// Replies can arrive after the screen starts closing, and then no fragment transaction is
		// made.
		if (isFinishing()) {
			return;
		}
		Fragment page;
		int checked = rg_tabs.getCheckedRadioButtonId();
		if (checked == R.id.rb_statistics_fuel) {
			page = new TotalOilConsumptionFragment();
		} else if (checked == R.id.rb_statistics_cost) {
			page = new FuelCostFragment();
		} else if (checked == R.id.rb_statistics_four) {
			page = new TotalFourAcuteFragment();
		} else {
			// Mileage is shown for its own tab and whenever no other tab is checked.
			page = new TotalDistanceFragment();
		}
		// A new instance reads the current beans when it starts, which is how a month change
		// reaches the page. commitAllowingStateLoss lets a reply that arrives after state is saved
		// still swap the page.
		getSupportFragmentManager().beginTransaction().replace(R.id.statistics_container, page).commitAllowingStateLoss();
	}
}
