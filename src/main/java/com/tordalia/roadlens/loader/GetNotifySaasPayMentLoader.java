/*
 * Sends an order id and a payment result code, both given at construction, to the platform's
 * order-payment command and returns the bare SuperInfo reply. The code is passed through
 * unchecked; values other than "1" and "3" are not rejected here.
 */
package com.tordalia.roadlens.loader;

import android.content.Context;

import com.tordalia.roadlens.entity.SuperInfo;
import com.tordalia.roadlens.manager.NetManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the platform how the payment of an order ended (appUpdateOrderPayment); payment "1"
 * paid, "3" failed.
 */
public class GetNotifySaasPayMentLoader extends RoadLensLoader<SuperInfo> {
	private final String orderId;
	private final String payment;

	public GetNotifySaasPayMentLoader(Context context, String orderId, String payment) {
		super(context);
		this.orderId = orderId;
		this.payment = payment;
	}

	@Override
	protected SuperInfo load() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		params.put("payment", payment);
		return NetManager.doPost(NetManager.CMD_NOTIFY_SAAS_PAYMENT, params, SuperInfo.class);
	}
}
