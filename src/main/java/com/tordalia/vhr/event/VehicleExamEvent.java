/*
 * Process-wide holder for the latest VehicleExamBean, reached through getInstance; each set
 * replaces the earlier bean and the getter gives null before any set.
 */
package com.tordalia.vhr.event;

import com.tordalia.vhr.bean.VehicleExamBean;

public class VehicleExamEvent {

	private VehicleExamBean mVehicleExamBean;
	private static VehicleExamEvent mVehicleExamEvent;
	private VehicleExamEvent(){};
	/**
	 * Lazily builds the single instance, locking on the class so two first callers cannot each
	 * create one.
	 */
	public static VehicleExamEvent getInstance(){
		synchronized (VehicleExamEvent.class) {
			if(mVehicleExamEvent==null){
				mVehicleExamEvent=new VehicleExamEvent();
			}
		}
		return mVehicleExamEvent;
	}
	public void setVehicleExamEvent(VehicleExamBean mVehicleExamBean){
		this.mVehicleExamBean=mVehicleExamBean;
	}
	public VehicleExamBean getVehicleExamEvent(){
		return mVehicleExamBean;
	}
}
