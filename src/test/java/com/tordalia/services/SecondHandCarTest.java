/*
 * Signs in, then waits until the second-hand list has at least one row beyond its footers. It
 * clicks the layout1 view inside that row and checks that the details screen is started. Finally
 * it builds the details screen from that intent and waits for its product name to be filled.
 */
package com.tordalia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.tordalia.app.ui.activity.SecondHandCarActivity;
import com.tordalia.app.ui.activity.SecondHandCarDetailActivity;

/** Second-hand cars: a car of the list opens its details. */
public class SecondHandCarTest extends ServicesBase {

	@Test
	public void listedCarOpensItsDetails() throws Exception {
		signIn();
		SecondHandCarActivity list = Robolectric.buildActivity(SecondHandCarActivity.class).setup().get();
		ListView lv = view(list, "listview");
		settleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getFooterViewsCount());
		View row = lv.getAdapter().getView(0, null, lv);
		// The click goes to the row's child view found by resource name rather than through
		// performItemClick, so the listener on that view is what must start the details.
		row.findViewById(list.getResources().getIdentifier("layout1", "id", list.getPackageName())).performClick();
		Intent next = started(list);
		assertEquals(SecondHandCarDetailActivity.class.getName(), next.getComponent().getClassName());

		SecondHandCarDetailActivity details = Robolectric.buildActivity(SecondHandCarDetailActivity.class, next).setup().get();
		settleUntil(() -> ((TextView) view(details, "productname")).length() > 0);
		assertFalse(((TextView) view(details, "productname")).getText().toString().isEmpty());
	}
}
