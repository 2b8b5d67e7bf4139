/*
 * Opens the merchant list with category 8 and title 4S as a signed-in user. It checks that exactly
 * one business is listed and that it is the demo dealer. It then taps that row and checks the name
 * and address on the details screen built from the started intent.
 */
package com.tordalia.services;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.tordalia.app.bean.ServiceListBean;
import com.tordalia.app.ui.activity.MerchantDetailsActivity;
import com.tordalia.app.ui.activity.ServiceListActivity;
import com.tordalia.app.ui.widget.PullListVeiwContainer;

/** Merchant and POI directory: the 4S list of the grid, then one merchant's details. */
public class MerchantDirectoryTest extends ServicesBase {

	@Test
	public void fourSListShowsOnlyDealersAndOpensTheDealersDetails() throws Exception {
		signIn();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ServiceListActivity.class).putExtra("category", 8)
				.putExtra("titleName", "4S");
		ServiceListActivity list = Robolectric.buildActivity(ServiceListActivity.class, i).setup().get();
		ListView lv = ((PullListVeiwContainer) view(list, "pullContainer")).getListView();
		// Waits until the list holds rows beyond its header and footer views.
		settleUntil(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		int pos = lv.getHeaderViewsCount();
		// Data rows run from the header count up to the count minus the footers, so an end equal
		// to pos + 1 means exactly one business. For example, one header, one row and one footer
		// give 3 - 1 = 2 = 1 + 1.
		assertEquals(pos + 1, lv.getAdapter().getCount() - lv.getFooterViewsCount());
		assertEquals("Demo 4S Dealer", ((ServiceListBean.Business) lv.getAdapter().getItem(pos)).name);
		// Clicks at adapter position pos, header offset included, which is the same index used to
		// read the item above.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, 0);
		Intent next = started(list);
		assertEquals(MerchantDetailsActivity.class.getName(), next.getComponent().getClassName());

		MerchantDetailsActivity details = Robolectric.buildActivity(MerchantDetailsActivity.class, next).setup().get();
		// Waits for the name to load before comparing it with the list row's name and the expected
		// address.
		settleUntil(() -> ((TextView) view(details, "merchant_name")).length() > 0);
		assertEquals("Demo 4S Dealer", ((TextView) view(details, "merchant_name")).getText().toString());
		assertEquals("10 Example Avenue", ((TextView) view(details, "merchant_address")).getText().toString());
	}
}
