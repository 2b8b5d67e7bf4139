/*
 * Keeps one process-wide holder for a ReportListDataBean so one screen can store report list data
 * and another read it later; the getter returns null until the setter has run.
 */
package com.tordalia.vhr.event;

import com.tordalia.vhr.bean.ReportListDataBean;

public class ReportListEvent {
	private ReportListDataBean mReportListDataBean;
	private static ReportListEvent mReportListEvent;
	private ReportListEvent(){};
	/**
	 * Builds the instance lazily under a class lock so concurrent first calls share one object.
	 */
	public static ReportListEvent getInstance(){
		synchronized (ReportListEvent.class) {
			if(mReportListEvent==null){
				mReportListEvent=new ReportListEvent();
			}
		}
		return mReportListEvent;
	}
	public void setReportListEvent(ReportListDataBean mReportListDataBean){
		this.mReportListDataBean=mReportListDataBean;
	}
	public ReportListDataBean getReportListEvent(){
		return mReportListDataBean;
	}
}
