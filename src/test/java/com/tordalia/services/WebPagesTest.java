package com.tordalia.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.box.InsureWebActivity;

/** Web pages: the Mine share row opens the app list page in the web screen. */
public class WebPagesTest extends ServicesBase {

	@Test
	public void shareRowLoadsTheAppListPage() throws Exception {
		MainTabActivity main = signIn();
		view(main, "share_rl").performClick();
		Intent page = started(main);
		assertEquals(InsureWebActivity.class.getName(), page.getComponent().getClassName());

		InsureWebActivity web = Robolectric.buildActivity(InsureWebActivity.class, page).setup().get();
		WebView wv = view(web, "webView");
		assertEquals(page.getStringExtra("url"), shadowOf(wv).getLastLoadedUrl());
	}
}
