/*
 * Shows one month of daily fuel use as a bar chart, with the month total and the daily average
 * above it. onActivityCreated takes the month and the StatisticsChartBean from the host
 * StatisticsChartActivity and calls showTotalOilConsumption. That method turns each day into a
 * StatisticData and hands the list to BarChart.execute, and the view it returns is placed in
 * fuelChartContainer. Any exception on that path falls back to an empty chart for the same month.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.StatisticsChartBean;
import com.tordalia.app.chart.BarChart;
import com.tordalia.app.chart.BarChart.BarType;
import com.tordalia.app.ui.activity.StatisticsChartActivity;
import com.tordalia.app.ui.activity.StatisticsChartActivity.StatisticData;
import com.tordalia.app.ui.base.BaseFragment;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TotalOilConsumptionFragment extends BaseFragment {
    /**
     * Kept so that a later onActivityCreated can remove the chart view this fragment added.
     */
    View fuelChart;
    LinearLayout fuelChartContainer;
    private ArrayList<StatisticData> datas;
    String month;
    
    private TextView tv_MonthTotalOil;
    private TextView tv_DayAvgOil;

    double totalFuel=0;
    double avgFuel=0;
    StatisticsChartBean statisticsChartBean;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	View v = inflater.inflate(R.layout.statistics_charts3, container, false);

	fuelChartContainer = (LinearLayout) v.findViewById(R.id.fuelChartContainer);
	
	tv_MonthTotalOil = (TextView) v.findViewById(R.id.month_total_oil);
	tv_DayAvgOil = (TextView) v.findViewById(R.id.day_avg_oil);
	
	
	return v;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);

	if(fuelChartContainer!=null){
	    // Removes the chart added by an earlier run, so repeated calls do not stack charts in the
	    // container.
	    fuelChartContainer.removeView(fuelChart);
	}

	StatisticsChartActivity activity = (StatisticsChartActivity)getActivity();
	month = activity.getCurrentMonth();
	statisticsChartBean = activity.getStatisticsChartBean();
	showTotalOilConsumption();
    }

    private void showTotalOilConsumption(){
	   SimpleDateFormat formater = null;

	   try {
	     formater = new SimpleDateFormat("yyyy-MM-dd");
	     final DecimalFormat decimalFormater =new DecimalFormat( "########0.0" );
	      ArrayList<StatisticsChartBean.StatisticsChart> statisticsChartList=statisticsChartBean.detail.dayList;
	      datas = new ArrayList<StatisticData>();

	        // Both labels start as the unknown text and are replaced only when the month has days.
	        tv_MonthTotalOil.setText(R.string.unknow);
	        tv_DayAvgOil.setText(R.string.unknow);
	        
	        try {
	            // If either getter throws, its value stays at 0 rather than aborting the chart.
	            totalFuel=statisticsChartBean.detail.getFuel();
	        } catch (Exception e1) {
	            totalFuel=0;
	        }
	        try {
	            avgFuel=statisticsChartBean.detail.getDayFuel();
	        } catch (Exception e1) {
	            avgFuel=0;
	        }
	      for (StatisticsChartBean.StatisticsChart statisticsChart : statisticsChartList) {
	          StatisticData data=new StatisticData();
	          // A day not in yyyy-MM-dd form throws ParseException, which jumps to the outer catch
	          // and discards the whole list.
	          data.day=formater.parse(statisticsChart.day);
	          
	          try {
	              data.dayFuel=statisticsChart.getDayFuel();
	          } catch (Exception e) {
	              data.dayFuel=0;
	          }
	          
	        datas.add(data);
	      }

	      if (statisticsChartList.size() > 0) {
		// Values show with one decimal place: a total of 12.36 shows as "12.4 L", and 0 shows as
		// "0.0 L".
		tv_MonthTotalOil.setText(decimalFormater.format(totalFuel)+" L");
		tv_DayAvgOil.setText(decimalFormater.format(avgFuel)+" L");
	      } else {

		Toast.makeText(getActivity(), R.string.no_month_data,
			Toast.LENGTH_SHORT).show();
	      }

	      BarChart fuelBarChart = new BarChart();
	      // month is yyyy-MM, so appending -01 gives the first day of the month as the chart's
	      // start date. addView is the try block's last step, so the catch never adds a second
	      // chart.
	      fuelChart = fuelBarChart.execute(getActivity(), datas, formater.parse(month+"-01"),BarType.Fuel);
	      
	      fuelChartContainer.addView(fuelChart, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	  } catch (Exception e) {
	      // The yyyy-MM pattern parses the leading year and month and ignores the trailing -01,
	      // which gives the same first-of-month date. The chart is then drawn with no data, and
	      // the labels are not touched here.
	      formater = new SimpleDateFormat("yyyy-MM");
	      
	      BarChart fuelBarChart = new BarChart();
	      datas=new ArrayList<StatisticData>();
	         Date date = null;
		try {
		    date = formater.parse(month+"-01");
		} catch (ParseException e1) {
		    e1.printStackTrace();
		}
	      fuelChart = fuelBarChart.execute(getActivity(), datas,date, BarType.Fuel);
	      fuelChartContainer.addView(fuelChart, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	  }

    }

}
