/*
 * Clicks the picture on the home carousel's inner pages and records the class name of the activity
 * each click starts. The news detail screen and the market web page must both be among the opened
 * screens.
 */
package com.tordalia.news;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.tordalia.app.ui.activity.ActivityInfoDetailsActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.ServiceMarketWebActivity;

/** Home carousel: the server's banner news open by their publishing way. */
public class BannerTest extends NewsBase {

	@Test
	public void carouselPagesOpenTheNewsDetailAndTheMarketPage() throws Exception {
		signIn();
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		ViewPager pager = view(main, "view_pager_advertising");
		settleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 2);
		PagerAdapter adapter = pager.getAdapter();
		List<String> opened = new ArrayList<>();
		// Only pages 1 to count minus 2 are clicked, so a count of 4 clicks pages 1 and 2; the
		// wait above for a count above 2 makes sure at least one page is clicked.
		for (int i = 1; i < adapter.getCount() - 1; i++) {
			View page = (View) adapter.instantiateItem(pager, i);
			page.findViewById(com.apai.napeiCarcouplet.R.id.new_pic).performClick();
			opened.add(startedClass(main));
		}
		assertTrue(opened.toString(), opened.contains(ActivityInfoDetailsActivity.class.getName()));
		assertTrue(opened.toString(), opened.contains(ServiceMarketWebActivity.class.getName()));
	}
}
