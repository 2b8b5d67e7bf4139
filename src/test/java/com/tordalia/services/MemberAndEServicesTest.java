/*
 * Checks two entries of the signed-in main tab screen. The member centre tool opens
 * CommonWebActivity with an http address, and the police service opens ServiceUrlActivity on its
 * police.html page. The second test then calls that page's AddMaintainInfo bridge method directly
 * with the default car's id, and expects it to start AddServiceActivity.
 */
package com.tordalia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AdapterView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.activity.AddServiceActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.ServiceUrlActivity;
import com.tordalia.app.ui.base.CommonWebActivity;

/** Member centre and the police / insurance e-services page with its bridge into the app. */
public class MemberAndEServicesTest extends ServicesBase {

	@Test
	public void memberCentreOpensTheMemberAddress() throws Exception {
		MainTabActivity main = signIn();
		AdapterView<?> tools = view(main, "gv_common");
		// Clicks item 1 of the common tools grid, the member centre entry, using 1 as both
		// position and id.
		tools.performItemClick(tools.getAdapter().getView(1, null, tools), 1, 1);
		settleUntilStarted(main, CommonWebActivity.class);
		Intent web = started(main);
		while (web != null && !CommonWebActivity.class.getName().equals(web.getComponent().getClassName())) web = started(main);
		assertTrue(web.getStringExtra("url").startsWith("http"));
	}

	@Test
	public void policeServiceOpensItsPageWhoseBridgeAddsAMaintenanceRecord() throws Exception {
		MainTabActivity main = signIn();
		view(main, "jgfw_rl").performClick();
		settleUntilStarted(main, ServiceUrlActivity.class);
		Intent page = started(main);
		assertEquals(ServiceUrlActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").endsWith("/files/police.html"));

		ServiceUrlActivity web = Robolectric.buildActivity(ServiceUrlActivity.class, page).setup().get();
		// The bridge method is called as the page's script would call it, with the default car's
		// object id.
		web.AddMaintainInfo(MyApplication.getDefaultCar().objId);
		assertEquals(AddServiceActivity.class.getName(), startedClass(web));
	}
}
