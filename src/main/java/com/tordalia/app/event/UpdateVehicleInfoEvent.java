package com.tordalia.app.event;

/**
 * Posted after the car's basic data was edited: carries its new plate number and name.
 */
public class UpdateVehicleInfoEvent {

	public String lpno;
	public String idName;

	public UpdateVehicleInfoEvent(String lpno, String idName) {
		this.lpno = lpno;
		this.idName = idName;
	}
}
