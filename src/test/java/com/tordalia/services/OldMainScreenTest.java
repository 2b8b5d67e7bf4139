package com.tordalia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.tordalia.app.Launch;
import com.tordalia.app.ui.activity.MainActivity;
import com.tordalia.app.ui.activity.box.BoxMenuAdapter;
import com.tordalia.app.ui.activity.box.RightMenuHelp;

/** L: the old main screen's side menu opens its screens inside it; the box menu's rows open theirs. */
@Config(shadows = Launch.NoSandbox.class)
public class OldMainScreenTest extends ServicesBase {

	private ActivityController<MainActivity> group;

	private Activity pickMenu(int row) throws Exception {
		signIn();
		group = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = group.get();
		ListView menu = view(main, "menulistview");
		menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
		return main.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void liveConditionShowsTheCarsGauges() throws Exception {
		Activity gauges = pickMenu(4);
		settleUntil(() -> ((TextView) view(gauges, "txt_speed")).length() > 0);
		assertEquals("48", ((TextView) view(gauges, "txt_speed")).getText().toString());
		group.pause().stop().destroy();
	}

	@Test
	public void violationQueryTakesTheDefaultCar() throws Exception {
		Activity pecc = pickMenu(7);
		assertTrue(((TextView) view(pecc, "et_pecc_lpno")).getText().toString().contains("D0002"));
		group.pause().stop().destroy();
	}

	@Test
	public void boxRowOpensDesignatedDrivers() throws Exception {
		signIn();
		BoxMenuAdapter box = new BoxMenuAdapter(org.robolectric.RuntimeEnvironment.getApplication(), RightMenuHelp.BOXLISTS);
		Activity drivers = Robolectric.buildActivity(box.getItem(3).getCls().asSubclass(Activity.class), new Intent()).setup().get();
		ListView list = view(drivers, "cardriver_list");
		settleUntil(() -> list.getAdapter().getCount() > 0);
		assertEquals("Demo Motors Centre", ((TextView) view(drivers, "cardriver_name")).getText().toString());
	}
}
