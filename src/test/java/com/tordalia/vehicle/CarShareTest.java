package com.tordalia.vehicle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.tordalia.app.ui.activity.CarShareActivity;

/** B7: publish the car with a chosen service type. */
public class CarShareTest extends SignedIn {

	@Test
	public void chosenServiceTypeIsPublishedAndTheScreenCloses() throws Exception {
		signIn();
		CarShareActivity a = Robolectric.buildActivity(CarShareActivity.class).setup().get();
		settle(1500);
		ListView l = view(a, "mlistview");
		l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
		view(a, "actionbar_rigth_btn").performClick();
		settle(1500);
		assertEquals(true, a.isFinishing());
		assertEquals(1001, shadowOf(a).getResultCode());
	}
}
