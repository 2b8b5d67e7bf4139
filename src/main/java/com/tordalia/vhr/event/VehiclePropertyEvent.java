/*
 * Process-wide holder for one VehiclePropertyDataList, so data stored by one part of the app can
 * be read by another through getInstance; the getter returns null until a list has been set.
 */
package com.tordalia.vhr.event;

import com.tordalia.vhr.bean.VehiclePropertyDataList;

public class VehiclePropertyEvent {
	
	private static VehiclePropertyEvent mVehiclePropertyEvent;
	private VehiclePropertyDataList mVehiclePropertyDataList;
	
	private  VehiclePropertyEvent(){};
	/**
	 * Lazily creates the one instance under a class lock.
	 */
	public static VehiclePropertyEvent getInstance(){
		synchronized (VehiclePropertyEvent.class) {
			if(mVehiclePropertyEvent==null){
				mVehiclePropertyEvent=new VehiclePropertyEvent();
			}
		}
		return mVehiclePropertyEvent;
	}
	/**
	 * Replaces any earlier list; passing null clears it.
	 */
	public void setVehiclePropertyDataList(VehiclePropertyDataList vehiclePropertyDataList){
		this.mVehiclePropertyDataList=vehiclePropertyDataList;
	}
	public VehiclePropertyDataList getVehiclePropertyDataList(){
		return mVehiclePropertyDataList;
	}
}
