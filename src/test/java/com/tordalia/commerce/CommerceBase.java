package com.tordalia.commerce;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.robolectric.Robolectric;

import com.tordalia.app.AppTest;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;

/** The commerce tests start signed in as the normal user, the way the login screen signs in. */
public abstract class CommerceBase extends AppTest {

	protected static void signIn() throws Exception {
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		settle(500);
		((TextView) view(login, "et_account")).setText("driver");
		((TextView) view(login, "et_account_pass")).setText("123456");
		view(login, "tv_login").performClick();
		settleUntilStarted(login, MainTabActivity.class);
		assertEquals(MainTabActivity.class.getName(), startedClass(login));
	}
}
