package com.tordalia.commerce;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.tordalia.app.ui.activity.MerchantDetailActivity;
import com.tordalia.app.ui.activity.ServiceShopActivity;

/** Goods mall (E11). */
public class MallTest extends CommerceBase {

	@Test
	public void merchantRowOpensTheMerchant() throws Exception {
		signIn();
		ServiceShopActivity shop = Robolectric.buildActivity(ServiceShopActivity.class).setup().get();
		settle(1500);
		ListView list = ((com.tordalia.app.ui.widget.PullListVeiwContainer) view(shop, "pullContainer")).getListView();
		int pos = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
		assertEquals(MerchantDetailActivity.class.getName(), startedClass(shop));
	}
}
