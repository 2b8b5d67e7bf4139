package com.tordalia.vhr.event;

import com.tordalia.vhr.bean.ReportListDataBean;

/**
 * Single shared holder that passes a ReportListDataBean from the setter to later readers. The
 * getter returns null until a value is set, and the last value set stays.
 */
public class ReportListEvent {
	private ReportListDataBean mVehicleExamBean;
	private static ReportListEvent mVehicleExamEvent;
	private ReportListEvent(){};
	public static ReportListEvent getInstance(){
		synchronized (ReportListEvent.class) {
			if(mVehicleExamEvent==null){
				mVehicleExamEvent=new ReportListEvent();
			}
		}
		return mVehicleExamEvent;
	}
	public void setVehicleExamEvent(ReportListDataBean mVehicleExamBean){
		this.mVehicleExamBean=mVehicleExamBean;
	}
	public ReportListDataBean getVehicleExamEvent(){
		return mVehicleExamBean;
	}
}
