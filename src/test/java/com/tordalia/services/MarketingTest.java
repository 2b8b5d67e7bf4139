/*
 * Follows the marketing flow as a signed-in user. The activity list loads, and its first row
 * starts ActivityInfoDetailsActivity, which must show the same title as the row's BrandsNews item.
 * Tapping the action bar button then opens a dialog; confirming it must change the button's text
 * to the taken_part_in string once the server answers.
 */
package com.tordalia.services;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.activity.ActivityInfoDetailsActivity;
import com.tordalia.app.ui.activity.MarketingActivity;

/** 4S marketing: the dealer's activity list, then one activity's page, where the user signs up. */
public class MarketingTest extends ServicesBase {

	@Test
	public void marketingRowOpensTheActivityWhereTheUserSignsUp() throws Exception {
		signIn();
		MarketingActivity list = Robolectric.buildActivity(MarketingActivity.class).setup().get();
		ListView lv = view(list, "listview");
		// The list must hold more than its footer views before row 0 can be clicked.
		settleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getFooterViewsCount());
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent next = started(list);
		assertEquals(ActivityInfoDetailsActivity.class.getName(), next.getComponent().getClassName());

		// The details screen is built from the very intent the list started, so it gets the extras
		// the row click put in.
		ActivityInfoDetailsActivity details = Robolectric.buildActivity(ActivityInfoDetailsActivity.class, next).setup().get();
		settleUntil(() -> ((TextView) view(details, "marketing_detail_title")).length() > 0);
		// Reads the expected title from the list's own item, so the check does not depend on fixed
		// server data.
		String title = ((com.tordalia.app.bean.ActivityInfoBean.BrandsNews) lv.getAdapter().getItem(0)).title;
		assertEquals(title, ((TextView) view(details, "marketing_detail_title")).getText().toString());

		view(details, "actionbar_rigth_btn").performClick();
		// Looks up button1 by name in the activity's package resources and taps it in the latest
		// dialog to confirm the sign-up.
		ShadowDialog.getLatestDialog().findViewById(details.getResources().getIdentifier("button1", "id", details.getPackageName())).performClick();
		settleUntil(() -> details.getString(R.string.taken_part_in).equals(((Button) view(details, "actionbar_rigth_btn")).getText().toString()));
		assertEquals(details.getString(R.string.taken_part_in), ((Button) view(details, "actionbar_rigth_btn")).getText().toString());
	}
}
