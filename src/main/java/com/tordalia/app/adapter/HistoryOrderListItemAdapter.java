/*
 * Shows each service payment as a simple row through SimpleRows: the package name, then the
 * creation time and order id, then the fee.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tordalia.app.bean.OrderPaymentListBean;

import java.util.List;

/**
 * Rows of the service payment history: package, time and order number, amount.
 */
public class HistoryOrderListItemAdapter extends ListDataAdapter<OrderPaymentListBean.OrderPaymentInfo> {

	public HistoryOrderListItemAdapter(Context context) {
		super(context);
	}

	public HistoryOrderListItemAdapter(Context context, List<OrderPaymentListBean.OrderPaymentInfo> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleRows.Holder holder = SimpleRows.holder(mContext, convertView);
		OrderPaymentListBean.OrderPaymentInfo item = getItem(position);
		// The creation time and order id share the second slot, joined by two spaces.
		SimpleRows.bind(holder, 0, SimpleRows.str(item.packageName), SimpleRows.str(item.createTime) + "  " + SimpleRows.str(item.orderId), SimpleRows.str(item.fee));
		return SimpleRows.rowOf(holder);
	}
}
