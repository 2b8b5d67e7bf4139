package com.tordalia.services;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.robolectric.Robolectric;

import com.tordalia.app.AppTest;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;

/** The service tests start signed in, the way the login screen signs in, with the main screen opened. */
public abstract class ServicesBase extends AppTest {

	protected static MainTabActivity signIn(String user, String pass) throws Exception {
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		settle(500);
		((TextView) view(login, "et_account")).setText(user);
		((TextView) view(login, "et_account_pass")).setText(pass);
		view(login, "tv_login").performClick();
		settleUntilStarted(login);
		assertEquals(MainTabActivity.class.getName(), startedClass(login));
		// the main screen loads the user's cars and sets the default one
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		settle(1500);
		while (started(main) != null) ;
		return main;
	}

	protected static MainTabActivity signIn() throws Exception {
		return signIn("driver", "123456");
	}
}
