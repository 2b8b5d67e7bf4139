/*
 * Checks where the service grids lead. Tiles are tapped through tap, which builds the tile's view
 * and passes it to performItemClick, so the grid's item listener runs much as it would for a
 * touch. Positions 0, 5 and 6 of the 4S grid and 3 of the box grid are fixed here, so reordering
 * those grids breaks these tests. The demo account must get the trial toast and no started screen.
 */
package com.tordalia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AdapterView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.countdown.CountDownActivity;
import com.tordalia.app.ui.activity.CarSetHasActivity;
import com.tordalia.app.ui.base.CommonWebActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.New4sActivity;
import com.tordalia.app.ui.activity.NewServiceListActivity;
import com.tordalia.app.ui.activity.ServiceFor4SActivity;
import com.tordalia.app.ui.activity.ServiceForFriendActivity;
import com.tordalia.app.ui.activity.ServiceListActivity;

/** 4S service grid, owner's box, home 4S / treasure box. */
public class ServiceGridTest extends ServicesBase {

	private static void tap(AdapterView<?> grid, int pos) {
		// getView with a null convertView builds a fresh tile view; the position is passed as both
		// position and row id.
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
	}

	@Test
	public void fourSButtonOpensGridWhose4SEntryListsThe4SCategory() throws Exception {
		MainTabActivity main = signIn();
		view(main, "btn_main_4s").performClick();
		assertEquals(ServiceFor4SActivity.class.getName(), startedClass(main));

		ServiceFor4SActivity grid = Robolectric.buildActivity(ServiceFor4SActivity.class).setup().get();
		tap(view(grid, "main_4s_gridview"), 0);
		Intent list = started(grid);
		assertEquals(ServiceListActivity.class.getName(), list.getComponent().getClassName());
		// The list must get category 8 from the 4S entry; the default of 0 makes a missing extra
		// fail.
		assertEquals(8, list.getIntExtra("category", 0));
		assertEquals(grid.getString(R.string.for_4S_point_service), list.getStringExtra("titleName"));
	}

	@Test
	public void insuranceTileOpensItsConfiguredWebPageUnderTheTilesName() throws Exception {
		signIn();
		ServiceFor4SActivity grid = Robolectric.buildActivity(ServiceFor4SActivity.class).setup().get();
		tap(view(grid, "main_4s_gridview"), 5);
		// The start is awaited instead of read at once, since it is not there as soon as the tap
		// returns.
		settleUntilStarted(grid);
		Intent web = started(grid);
		assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(grid.getString(R.string.purchase_insurance), web.getStringExtra("title"));
		// The url itself is the failure message, so a wrong address shows up in the report.
		assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("insurance"));
	}

	@Test
	public void demoAccountGetsTheTrialToastInsteadOfGasStations() throws Exception {
		signIn("demo", "000000");
		ServiceFor4SActivity grid = Robolectric.buildActivity(ServiceFor4SActivity.class).setup().get();
		tap(view(grid, "main_4s_gridview"), 6);
		settle(1000);
		assertEquals(grid.getString(R.string.account_is_trial), ShadowToast.getTextOfLatestToast());
		// No screen may start: the trial check must stop the tap before any navigation.
		assertNull(started(grid));
	}

	@Test
	public void boxPayServiceOpensTheSingleBoundCarAndParkingTimerOpensCountdown() throws Exception {
		signIn();
		ServiceForFriendActivity box = Robolectric.buildActivity(ServiceForFriendActivity.class).setup().get();
		// Time for the box screen to load before its tiles are pressed.
		settle(1500);
		view(box, "box_pay_service").performClick();
		assertEquals(CarSetHasActivity.class.getName(), startedClass(box));
		view(box, "box_count_down").performClick();
		assertEquals(CountDownActivity.class.getName(), startedClass(box));
	}

	@Test
	public void treasureBoxFinancingAsksForTheServiceConfigThenOpensTheList() throws Exception {
		signIn();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), New4sActivity.class).putExtra(New4sActivity.TYPE_KEY, New4sActivity.TYPE_BOX);
		New4sActivity box = Robolectric.buildActivity(New4sActivity.class, i).setup().get();
		tap(view(box, "gridView"), 3);
		// Right after the tap nothing has started yet; the list opens only later, and must then
		// carry category 4.
		assertNull(started(box));
		settleUntilStarted(box, NewServiceListActivity.class);
		Intent list = started(box);
		assertEquals(NewServiceListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(4, list.getIntExtra("category", 0));
	}
}
