/*
 * Follows the home hot clip into MyyActivity, waits for the clip's address and its hot-click list,
 * then shares it. The clip screen starts ShareVideoActivity with a url extra, and that screen's
 * share button starts a system chooser whose text ends with the same url.
 */
package com.tordalia.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.myyAggregation.activity.MyyActivity;
import com.tordalia.myyAggregation.activity.ShareVideoActivity;

/** The home hot clip opens the clip screen, which shares it through the share screen. */
public class ViewClipTest extends SharingBase {

	@Test
	public void homeClipOpensAndSharesItsLink() throws Exception {
		MainTabActivity main = signIn("driver", "123456");
		view(main, "main_market_img_rl").performClick();
		MyyActivity clip = follow(main, MyyActivity.class);
		// Both the address text and a list with more rows than footers must be there before either
		// is asserted.
		settleUntil(() -> ((TextView) view(clip, "info_address")).getText().length() > 0 && ((android.widget.ListView) view(clip, "hotclick_list")).getAdapter() != null && ((android.widget.ListView) view(clip, "hotclick_list")).getAdapter().getCount() > ((android.widget.ListView) view(clip, "hotclick_list")).getFooterViewsCount());
		assertTrue(((TextView) view(clip, "info_address")).getText().length() > 0);
		assertTrue(((android.widget.ListView) view(clip, "hotclick_list")).getAdapter().getCount() > 0);
		view(clip, "img_share").performClick();
		settleUntilStarted(clip, ShareVideoActivity.class);
		ShareVideoActivity share = follow(clip, ShareVideoActivity.class);
		String url = share.getIntent().getStringExtra("url");
		// The shared link must start with the API URL minus its /api part, that is, the server's
		// own host.
		assertTrue(url, url.startsWith(com.tordalia.app.MyApplication.APP_URL.replace("/api", "")));
		view(share, "img_share").performClick();
		// The chooser is started for a result, so it is taken from the started-for-result queue.
		Intent chooser = shadowOf(share).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(url));
	}
}
