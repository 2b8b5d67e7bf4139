package com.tordalia.roadlens.entity;

import java.io.Serializable;

/**
 * Detail of an order-payment request: the order and the payment system's id for it.
 */
public class PayInfo implements Serializable {
	public String orderId;
	public String paymentSystemId;
	public String price;
	public String payChannel;
}
