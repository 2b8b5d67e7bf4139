/*
 * Holds one rescue order's full record under detail as strings. This covers reporter and vehicle
 * data, addresses, accident description and up to four images, and insurance and invoice data. It
 * also covers money, refund and emptying fees, timestamps, status, evaluation and technician
 * contact.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class RescueOrderBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public String transId;
		public String recId;
		/**
		 * The name lpo is kept as it stands; RescueOrderListBean uses the same name.
		 */
		public String lpo;
		public String reporterName;
		public String reporterMobile;
		public String rescueName;
		public String brandName;
		public String vehicleProduct;
		public String seatNum;
		public String rescueAddress;
		public String destination;
		public String simpleDestination;
		public String accidentDesc;
		public String insuranceCompany;
		public String policyNo;
		public String invoiceId;
		/**
		 * accidentImg1 to accidentImg4 are separate fields, so a missing image is a null field,
		 * not a shorter list.
		 */
		public String accidentImg1;
		public String accidentImg2;
		public String accidentImg3;
		public String accidentImg4;
		/**
		 * orderMoney, emptyingFee and refundMoney are text and must be parsed before arithmetic.
		 */
		public String orderMoney;
		public String invoiceType;
		public String email;
		public String invoiceAddress;
		public String invoiceHead;
		public String invoiceRecipient;
		public String invoiceMobile;
		public String caseId;
		public String createAt;
		public String orderStatus;
		public String completeAt;
		public String cancelAt;
		public String emptyingFee;
		public String refundMoney;
		public String refundAt;
		public String evaluation;
		public String technicianName;
		public String technicianMobile;
		public String electronicInvoice;
		public String applyReason;
		public String vin;
	}
}
