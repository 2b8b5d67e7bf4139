/*
 * Places an oil-change order flagged as agency goods, with the full name and ID card filled in,
 * and expects commit to open the agency order list. It then taps the first data row on the list's
 * first tab and expects the details screen to show the pay button. Each step depends on the one
 * before: every screen is built from the Intent the previous screen started, so the order placed
 * here is the one that gets listed and opened.
 */
package com.tordalia.commerce;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.tordalia.app.ui.activity.AgencyOrderActivity;
import com.tordalia.app.ui.activity.AgencyOrderInformationActivity;
import com.tordalia.app.ui.activity.SubmitOrderActivity;
import com.tordalia.app.ui.widget.PullListVeiwContainer;

/** Agency orders: an agency-goods order left unpaid is listed with the agency orders and opens its details. */
public class AgencyOrderTest extends CommerceBase {

	@Test
	public void unpaidAgencyOrderOpensItsDetails() throws Exception {
		signIn();
		// isAgencyGoods "1" is the only extra that differs from the plain oil change in the other
		// order tests, and it is why commit leads to AgencyOrderActivity.
		Intent buy = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity.class)
				.putExtra("merchantName", "Demo Motors Centre").putExtra("merchantID", "8001").putExtra("serviceId", "7002")
				.putExtra("serviceName", "Oil change").putExtra("servicePrice", "299").putExtra("goodsType", "0").putExtra("isAgencyGoods", "1");
		SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, buy).setup().get();
		settle(1000);
		((android.widget.TextView) view(submit, "et_full_name")).setText("Wang");
		((android.widget.TextView) view(submit, "et_id_card")).setText("11010519491231002X");
		view(submit, "tv_commit").performClick();
		settleUntilStarted(submit);
		Intent orders = started(submit);
		assertEquals(AgencyOrderActivity.class.getName(), orders.getComponent().getClassName());

		AgencyOrderActivity agency = Robolectric.buildActivity(AgencyOrderActivity.class, orders).setup().get();
		settle(1500);
		// A FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
		// position 0 finds the fragment of the first tab.
		Fragment all = agency.getSupportFragmentManager().findFragmentByTag("android:switcher:" + ((ViewPager) view(agency, "pager")).getId() + ":0");
		ListView list = ((PullListVeiwContainer) all.getView().findViewById(agency.getResources().getIdentifier("pullContainer", "id", agency.getPackageName()))).getListView();
		// The first data row comes after any header views. With one header, row is 1 and both
		// getView and performItemClick use that adapter position.
		int row = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
		// The started Intent is read from the agency activity's shadow because the row click is
		// what started it.
		Intent detail = org.robolectric.Shadows.shadowOf(agency).getNextStartedActivity();
		assertEquals(AgencyOrderInformationActivity.class.getName(), detail.getComponent().getClassName());
		AgencyOrderInformationActivity info = Robolectric.buildActivity(AgencyOrderInformationActivity.class, detail).setup().get();
		// The pay button is checked only after the details have loaded, and the same visibility is
		// asserted on the next line.
		settleUntil(() -> view(info, "implement_right_btn").getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, view(info, "implement_right_btn").getVisibility()); // unpaid: pay now
	}
}
