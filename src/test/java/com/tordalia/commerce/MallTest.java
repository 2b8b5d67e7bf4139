/*
 * Checks the mall's navigation. A row of the service shop list opens a merchant. A merchant opened
 * with id 8001 shows its phone number and two goods, and its first goods row opens goods 7001.
 */
package com.tordalia.commerce;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.tordalia.app.ui.activity.GoodsDetailActivity;
import com.tordalia.app.ui.activity.MerchantDetailActivity;
import com.tordalia.app.ui.activity.ServiceShopActivity;

/** Goods mall. */
public class MallTest extends CommerceBase {

	@Test
	public void merchantRowOpensTheMerchant() throws Exception {
		signIn();
		ServiceShopActivity shop = Robolectric.buildActivity(ServiceShopActivity.class).setup().get();
		settle(1500);
		ListView list = ((com.tordalia.app.ui.widget.PullListVeiwContainer) view(shop, "pullContainer")).getListView();
		// Skipping the header views makes pos the first real merchant. With one header, pos is 1.
		int pos = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
		assertEquals(MerchantDetailActivity.class.getName(), startedClass(shop));
	}

	@Test
	public void merchantShowsItsPhoneAndGoodsAndAGoodsRowOpensIt() throws Exception {
		signIn();
		MerchantDetailActivity m = Robolectric.buildActivity(MerchantDetailActivity.class,
				new android.content.Intent().putExtra("id", "8001")).setup().get();
		ListView goods = view(m, "list");
		int first = goods.getHeaderViewsCount();
		// The wait covers both the phone text and at least one goods row, because the assertions
		// below read both of them.
		settleUntil(() -> ((android.widget.TextView) view(m, "merchant_tell")).length() > 0 && goods.getAdapter().getCount() > first);
		assertEquals("10000000011", ((android.widget.TextView) view(m, "merchant_tell")).getText().toString());
		// Header rows are subtracted from the adapter count. For example, one header and three
		// adapter entries give the expected 2 goods.
		assertEquals(2, goods.getAdapter().getCount() - first);
		// The row is clicked at adapter position first, the first goods after the headers, so its
		// extra "id" must be 7001.
		goods.performItemClick(goods.getAdapter().getView(first, null, goods), first, first);
		android.content.Intent detail = started(m);
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("7001", detail.getStringExtra("id"));
	}
}
