/*
 * Opens the launcher screen first, then submits an oil-change order. The backend command moves the
 * latest order to status 300, and the order's details are opened by the id it returns. The right
 * button on the details screen leads to the refund form, where the first reason is picked and
 * committed. After the success screen starts, a newly built details screen must hide its action
 * area.
 */
package com.tordalia.commerce;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.tordalia.app.ui.activity.OrderInformationActivity;
import com.tordalia.app.ui.activity.RefundSuccessActivity;
import com.tordalia.app.ui.activity.SplashActivity;
import com.tordalia.app.ui.activity.SubmitOrderActivity;
import com.tordalia.app.ui.activity.shake.RefundDetailActivity;

/** Refunds: a paid order awaiting shipment is refunded from its details with a chosen reason. */
public class RefundTest extends CommerceBase {

	@Test
	public void refundOfAPaidOrderIsRequested() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup(); // the launcher loads the order statuses and refund reasons
		settle(3000);
		signIn();
		Intent buy = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity.class)
				.putExtra("merchantName", "Demo Motors Centre").putExtra("merchantID", "8001").putExtra("serviceId", "7002")
				.putExtra("serviceName", "Oil change").putExtra("servicePrice", "299").putExtra("goodsType", "0").putExtra("isAgencyGoods", "0");
		SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, buy).setup().get();
		settle(1000);
		view(submit, "tv_commit").performClick();
		// Waits for MyOrderActivity in particular, so the order exists before it is moved.
		settleUntilStarted(submit, com.tordalia.app.ui.activity.MyOrderActivity.class);
		// Every later screen is opened with the id this call returns, not with anything taken from
		// the submit screen.
		String orderId = backend.CmdsCommerce.moveLatest("orders", "300"); // paid (set from the test), awaiting shipment

		OrderInformationActivity info = Robolectric.buildActivity(OrderInformationActivity.class,
				new Intent().putExtra("orderId", orderId)).setup().get();
		settle(1500);
		view(info, "implement_right_btn").performClick();
		Intent refund = started(info);
		assertEquals(RefundDetailActivity.class.getName(), refund.getComponent().getClassName());
		RefundDetailActivity form = Robolectric.buildActivity(RefundDetailActivity.class, refund).setup().get();
		ListView reasons = view(form, "listview");
		// Clicking the reason area inside the first row selects the first refund reason before
		// commit.
		reasons.getAdapter().getView(0, null, reasons).findViewById(form.getResources().getIdentifier("rl_reason", "id", form.getPackageName())).performClick();
		view(form, "btn_commit").performClick();
		settleUntilStarted(form, RefundSuccessActivity.class);
		assertEquals(RefundSuccessActivity.class.getName(), startedClass(form));
		// The details screen is built again so that it reads the order as it stands after the
		// refund request.
		info = Robolectric.buildActivity(OrderInformationActivity.class, new Intent().putExtra("orderId", orderId)).setup().get();
		settle(1000);
		assertEquals(View.GONE, view(info, "implement_ll").getVisibility()); // refund requested: nothing more to do
	}
}
