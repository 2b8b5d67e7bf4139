/*
 * Exercises the my-orders pager tabs. A submitted but unpaid oil-change order joins the unpaid tab
 * (index 1). A shipped order on tab 4 leaves that tab once its row's right button is tapped. An
 * amount of "59" renders as "¥59". Paying two unpaid orders one after the other hands the payment
 * SDK two different transactions. The private helpers share one lookup: tab finds a pager page's
 * list through its fragment tag, rows counts the list's items without headers and footers, and pay
 * taps the right button of a row on tab 1.
 */
package com.tordalia.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.tordalia.app.bean.MyGoodsOrdersBean;
import com.tordalia.app.ui.activity.MyOrderActivity;
import com.tordalia.app.ui.activity.SubmitOrderActivity;
import com.tordalia.app.ui.widget.PullListVeiwContainer;

/** My orders: an order whose payment the billing service does not confirm waits for payment. */
public class OrdersTest extends CommerceBase {

	@Test
	public void orderLeftUnpaidIsListedAwaitingPayment() throws Exception {
		signIn();
		SubmitOrderActivity submit = oilChangeOrder();
		settle(1000);
		view(submit, "tv_commit").performClick();
		settleUntilStarted(submit);
		Intent orders = started(submit);
		assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());

		// The Intent the submit screen started is copied and given position 1, the same index as
		// the unpaid tab read below.
		MyOrderActivity my = Robolectric.buildActivity(MyOrderActivity.class, new Intent(orders).putExtra("position", 1)).setup().get();
		settle(1500);
		ViewPager pager = view(my, "pager");
		// Pager fragments are found by the "android:switcher:<pager id>:<index>" tag, so index 1
		// is the unpaid tab.
		Fragment unpaid = my.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":1");
		ListView list = ((PullListVeiwContainer) unpaid.getView().findViewById(my.getResources().getIdentifier("pullContainer", "id", my.getPackageName()))).getListView();
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount()); // the data's unpaid order and this one
	}

	@Test
	public void shippedOrderIsConfirmedReceivedFromItsRow() throws Exception {
		signIn();
		MyOrderActivity my = Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("position", 4)).setup().get();
		settle(1500);
		// Exactly one shipped order must be there before the tap, so the later count of 0 shows
		// that the tap removed it.
		ListView shipped = tab(my, 4);
		assertEquals(1, rows(shipped));
		View row = shipped.getAdapter().getView(shipped.getHeaderViewsCount(), null, shipped);
		row.findViewById(my.getResources().getIdentifier("operation_right_btn", "id", my.getPackageName())).performClick();
		settle(1500);
		// tab is called again instead of reusing shipped, so the count reads whatever list the
		// fragment holds after the tap.
		assertEquals(0, rows(tab(my, 4)));
	}

	@Test
	public void orderAmountWithoutDecimalsIsListed() throws Exception {
		signIn();
		MyOrderActivity my = Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("position", 4)).setup().get();
		// The row count is the wait condition because the next lines read the first data row and
		// would fail on an empty list.
		settleUntil(() -> rows(tab(my, 4)) == 1);
		ListView shipped = tab(my, 4);
		((MyGoodsOrdersBean.Order) shipped.getAdapter().getItem(shipped.getHeaderViewsCount())).orderMoney = "59";
		View row = shipped.getAdapter().getView(shipped.getHeaderViewsCount(), null, shipped);
		assertEquals("¥59", ((TextView) row.findViewById(my.getResources().getIdentifier("goods_price", "id", my.getPackageName()))).getText().toString());
	}

	@Test
	public void payingAnOrderWithoutTransactionDoesNotReuseTheOneBefore() throws Exception {
		signIn();
		SubmitOrderActivity submit = oilChangeOrder();
		// Commit is clicked only after it becomes enabled, once the order screen has finished
		// loading.
		settleUntil(() -> view(submit, "tv_commit").isEnabled());
		view(submit, "tv_commit").performClick();
		settleUntilStarted(submit);
		MyOrderActivity my = Robolectric.buildActivity(MyOrderActivity.class, new Intent(started(submit)).putExtra("position", 1)).setup().get();
		// Two unpaid rows are expected: the order submitted above and the unpaid order already in
		// the data.
		settleUntil(() -> rows(tab(my, 1)) == 2);
		// IAppPay.started() only grows here. Saving its size lets each payment's entry be read at
		// index before, then at before + 1.
		int before = com.iapppay.sdk.main.IAppPay.started().size();
		// first this order, which has its transaction; then the data's unpaid order, which has none
		pay(my, 0);
		settleUntil(() -> com.iapppay.sdk.main.IAppPay.started().size() == before + 1);
		String first = com.iapppay.sdk.main.IAppPay.started().get(before);
		// The first payment must carry a transaction id, which starts "transid=PS".
		assertEquals(true, first.startsWith("transid=PS"));
		pay(my, 1);
		settleUntil(() -> com.iapppay.sdk.main.IAppPay.started().size() == before + 2);
		String second = com.iapppay.sdk.main.IAppPay.started().get(before + 1);
		// The prefix up to the first '&' is the first payment's transid pair; for example
		// "transid=PS1&a=b" gives "transid=PS1". The second payment must not begin with it. first
		// must contain an '&', or substring throws.
		assertFalse(second, second.startsWith(first.substring(0, first.indexOf('&'))));
	}

	/** The order screen of the data's oil change at Demo Motors Centre. */
	private static SubmitOrderActivity oilChangeOrder() {
		// isAgencyGoods "0" makes this an ordinary order, so commit leads to MyOrderActivity and
		// not to the agency list.
		Intent buy = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SubmitOrderActivity.class)
				.putExtra("merchantName", "Demo Motors Centre").putExtra("merchantID", "8001").putExtra("serviceId", "7002")
				.putExtra("serviceName", "Oil change").putExtra("servicePrice", "299").putExtra("goodsType", "0").putExtra("isAgencyGoods", "0");
		return Robolectric.buildActivity(SubmitOrderActivity.class, buy).setup().get();
	}

	/** Taps pay on that row of the unpaid tab. */
	private static void pay(MyOrderActivity my, int row) {
		// Always reads tab 1, the unpaid tab. row counts data rows from 0.
		ListView unpaid = tab(my, 1);
		// Adding the header count turns a data row into an adapter position: row 1 with one header
		// is position 2.
		View v = unpaid.getAdapter().getView(unpaid.getHeaderViewsCount() + row, null, unpaid);
		v.findViewById(my.getResources().getIdentifier("operation_right_btn", "id", my.getPackageName())).performClick();
	}

	private static ListView tab(MyOrderActivity my, int i) {
		ViewPager pager = view(my, "pager");
		// Same tag rule as above. The fragment must already exist, or f is null and getView
		// throws.
		Fragment f = my.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
		return ((PullListVeiwContainer) f.getView().findViewById(my.getResources().getIdentifier("pullContainer", "id", my.getPackageName()))).getListView();
	}

	private static int rows(ListView l) {
		// Worked example: an adapter count of 4 with one header and one footer gives 2 rows.
		return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}
}
