package com.tordalia.sharing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;

import com.tordalia.app.AppTest;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;

/** The sharing-map tests start signed in through the login screen, on the main tabs (home first). */
public abstract class SharingBase extends AppTest {

	protected static MainTabActivity signIn(String user, String pass) throws Exception {
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		settle(300);
		((TextView) view(login, "et_account")).setText(user);
		((TextView) view(login, "et_account_pass")).setText(pass);
		view(login, "tv_login").performClick();
		settleUntilStarted(login);
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, started(login)).setup().get();
		settle(2500);
		return main;
	}

	/** Builds the activity that a started last, asserting its class. */
	protected static <A extends Activity> A follow(Activity a, Class<A> cls) {
		Intent i = started(a);
		assertEquals(cls.getName(), i == null || i.getComponent() == null ? null : i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}
}
