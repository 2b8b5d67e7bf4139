/*
 * Robolectric tests of the app start: two splash starts in one test must open the guide and then
 * the login screen. A correct sign-in must open the main tabs, keep the user name in the
 * preferences and let the next splash skip the login. A wrong password must start nothing.
 */
package com.tordalia.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.tordalia.app.AppTest;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.NewGuideActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.SplashActivity;

/** The start: splash, sign-in, and the automatic sign-in at the next start. */
public class StartTest extends AppTest {

	@Test
	public void firstStartShowsTheGuideThenStartsOpenTheLoginScreen() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		settleUntilStarted(splash);
		assertEquals(NewGuideActivity.class.getName(), startedClass(splash));
		// The second splash sees state left by the first one, which is why it is expected to open
		// the login screen instead of the guide.
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		settleUntilStarted(again);
		assertEquals(NewLoginActivity.class.getName(), startedClass(again));
	}

	@Test
	public void signedInUserIsSignedInAgainAtTheNextStartAndSeesTheMainTabs() throws Exception {
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		settle(500);
		((TextView) view(login, "et_account")).setText("driver");
		((TextView) view(login, "et_account_pass")).setText("123456");
		view(login, "tv_login").performClick();
		settleUntilStarted(login);
		assertEquals(MainTabActivity.class.getName(), startedClass(login));
		// The sign-in keeps the account name in the application preferences, which the next start
		// relies on.
		assertEquals("driver", MyApplication.getPref().username);

		// Built after the sign-in, this splash is expected to go straight to the main tabs,
		// skipping both guide and login.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		settleUntilStarted(splash);
		assertEquals(MainTabActivity.class.getName(), startedClass(splash));

		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// The pager's adapter can appear only after setup, so its presence is waited for before
		// the pager is read.
		settleUntil(() -> ((ViewPager) view(main, "pager")).getAdapter() != null);
		ViewPager pager = view(main, "pager");
		assertNotNull(pager.getAdapter());
		// home, statistics, news, me
		assertEquals(4, pager.getAdapter().getCount());
	}

	@Test
	public void wrongPasswordKeepsTheUserOnTheLoginScreen() throws Exception {
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		settle(500);
		((TextView) view(login, "et_account")).setText("driver");
		((TextView) view(login, "et_account_pass")).setText("wrong");
		view(login, "tv_login").performClick();
		// A fixed wait is used because the expected result is that no screen starts, so there is
		// no event to wait for.
		settle(3000);
		assertEquals(null, startedClass(login));
		// Maps an empty stored name to null, so both an unset and a blank user name pass the
		// check.
		assertEquals(null, MyApplication.getPref().username == null || MyApplication.getPref().username.isEmpty() ? null : MyApplication.getPref().username);
	}
}
