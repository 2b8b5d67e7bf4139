package com.tordalia.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.myyAggregation.activity.MyyMapActivity;
import com.tordalia.roadlens.Constants;

/** H1: the map of shared road clips, reached from home, with the user's glance counter. */
public class SharingMapTest extends SharingBase {

	@Test
	public void homeOpensTheMapWithTheGlancesLeft() throws Exception {
		MainTabActivity main = signIn("driver", "123456");
		view(main, "more_traffic_button").performClick();
		MyyMapActivity map = follow(main, MyyMapActivity.class);
		settle(2000);
		assertEquals(" X 3", ((TextView) view(map, "myy_time_rela_count")).getText().toString());
	}

	@Test
	public void noGlancesLeftOffersTheGlancePackages() throws Exception {
		MainTabActivity main = signIn("newcomer", "123456");
		view(main, "more_traffic_button").performClick();
		MyyMapActivity map = follow(main, MyyMapActivity.class);
		settle(2000);
		assertEquals(" X 0", ((TextView) view(map, "myy_time_rela_count")).getText().toString());
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(d);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent i = started(map);
		assertNotNull(i);
		assertEquals(Constants.TYPE_FRAGMENT_GLANCE_PKG, i.getStringExtra("TYPE"));
		assertTrue(i.getComponent().getClassName().endsWith("GenericVerticalActivity"));
	}
}
