package com.tordalia.vhr.event;

import com.tordalia.vhr.bean.MonthReportDetailBean;

/**
 * Posted when the month report of the archive has been loaded. One shared instance keeps the
 * last report, so a page created later reads it from getInstance().
 */
public class MonthReportEvent {

	private static MonthReportEvent mInstance;
	private MonthReportDetailBean monthReportDetailBean;

	public static synchronized MonthReportEvent getInstance() {
		if (mInstance == null) {
			mInstance = new MonthReportEvent();
		}
		return mInstance;
	}

	public MonthReportDetailBean getMonthReportDetailBean() {
		return monthReportDetailBean;
	}

	public void setMonthReportDetailBean(MonthReportDetailBean monthReportDetailBean) {
		this.monthReportDetailBean = monthReportDetailBean;
	}
}
