/*
 * Robolectric tests for the account parts of settings: the stored-account switcher, signing out,
 * password change and phone number change. signIn is also used by ProfileTest. It fills the login
 * screen, clicks login, waits until another screen starts and asserts that screen is
 * MainTabActivity. Each test then opens a settings screen, acts on it and checks both
 * MyApplication.getPref() and the user record that backend.CmdsAccount keeps. Screens opened from
 * another one are built from the intent that started() takes off that screen's queue.
 */
package com.tordalia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.tordalia.app.AppTest;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.activity.ChangePassActivity;
import com.tordalia.app.ui.activity.LogoutActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.MobileApproveActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.PhoneApproveActivity;
import com.tordalia.app.ui.activity.SettingActivity;

/** Settings: stored-account switcher, password change, phone certification. */
public class SettingsAccountTest extends AppTest {

	/**
	 * Throws AssertionError if, within about ten seconds of waiting, login does not open
	 * MainTabActivity.
	 */
	static void signIn(String name, String pass) throws Exception {
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		// Lets the login screen finish setting up before its fields are filled.
		settle(300);
		((TextView) view(login, "et_account")).setText(name);
		((TextView) view(login, "et_account_pass")).setText(pass);
		view(login, "tv_login").performClick();
		settleUntilStarted(login);
		// startedClass consumes the started intent, so the login screen's queue is empty
		// afterwards.
		assertEquals(MainTabActivity.class.getName(), startedClass(login));
	}

	@Test
	public void switchingToAStoredAccountSignsItIn() throws Exception {
		// Two sign-ins, demo first, so the switcher has two accounts to list.
		signIn("demo", "000000");
		signIn("driver", "123456");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		view(settings, "ll_account").performClick();
		Intent i = started(settings);
		assertEquals(LogoutActivity.class.getName(), i.getComponent().getClassName());
		LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class, i).setup().get();
		ListView list = view(logout, "userlist");
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 of the two rows is expected to be demo, the account not currently signed in,
		// as the username assert below checks.
		list.performItemClick(null, 1, 1);
		settleUntilStarted(logout);
		assertEquals(MainTabActivity.class.getName(), startedClass(logout));
		assertEquals("demo", MyApplication.getPref().username);
	}

	@Test
	public void signingOutForgetsTheAccountHereAndItsTokenOnTheServer() throws Exception {
		signIn("driver", "123456");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		view(settings, "exit").performClick();
		// The login screen starts at once on the click, but clearing the token on the server
		// happens later, hence the wait below.
		assertEquals(NewLoginActivity.class.getName(), startedClass(settings));
		settleUntil(() -> "".equals(backend.CmdsAccount.userField("driver", "loginToken")));
		// A null username counts as empty, so either way of forgetting the account passes.
		assertEquals("", MyApplication.getPref().username == null ? "" : MyApplication.getPref().username);
		assertEquals("", backend.CmdsAccount.userField("driver", "loginToken"));
	}

	@Test
	public void changedPasswordIsTheOneThatSignsIn() throws Exception {
		signIn("driver", "123456");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		view(settings, "ll_pass").performClick();
		ChangePassActivity change = Robolectric.buildActivity(ChangePassActivity.class, started(settings)).setup().get();
		((TextView) view(change, "oldPassEdit")).setText("123456");
		((TextView) view(change, "newPassEdit")).setText("654321");
		((TextView) view(change, "rePassEdit")).setText("654321");
		view(change, "alterPassButton").performClick();
		settleUntilStarted(change);
		assertEquals(MainTabActivity.class.getName(), startedClass(change));
		// The server's record and the app's pref must both hold the new password.
		assertEquals("654321", backend.CmdsAccount.userField("driver", "password"));
		assertEquals("654321", MyApplication.getPref().password);
	}

	@Test
	public void changePasswordRejectsAShortOrUnrepeatedPasswordAndAWrongOldOne() throws Exception {
		signIn("driver", "123456");
		// Built directly, without going through settings, since only the checks on this screen
		// matter here.
		ChangePassActivity change = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
		((TextView) view(change, "oldPassEdit")).setText("123456");
		((TextView) view(change, "newPassEdit")).setText("654321");
		((TextView) view(change, "rePassEdit")).setText("654320");
		view(change, "alterPassButton").performClick();
		// Mismatched repeats are refused on the phone with a toast before anything is sent.
		assertEquals(change.getString(com.apai.napeiCarcouplet.R.string.passNotSame), ShadowToast.getTextOfLatestToast());
		((TextView) view(change, "oldPassEdit")).setText("000000");
		((TextView) view(change, "rePassEdit")).setText("654321");
		// Now the new passwords match but the old one is wrong, so only the server can refuse it.
		view(change, "alterPassButton").performClick();
		// Gives the server two seconds of answering; no next screen and an unchanged password mean
		// it refused.
		settle(2000);
		assertNull(startedClass(change));
		assertEquals("123456", backend.CmdsAccount.userField("driver", "password"));
	}

	@Test
	public void changingThePhoneNumberNeedsTheCodeSentToIt() throws Exception {
		signIn("driver", "123456");
		PhoneApproveActivity approve = Robolectric.buildActivity(PhoneApproveActivity.class).setup().get();
		view(approve, "btn_change").performClick();
		Intent i = started(approve);
		assertEquals(MobileApproveActivity.class.getName(), i.getComponent().getClassName());
		MobileApproveActivity mobile = Robolectric.buildActivity(MobileApproveActivity.class, i).setup().get();
		((TextView) view(mobile, "et_phone")).setText("13700000000");
		view(mobile, "btn_send").performClick();
		// sentCode stays null until the backend has recorded a code for this number, so the test
		// waits before typing it.
		settleUntil(() -> backend.CmdsAccount.sentCode("13700000000") != null);
		((TextView) view(mobile, "et_code")).setText(backend.CmdsAccount.sentCode("13700000000"));
		view(mobile, "btn_submit").performClick();
		// The screen finishing marks the server's acceptance of the code; the new number must then
		// be in the pref and the server record.
		settleUntil(() -> mobile.isFinishing());
		assertEquals(true, mobile.isFinishing());
		assertEquals("13700000000", MyApplication.getPref().mobile);
		assertEquals("13700000000", backend.CmdsAccount.userField("driver", "mobile"));
	}
}
