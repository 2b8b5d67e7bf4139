/*
 * Covers a rescue case in progress. Confirming a rescue order creates it, and the backend command
 * marks it paid (status 101). The going screen must load the partner timeline page for case "C" +
 * order id. When the page reports status 30, the address row is labelled as the technician's
 * position, and tapping it opens a page that loads that position. A second test taps the same row
 * at status 10 while the server address points at an unreachable port: confirming the dialog must
 * close the progress dialog and show the network-error toast.
 */
package com.tordalia.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.activity.RescueOrderDetailGoingActivity;
import com.tordalia.app.ui.activity.RescueOrderTechAddrActivity;
import com.tordalia.app.ui.activity.SureRescueOrderActivity;

/** Rescue in progress: the partner's timeline page reports the technician on the way; his position opens; a failed cancel lets the user go on. */
public class RescueGoingTest extends CommerceBase {

	@Test
	public void technicianOnTheWayShowsHisPosition() throws Exception {
		signIn();
		Intent sure = new Intent(RuntimeEnvironment.getApplication(), SureRescueOrderActivity.class).putExtra("lpo", "苏A12345")
				.putExtra("reporterName", "Wang").putExtra("reporterMobile", "13800138000").putExtra("itemId", "2").putExtra("itemName", "Jump start")
				.putExtra("rescueType", "2").putExtra("price", "100").putExtra("brandId", "1").putExtra("rescueAddress", "南京市玄武区")
				.putExtra("rescueProvinceName", "江苏省").putExtra("rescueCityName", "南京市").putExtra("destination", "").putExtra("insuranceCompany", "")
				.putExtra("policyNo", "").putExtra("accidentImg1", "").putExtra("accidentImg2", "").putExtra("accidentImg3", "").putExtra("accidentImg4", "")
				.putExtra("accidentDesc", "");
		SureRescueOrderActivity a = Robolectric.buildActivity(SureRescueOrderActivity.class, sure).setup().get();
		settle(500);
		view(a, "go_buy").performClick();
		settleUntilStarted(a);
		// The returned id builds both extras below: orderId is the id itself and caseId is "C" +
		// id.
		String recId = backend.CmdsCommerce.moveLatest("rescueOrders", "101"); // paid (set from the test): the case runs
		RescueOrderDetailGoingActivity going = Robolectric.buildActivity(RescueOrderDetailGoingActivity.class,
				new Intent().putExtra("caseId", "C" + recId).putExtra("orderId", recId)).setup().get();
		settle(500);
		// The page's WebView is the first child of the "weblayout" container.
		WebView page = (WebView) ((ViewGroup) view(going, "weblayout")).getChildAt(0);
		// The timeline URL must contain the case id between slashes, for example
		// ".../customRescueTimeline/C42/".
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("/rescue/static/home.html#/customRescueTimeline/C" + recId + "/"));
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "ddsos://caseStatus_30"); // the page: technician not yet there
		assertEquals(going.getString(R.string.details_tech_addr), ((TextView) view(going, "text_addr")).getText().toString());
		view(going, "layout_tech_addr").performClick();
		Intent tech = started(going);
		assertEquals(RescueOrderTechAddrActivity.class.getName(), tech.getComponent().getClassName());
		RescueOrderTechAddrActivity t = Robolectric.buildActivity(RescueOrderTechAddrActivity.class, tech).setup().get();
		WebView pos = (WebView) ((ViewGroup) view(t, "weblayout")).getChildAt(0);
		// The position screen loads its own page for the same case id.
		assertTrue(shadowOf(pos).getLastLoadedUrl().contains("/customTechnicianPosition/C" + recId + "/"));
	}

	@Test
	public void aCancelThatFailsLetsTheUserGoOn() throws Exception {
		signIn();
		RescueOrderDetailGoingActivity going = Robolectric.buildActivity(RescueOrderDetailGoingActivity.class,
				new Intent().putExtra("caseId", "C1").putExtra("orderId", "1")).setup().get();
		ViewGroup web = view(going, "weblayout");
		// The WebView is added to the container only after the screen starts, so the test waits
		// for a child before reading it.
		settleUntil(() -> web.getChildCount() > 0);
		WebView page = (WebView) web.getChildAt(0);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "ddsos://caseStatus_10"); // the page: not yet assigned
		view(going, "layout_tech_addr").performClick();
		String server = MyApplication.APP_URL;
		// Port 1 on the loopback address refuses connections, so the cancel request fails. The
		// finally block restores the address for the tests that run later.
		MyApplication.APP_URL = "http://127.0.0.1:1/api";
		try {
			// The latest dialog is the one the row tap opened. Its button1 is clicked to confirm.
			ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
			// The dialog shown after the confirm is the progress dialog that has to close once the
			// request fails.
			Dialog hud = ShadowDialog.getLatestDialog();
			settleUntil(() -> !hud.isShowing());
			assertFalse(hud.isShowing());
			assertEquals(going.getString(R.string.please_check_net_connecting), ShadowToast.getTextOfLatestToast());
		} finally {
			MyApplication.APP_URL = server;
		}
	}
}
