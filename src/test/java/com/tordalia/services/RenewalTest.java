/*
 * Follows the renewal path across five screens, each built from the intent the previous one
 * started: orders, the car's service page, the package list, the payment screen and the order
 * history. The first test pays, then checks that the history, opened with the order's lpno and
 * vehicleId extras, shows exactly one order. The second test pays too, then checks that the
 * billing backend holds this order with status "2" under key 100002. It also checks that the
 * screen still shows the same order id.
 */
package com.tordalia.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.tordalia.app.ui.activity.AllOrderActivity;
import com.tordalia.app.ui.activity.CarSetHasActivity;
import com.tordalia.app.ui.activity.HistoryOrderListActivity;
import com.tordalia.app.ui.activity.OrderPayActivity;
import com.tordalia.app.ui.activity.PaymentPackageListActivity;

/** Service renewal: the single bound car's service, its renewal packages, then the payment screen. */
public class RenewalTest extends ServicesBase {

	@Test
	public void renewalLeadsFromTheCarsServiceToThePackageToPay() throws Exception {
		signIn();
		AllOrderActivity orders = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
		view(orders, "renewal_service_rl").performClick();
		// The car page is started only after a later step, so the test waits for that start before
		// reading the intent.
		settleUntilStarted(orders, CarSetHasActivity.class);
		Intent car = started(orders);
		assertEquals(CarSetHasActivity.class.getName(), car.getComponent().getClassName());

		CarSetHasActivity service = Robolectric.buildActivity(CarSetHasActivity.class, car).setup().get();
		// Gives the car page time to load its service before the renewal button is pressed.
		settle(1500);
		view(service, "bt_xufei").performClick();
		Intent list = started(service);
		assertEquals(PaymentPackageListActivity.class.getName(), list.getComponent().getClassName());

		PaymentPackageListActivity packages = Robolectric.buildActivity(PaymentPackageListActivity.class, list).setup().get();
		ListView lv = view(packages, "lv_package");
		// A ListView's adapter counts its footers too, so package rows exist only once the count
		// exceeds the footers; e.g. 3 items with 1 footer means 2 packages.
		settleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getFooterViewsCount());
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent order = started(packages);
		assertEquals(OrderPayActivity.class.getName(), order.getComponent().getClassName());

		// the payment is started; the billing service answers unpaid, the app reports it failed (2), and the history lists the order
		OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, order).setup().get();
		settleUntil(() -> ((TextView) view(pay, "tv_orderId")).length() > 0);
		view(pay, "btn_pay").performClick();
		// The latest dialog closing is taken as the end of the pay step before the history is
		// opened.
		settleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		HistoryOrderListActivity history = Robolectric.buildActivity(HistoryOrderListActivity.class,
				new Intent().putExtra("lpno", order.getStringExtra("lpno")).putExtra("vehicleId", order.getStringExtra("vehicleId"))).setup().get();
		settleUntil(() -> ((ListView) view(history, "listview")).getAdapter().getCount() > ((ListView) view(history, "listview")).getFooterViewsCount());
		ListView rows = view(history, "listview");
		// Footers are subtracted so only order rows count: one payment made, one row listed.
		assertEquals(1, rows.getAdapter().getCount() - rows.getFooterViewsCount());
	}

	@Test
	public void aCancelledPaymentKeepsItsOrderAndStartsNoOther() throws Exception {
		signIn();
		AllOrderActivity orders = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
		view(orders, "renewal_service_rl").performClick();
		settleUntilStarted(orders, CarSetHasActivity.class);
		CarSetHasActivity service = Robolectric.buildActivity(CarSetHasActivity.class, started(orders)).setup().get();
		// renewal opens the packages once the server has validated the car's service
		settleUntil(() -> view(service, "bt_xufei").performClick() && shadowOf(service).peekNextStartedActivity() != null);
		PaymentPackageListActivity packages = Robolectric.buildActivity(PaymentPackageListActivity.class, started(service)).setup().get();
		ListView lv = view(packages, "lv_package");
		settleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getFooterViewsCount());
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, started(packages)).setup().get();
		TextView orderId = view(pay, "tv_orderId");
		settleUntil(() -> orderId.length() > 0);
		String id = orderId.getText().toString();

		// the billing service answers "cancelled" (2): the app reports the order failed and keeps it
		view(pay, "btn_pay").performClick();
		// Both the recorded status and the closed dialog are awaited, so the asserts below see the
		// final state.
		settleUntil(() -> "2".equals(backend.CmdsCommerce.payOrders("100002").get(id)) && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(java.util.Collections.singletonMap(id, "2"), backend.CmdsCommerce.payOrders("100002"));
		// The shown id is unchanged, so no new order replaced the kept one.
		assertEquals(id, orderId.getText().toString());
	}
}
