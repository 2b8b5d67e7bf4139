package com.tordalia.vehicle;


import android.widget.TextView;

import org.robolectric.Robolectric;

import com.tordalia.app.AppTest;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;

/** Vehicle tests start signed in as the user "driver" (car 100002), through the login screen and the main tabs. */
public abstract class SignedIn extends AppTest {

	protected static void signIn() throws Exception {
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		settle(300);
		((TextView) view(login, "et_account")).setText("driver");
		((TextView) view(login, "et_account_pass")).setText("123456");
		view(login, "tv_login").performClick();
		settleUntilStarted(login);
		Robolectric.buildActivity(MainTabActivity.class, started(login)).setup();
		settle(2500);
	}
}
