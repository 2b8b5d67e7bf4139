/*
 * Checks two web-related paths from the main screen. The share row must start the web screen, and
 * that screen, built from the started intent, must load exactly the url extra it was given.
 * Building a ShareView must show its choices popup at once.
 */
package com.tordalia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.box.InsureWebActivity;
import com.tordalia.app.ui.view.ShareView;

/** Web pages: the Mine share row opens the app list page in the web screen; the share choices (SMS, Weibo, e-mail). */
public class WebPagesTest extends ServicesBase {

	@Test
	public void shareRowLoadsTheAppListPage() throws Exception {
		MainTabActivity main = signIn();
		view(main, "share_rl").performClick();
		Intent page = started(main);
		assertEquals(InsureWebActivity.class.getName(), page.getComponent().getClassName());

		InsureWebActivity web = Robolectric.buildActivity(InsureWebActivity.class, page).setup().get();
		WebView wv = view(web, "webView");
		// Comparing with the intent's own url keeps the test independent of which address is
		// configured.
		assertEquals(page.getStringExtra("url"), shadowOf(wv).getLastLoadedUrl());
	}

	@Test
	public void theShareChoicesShowOverTheScreen() throws Exception {
		MainTabActivity main = signIn();
		// The constructor alone must show the popup, so nothing else is called before the check.
		new ShareView(main, null, "Come along", "Come along", "An invitation", "Come along");
		PopupWindow choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(choices);
		assertTrue(choices.isShowing());
	}
}
