/*
 * Shows the daily counts of four event kinds for one month as a chart drawn by a local HTML page
 * in a WebView. onActivityCreated takes the month and the summary bean from the host
 * StatisticsChartActivity, fills fourEmerDataChartList, then loads the English or the default
 * page. The page reads its data back by calling the @JavascriptInterface getters on this fragment,
 * which it sees under the name "highcharts". Every getter walks the same list, so index i of each
 * series and of the date labels refers to the same day.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.VehicleFourEmerSummaryChartBean;
import com.tordalia.app.bean.VehicleFourEmerSummaryChartBean.FourEmerData;
import com.tordalia.app.ui.activity.StatisticsChartActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.LanguageUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;

@SuppressWarnings("unused")
public class TotalFourAcuteFragment extends BaseFragment {
	WebView mChart;
	String month;

	TextView chartName;
	/**
	 * Shared by all the JavaScript getters; it is filled before loadUrl is called, so it is in
	 * place by the time the page asks for data.
	 */
	private ArrayList<FourEmerData> fourEmerDataChartList;

	VehicleFourEmerSummaryChartBean vehicleFourEmerChartBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.statistics_charts5, container, false);
		mChart = (WebView) v.findViewById(R.id.total_fouracute_chart);
		// JavaScript must be on for the page to run and to call the bridge added below; wide
		// viewport with overview mode fits the page to the view width.
		mChart.getSettings().setJavaScriptEnabled(true);
		mChart.getSettings().setUseWideViewPort(true);
		mChart.getSettings().setLoadWithOverviewMode(true);
		mChart.setVerticalScrollBarEnabled(false);
		mChart.setWebChromeClient(new WebChromeClient() {});
		// Only methods marked @JavascriptInterface can be reached from page script, where this
		// object appears as window.highcharts.
		mChart.addJavascriptInterface(TotalFourAcuteFragment.this, "highcharts");

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast requires this fragment to be hosted by StatisticsChartActivity.
		StatisticsChartActivity activity = (StatisticsChartActivity) getActivity();
		month = activity.getCurrentMonth();
		vehicleFourEmerChartBean = activity.getVehicleFourEmerChartBean();
		showTotalFourAcuteChart();
	}

	private void showTotalFourAcuteChart() {
		// A missing bean or day list is handled like an empty month rather than failing.
		if (vehicleFourEmerChartBean != null
				&& vehicleFourEmerChartBean.detail.dayList != null) {
			fourEmerDataChartList = vehicleFourEmerChartBean.detail.dayList;
		} else {
			fourEmerDataChartList = new ArrayList<FourEmerData>();
		}

		if (fourEmerDataChartList.size() > 0) {
			if (LanguageUtils.getLanguageEnglish()) {// 如果为英文环境
				mChart.loadUrl("file:///android_asset/html/en_fourHurryDataChart.html");
			} else {
				mChart.loadUrl("file:///android_asset/html/fourHurryDataChart.html");
			}
		} else {
			// For an empty month, one placeholder day with every count at -50 is added, so each
			// series still holds one value; FourEmerData is an inner class, which is why an outer
			// bean is created first.
			FourEmerData defaultBean = new VehicleFourEmerSummaryChartBean().new FourEmerData();
			defaultBean.day = "";
			defaultBean.rapidAccNum = -50 + "";
			defaultBean.rapidDecNum = -50 + "";
			defaultBean.brakeNum = -50 + "";
			defaultBean.turnNum = -50 + "";

			fourEmerDataChartList.add(defaultBean);
			if (LanguageUtils.getLanguageEnglish()) {// 如果为英文环境
				mChart.loadUrl("file:///android_asset/html/en_fourHurryDataChart.html");
			} else {
				mChart.loadUrl("file:///android_asset/html/fourHurryDataChart.html");
			}
		}

	}

	@JavascriptInterface
	public String getChartValue1() {
		JSONArray ja = new JSONArray();

		for (int i = 0; i < fourEmerDataChartList.size(); i++) {
			// Counts are stored as strings, and Integer.valueOf throws NumberFormatException for
			// any that is not a plain integer, so each count must hold digits only.
			ja.put(Integer.valueOf(fourEmerDataChartList.get(i).rapidAccNum));
		}
		return ja.toString();
	}

	@JavascriptInterface
	public String getChartValue2() {
		JSONArray ja = new JSONArray();

		for (int i = 0; i < fourEmerDataChartList.size(); i++) {
			ja.put(Integer.valueOf(fourEmerDataChartList.get(i).rapidDecNum));
		}
		return ja.toString();
	}
	
	@JavascriptInterface
	public String getChartValue3() {
		JSONArray ja = new JSONArray();

		for (int i = 0; i < fourEmerDataChartList.size(); i++) {
			ja.put(Integer.valueOf(fourEmerDataChartList.get(i).brakeNum));
		}
		return ja.toString();
	}

	@JavascriptInterface
	public String getChartValue4() {
		JSONArray ja = new JSONArray();

		for (int i = 0; i < fourEmerDataChartList.size(); i++) {
			ja.put(Integer.valueOf(fourEmerDataChartList.get(i).turnNum));
		}
		return ja.toString();
	}


	// 趋势图中横坐标对应的日期
	@JavascriptInterface
	public String getDateList() {
		JSONArray ja = new JSONArray();
		// Each yyyy-MM-dd day becomes its two-digit day of month, so the 7th yields "07". A day
		// that fails to parse is logged and skipped, which leaves this array shorter than the
		// value arrays.
		final SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
		final SimpleDateFormat formater2 = new SimpleDateFormat("dd");
		for (int i = 0; i < fourEmerDataChartList.size(); i++) {
			try {
				Date date = formater.parse(fourEmerDataChartList.get(i).day);
				ja.put(formater2.format(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return ja.toString();
	}

	@JavascriptInterface
	public String getMonth() {
		String s = null;
		try {
			// Date.getMonth() is zero-based, hence the +1: a month string ending in -03 gives 2 +
			// 1 = 3, and that int is joined to the resource text as "3" followed by it. On a parse
			// failure the exception is logged and null is returned.
			s = new SimpleDateFormat("yyyy-MM").parse(month).getMonth() + 1
					+ getActivity().getString(R.string.four_data_chart);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}
}
