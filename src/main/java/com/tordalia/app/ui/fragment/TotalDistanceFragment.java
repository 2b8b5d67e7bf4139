/*
 * Draws a monthly mileage bar chart, with labels for total and daily-average mileage, from data
 * held by the hosting StatisticsChartActivity. onActivityCreated removes any earlier chart view,
 * then reads the month and the server reply from the activity. It then calls showTotalDistance,
 * which turns each day entry into a StatisticData and hands the list to BarChart. Any exception
 * while the chart is being built falls back to an empty chart for the same month.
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
import com.tordalia.app.ui.activity.StatisticsChartActivity.StatisticData;
import com.tordalia.app.ui.base.BaseFragment;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TotalDistanceFragment extends BaseFragment  {
	LinearLayout mileChartContainer; // 里程表容器
	View mileChart; // 里程表图形视图
	/**
	 * Filled from the reply in showTotalDistance; it falls back to 0 when the getter throws.
	 */
	double avgMile = 0;
	double totalMile = 0; 
	private TextView tv_MonthTtotaMileage;
	private TextView tv_DayAvgMileage;
	String month; 
	StatisticsChartBean statisticsChartBean;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.statistics_charts2, container, false);
		mileChartContainer = (LinearLayout) v.findViewById(R.id.mileChartContainer);
		tv_MonthTtotaMileage = (TextView) v.findViewById(R.id.month_total_mileage);
		tv_DayAvgMileage = (TextView) v.findViewById(R.id.day_avg_mileage);
	
		return v;
	}

	private ArrayList<StatisticData> datas;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 避免重复添加统计图
		if (mileChartContainer != null)
			mileChartContainer.removeView(mileChart);

		// The cast requires this fragment to be hosted by StatisticsChartActivity. month is
		// expected as yyyy-MM, since "-01" is appended to parse the first day of the month.
		StatisticsChartActivity activity = (StatisticsChartActivity) getActivity();
		month = activity.getCurrentMonth(); // 取出图形需要显示的月份
		statisticsChartBean = activity.getStatisticsChartBean(); // 取出服务器返回的数据，下同
		
		showTotalDistance();
	}

	/**
	 * 计算总里程数据统计信息
	 */
	public void showTotalDistance() {
		SimpleDateFormat formater;
		try {
			formater = new SimpleDateFormat("yyyy-MM-dd");
			DecimalFormat decimalFormater = new DecimalFormat("########0.0");
			
			//天列表
			ArrayList<StatisticsChartBean.StatisticsChart> statisticsChartList = statisticsChartBean.detail.dayList;

			datas = new ArrayList<StatisticData>();

			
			// Both labels start as unknown and get real values only when the day list is
			// non-empty.
			tv_MonthTtotaMileage.setText(R.string.unknow);
			tv_DayAvgMileage.setText(R.string.unknow);
			
			try {
				totalMile = statisticsChartBean.detail.getMile();
			} catch (Exception e) {
				totalMile = 0.0;
			}
			try {
				avgMile = statisticsChartBean.detail.getDayMile();
			} catch (Exception e) {
				avgMile = 0.0;
			}
			for (StatisticsChartBean.StatisticsChart statisticsChart : statisticsChartList) {
				StatisticData data = new StatisticData();
				data.day = formater.parse(statisticsChart.day);
				try{
					// A day whose mileage can't be read is charted as 0.0 rather than dropped, so
					// every entry in dayList keeps its bar.
					data.dayMile = statisticsChart.getDayMile();
				}catch(Exception e){
					data.dayMile = 0.0;
				}
				datas.add(data);
				
			}

			if (statisticsChartList.size() > 0) {
				// The pattern keeps one decimal place: a total of 123.46 is shown as "123.5 KM".
				tv_MonthTtotaMileage.setText(decimalFormater.format(totalMile) + " KM");
				tv_DayAvgMileage.setText(decimalFormater.format(avgMile) + " KM");
			}else{
				Toast.makeText(getActivity(), R.string.no_month_data, Toast.LENGTH_SHORT).show();
			}

			BarChart mileBarChart = new BarChart();
			mileChart = mileBarChart.execute(this.getActivity(), datas, formater.parse(month+"-01"), BarChart.BarType.Mile);
			mileChartContainer.addView(mileChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		} catch (Exception e) {
			// Handles any failure above, such as a missing reply or a day that can't be parsed, by
			// charting an empty list for the month. The yyyy-MM pattern parses only the leading
			// part of month plus "-01". If that parse fails, BarChart receives a null date.
			formater = new SimpleDateFormat("yyyy-MM");
			BarChart mileBarChart = new BarChart();
			datas = new ArrayList<StatisticData>();
			Date date=null;
			try {
				date=formater.parse(month + "-01");
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			mileChart = mileBarChart.execute(this.getActivity(), datas, date, BarChart.BarType.Mile);
			mileChartContainer.addView(mileChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

}
