/*
 * Drives the first start from the splash screen into the guide and checks that its pager has three
 * pages. The test jumps to the last page and waits until a clickable view with id picture exists.
 * It clicks that view and expects the login screen to be started and the guide to be finishing.
 */
package com.tordalia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.tordalia.app.AppTest;
import com.tordalia.app.ui.activity.NewGuideActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.SplashActivity;

/** The guide of the first start: three pages, a tap on the last one opens the login screen. */
public class GuideTest extends AppTest {

	/**
	 * Depth-first search for a view with the given id that has a click listener. It returns the
	 * first match in child order, or null. Views of that id without a listener, such as pictures
	 * that cannot be tapped, are passed over.
	 */
	static View tappable(View v, int id) {
		if (v.getId() == id && v.hasOnClickListeners()) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = tappable(((ViewGroup) v).getChildAt(i), id);
				if (f != null) return f;
			}
		}
		return null;
	}

	@Test
	public void guideFromTheFirstStartEndsOnItsLastPageAtTheLoginScreen() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		settleUntilStarted(splash);
		Intent i = started(splash);
		assertEquals(NewGuideActivity.class.getName(), i.getComponent().getClassName());

		NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class, i).setup().visible().get();
		ViewPager pager = view(guide, "pager");
		assertEquals(3, pager.getAdapter().getCount());
		// false jumps to the last page without smooth scrolling.
		pager.setCurrentItem(2, false);
		// Waits until a view with id picture that has a click listener exists in the pager, so the
		// test only clicks once a listener has been set.
		settleUntil(() -> tappable(pager, guide.getResources().getIdentifier("picture", "id", guide.getPackageName())) != null);
		View last = tappable(pager, guide.getResources().getIdentifier("picture", "id", guide.getPackageName()));
		assertNotNull(last);
		last.performClick();
		assertEquals(NewLoginActivity.class.getName(), startedClass(guide));
		assertEquals(true, guide.isFinishing());
	}
}
