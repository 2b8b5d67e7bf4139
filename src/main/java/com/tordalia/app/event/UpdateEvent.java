package com.tordalia.app.event;

/**
 * Posted when an order changed (paid, cancelled): carries the change flag and the order id.
 */
public class UpdateEvent {

	public String flag;
	public String orderID;

	public UpdateEvent(String flag, String orderID) {
		this.flag = flag;
		this.orderID = orderID;
	}
}
