package com.tordalia.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.tordalia.app.ui.activity.rescue.RescueMainActivity;
import com.tordalia.app.ui.dialog.RescueLimitDialog;

/** Roadside rescue (E8). */
public class RescueTest extends CommerceBase {

	@Test
	public void rescueOutsideTheServedProvinceShowsTheLimitDialog() throws Exception {
		signIn();
		RescueMainActivity a = Robolectric.buildActivity(RescueMainActivity.class).setup().get();
		settle(2000);
		assertEquals(2, a.mIndicator.getTabSize());
		view(a, "tv_complete_message").performClick();
		settle(500);
		System.out.println("DBG " + ShadowDialog.getLatestDialog() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog() instanceof RescueLimitDialog);
		assertNull(startedClass(a));
	}
}
