/*
 * Tests of the news screens: the main screen's news tab with its category tabs, article list,
 * search button and article opening, and the search screen's paging and fresh searches. Lists are
 * RecyclerViews whose adapters count a load-more footer as one extra item, so each count below is
 * articles plus one. findRecycler finds the article list inside the category pager.
 */
package com.tordalia.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.NewsH5Activity;
import com.tordalia.app.ui.activity.NewsSearchActivity;

/** News reader: the news tab shows the server's categories, a category's news, and opens one to read. */
public class NewsReaderTest extends NewsBase {

	@Test
	public void newsTabListsACategoryAndOpensAnArticle() throws Exception {
		signIn();
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		settle(2000);
		((ViewPager) view(main, "pager")).setCurrentItem(2);
		settleUntil(() -> view(main, "tabs") != null && ((TabLayout) view(main, "tabs")).getTabCount() > 0);
		TabLayout tabs = view(main, "tabs");
		assertEquals(2, tabs.getTabCount());
		assertEquals("News", String.valueOf(tabs.getTabAt(0).getText()));

		view(main, "search_button").performClick();
		assertEquals(NewsSearchActivity.class.getName(), startedClass(main));

		settleUntil(() -> findRecycler((ViewGroup) view(main, "vp")) != null && findRecycler((ViewGroup) view(main, "vp")).getAdapter().getItemCount() > 1);
		RecyclerView list = findRecycler((ViewGroup) view(main, "vp"));
		assertEquals(2 + 1, list.getAdapter().getItemCount()); // the category's two articles and the load-more footer
		// A row is created and bound by hand through the adapter, so its click works without
		// layout.
		RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
		list.getAdapter().bindViewHolder(row, 0);
		row.itemView.performClick();
		assertEquals(NewsH5Activity.class.getName(), startedClass(main));

		// the statistics refresh on a page change asks only the statistics page: the last tab opens
		((ViewPager) view(main, "pager")).setCurrentItem(3);
		settle(300);
		assertEquals(3, main.getCurTabSelectIndex());
	}

	@Test
	public void aNewSearchAfterAFurtherPageShowsOnlyItsOwnResults() throws Exception {
		// Twelve published titles match "trip", more than the ten articles of the first page
		// awaited below.
		for (int i = 0; i < 12; i++) backend.CmdsNews.publishNews("Road trip " + i);
		signIn();
		NewsSearchActivity search = Robolectric.buildActivity(NewsSearchActivity.class).setup().get();
		EditText word = view(search, "editText");
		RecyclerView list = view(search, "loadrecyclerview");
		word.setText("trip");
		word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settleUntil(() -> list.getAdapter().getItemCount() == 10 + 1);
		// Scrolling to position 10, the footer, loads the second page, giving 12 articles plus the
		// footer.
		list.smoothScrollToPosition(10); // to the end of the first page: the next one comes
		settleUntil(() -> list.getAdapter().getItemCount() == 12 + 1);

		word.setText("tyre");
		word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Waits for the count to move off the old 13; the new search must replace the list rather
		// than add to it, and must stop refreshing.
		settleUntil(() -> list.getAdapter().getItemCount() != 12 + 1);
		assertEquals(1 + 1, list.getAdapter().getItemCount()); // only "Summer tyre check" and the footer
		assertFalse(((SwipeRefreshLayout) view(search, "swipeRefreshLayout")).isRefreshing());
	}

	/**
	 * Depth-first search for the first RecyclerView among the descendants of g, not g itself;
	 * returns null when there is none.
	 */
	private static RecyclerView findRecycler(ViewGroup g) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			if (c instanceof RecyclerView) return (RecyclerView) c;
			if (c instanceof ViewGroup) {
				RecyclerView r = findRecycler((ViewGroup) c);
				if (r != null) return r;
			}
		}
		return null;
	}
}
