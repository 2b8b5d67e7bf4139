/*
 * Shows one month's fuel cost. It takes the month string and the statistics bean from the hosting
 * StatisticsChartActivity and turns each day entry into a StatisticData with a parsed date and
 * cost. It then prints the month total and adds a fuel-cost BarChart view to the container. Any
 * exception while building the data falls through to drawing the chart with an empty data list, so
 * the container still gets a chart view.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.StatisticsChartBean;
import com.tordalia.app.chart.BarChart;
import com.tordalia.app.ui.activity.StatisticsChartActivity;
import com.tordalia.app.ui.base.BaseFragment;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

//油费
public class FuelCostFragment extends BaseFragment {
	private TextView month_total_cost;
	private LinearLayout fuelCostChartContainer;
	/**
	 * The chart view now in the container, kept so it can be removed before a new one is added.
	 */
	View fuelCost;
	/**
	 * Month total; it stays 0 when the bean can't supply it.
	 */
	double totalCost = 0;
	StatisticsChartBean statisticsChartBean;
	String month;
	int type;
	private ArrayList<StatisticsChartActivity.StatisticData> datas;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.statistics_charts4, container, false);
		fuelCostChartContainer = (LinearLayout) v.findViewById(R.id.fuelCostChartContainer);
		month_total_cost = (TextView) v.findViewById(R.id.month_total_cost);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Drops the chart left by an earlier pass so that a second onActivityCreated doesn't stack
		// two charts in the container.
		if(fuelCostChartContainer!=null){
			fuelCostChartContainer.removeView(fuelCost);
		}
		StatisticsChartActivity activity = (StatisticsChartActivity)getActivity();
		month = activity.getCurrentMonth();
		statisticsChartBean = activity.getStatisticsChartBean();
		showAverageFuelChart();
}
	public void showAverageFuelChart(){
		SimpleDateFormat formater ;
		BarChart fuelBarChart ;
		try{
			formater = new SimpleDateFormat("yyyy-MM-dd");
			ArrayList<StatisticsChartBean.StatisticsChart> statisticsChartList = statisticsChartBean.detail.dayList;
			DecimalFormat decimalFormater = new DecimalFormat("########0.0");
			datas = new ArrayList<StatisticsChartActivity.StatisticData>();
			// Placeholder that stays if the month has no day entries or the code below throws
			// before the total is set.
			month_total_cost.setText(R.string.unknow);
			try {
				totalCost = statisticsChartBean.detail.getFuelCost();
			} catch (Exception e) {
				totalCost = 0;
			}
			for( StatisticsChartBean.StatisticsChart statisticsChart : statisticsChartList){
				StatisticsChartActivity.StatisticData data = new StatisticsChartActivity.StatisticData();
				// Days must be in yyyy-MM-dd form; a day that fails to parse throws ParseException
				// and sends control to the outer catch, which drops every entry.
				data.day = formater.parse(statisticsChart.day);
				try {
					data.fuelCost = statisticsChart.getFuelCost();
				} catch (Exception e) {
					data.fuelCost = 0;
				}
				datas.add(data);
			}
			// For example, three day entries with a total of 42.36 show "42.4" followed by the
			// currency string; an empty list only shows a toast, and the empty chart is still
			// drawn.
			if(statisticsChartList.size()>0){
				month_total_cost.setText(decimalFormater.format(totalCost)+getString(R.string.yuan));
			}else{
				Toast.makeText(getActivity(), getActivity().getString(R.string.no_month_data), Toast.LENGTH_SHORT).show();
			}
			fuelBarChart = new BarChart();
			// The month string plus "-01" gives the first day of the month, which is passed to the
			// chart together with the day data.
			fuelCost = fuelBarChart.execute(getActivity(), datas, formater.parse(month+"-01"), BarChart.BarType.fuelCost);
			fuelCostChartContainer.addView(fuelCost, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		catch(Exception e){
			formater = new SimpleDateFormat("yyyy-MM");
			fuelBarChart = new BarChart();
			// Anything collected before the failure is discarded, and an empty chart is drawn so
			// the container isn't left blank.
			datas = new ArrayList<StatisticsChartActivity.StatisticData>();
			Date date = null;
			try {
				date = formater.parse(month+"-01");
			} catch (ParseException e1) {
				// If the month can't be parsed, the chart is built with a null date.
				e1.printStackTrace();
			}
			fuelCost = fuelBarChart.execute(getActivity(), datas, date , BarChart.BarType.fuelCost);
			fuelCostChartContainer.addView(fuelCost, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}
}
