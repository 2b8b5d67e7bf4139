/*
 * Signs in, opens the market web screen and waits until its WebView has loaded a URL. It then
 * checks that this URL starts with the application's base_url, so the shop page comes from the
 * configured server.
 */
package com.tordalia.commerce;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.activity.ServiceMarketWebActivity;

/** Web shop. */
public class WebShopTest extends CommerceBase {

	@Test
	public void shopOpensTheActiveMerchantPageFromTheServer() throws Exception {
		signIn();
		ServiceMarketWebActivity a = Robolectric.buildActivity(ServiceMarketWebActivity.class).setup().get();
		settleUntil(() -> shadowOf((WebView) view(a, "webView")).getLastLoadedUrl() != null);
		WebView web = view(a, "webView");
		assertEquals(true, shadowOf(web).getLastLoadedUrl().startsWith(MyApplication.base_url));
	}
}
