/*
 * Backend answer of an order-payment request, its PayInfo under detail.
 */
package com.tordalia.roadlens.entity;

public class PayInfoEntity extends SuperInfo {
	public PayInfo detail;
}
