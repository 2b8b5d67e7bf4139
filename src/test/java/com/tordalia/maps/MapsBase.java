package com.tordalia.maps;


import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;

import com.tordalia.app.AppTest;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;

/** Map tests start signed in as "driver" (car 100002, bound, with a track), through the login screen. */
public abstract class MapsBase extends AppTest {

	protected static MainTabActivity signIn() throws Exception {
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		settle(300);
		((TextView) view(login, "et_account")).setText("driver");
		((TextView) view(login, "et_account_pass")).setText("123456");
		view(login, "tv_login").performClick();
		settleUntilStarted(login);
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, started(login)).setup().get();
		settle(2500);
		return main;
	}

	protected static String text(android.app.Activity a, String idName) {
		return ((TextView) view(a, idName)).getText().toString();
	}

	/** Builds the activity that a started, with the intent it was given. */
	protected static <T extends android.app.Activity> T follow(android.app.Activity a, Class<T> c) throws Exception {
		Intent i = started(a);
		// Screens started earlier on the way (the sign-in's main tabs) are passed over.
		while (i != null && (i.getComponent() == null || !c.getName().equals(i.getComponent().getClassName()))) {
			i = started(a);
		}
		if (i == null) {
			throw new AssertionError("expected " + c.getName() + " to start");
		}
		T t = Robolectric.buildActivity(c, i).setup().get();
		settle(1500);
		return t;
	}
}
