/*
 * Checks that the maintenance screen's guide button starts MaintainGuideActvity. It then builds
 * that guide screen and waits for its list to load entries for the signed-in user's default car.
 */
package com.tordalia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.tordalia.app.ui.activity.MaintainActivity;
import com.tordalia.app.ui.activity.MaintainGuideActvity;

/** Maintenance guide: the maintenance screen's guide button, then the guide of the car's model. */
public class MaintainGuideTest extends ServicesBase {

	@Test
	public void guideButtonOpensTheGuideOfTheDefaultCarsModel() throws Exception {
		signIn();
		MaintainActivity maintain = Robolectric.buildActivity(MaintainActivity.class).setup().get();
		settle(1500);
		view(maintain, "btn_maintain_guide").performClick();
		// Robolectric only records the start, so the guide screen is built on its own below.
		assertEquals(MaintainGuideActvity.class.getName(), startedClass(maintain));

		MaintainGuideActvity guide = Robolectric.buildActivity(MaintainGuideActvity.class).setup().get();
		// Counts only rows beyond the footer views, so a list showing nothing but its footer does
		// not satisfy the wait.
		settleUntil(() -> ((ListView) view(guide, "listview")).getAdapter() != null && ((ListView) view(guide, "listview")).getAdapter().getCount() > ((ListView) view(guide, "listview")).getFooterViewsCount());
		ListView lv = view(guide, "listview");
		assertTrue(lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
	}
}
