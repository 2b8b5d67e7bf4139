/*
 * Backend answer carrying one FlowBuy as its detail after the SuperInfo head.
 */
package com.tordalia.roadlens.entity;

public class FlowBuyEntity extends SuperInfo {
	public FlowBuy detail;
}
