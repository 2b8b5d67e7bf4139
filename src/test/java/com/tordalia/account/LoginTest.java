/*
 * Robolectric tests of the account screens against a backend fake. Each test builds a screen,
 * fills fields found by id name through view(), and clicks. It waits for asynchronous work with
 * the settle helpers. It then checks the started activity, a toast, a dialog, the saved
 * preferences or a user field held by the fake. SMS codes are read back from the fake's sentCode.
 * The static helpers find views by text or by a shown id, and the third-party account screen is
 * loaded fresh for each check.
 */
package com.tordalia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.AppTest;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.ThirdAccountListBean;
import com.tordalia.app.ui.activity.BindAccountActivity;
import com.tordalia.app.ui.activity.ForgetPassActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.ManageThirdActivity;
import com.tordalia.app.ui.activity.MobileApproveActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.PhoneApproveActivity;
import com.tordalia.app.ui.activity.QuickRegisterActivity;
import com.tordalia.app.ui.activity.VerificationAccountActivity;

/** Log in (password, empty fields, guest, SMS code), register, verify by phone, forgotten password. */
public class LoginTest extends AppTest {

	/**
	 * Depth-first search for a shown TextView, or a subclass such as a Button, whose text equals
	 * the string. contentEquals compares the characters of any CharSequence, so styled text also
	 * matches. It returns the first match in child order, or null, and is used to find dialog
	 * buttons by their label.
	 */
	static View withText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = withText(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** The shown view of that id (screens that keep hidden steps with the same ids). */
	static View shown(android.app.Activity a, String idName) {
		// Resolves the id name at run time and searches from the window's decor view.
		return shown(a.getWindow().getDecorView(), a.getResources().getIdentifier(idName, "id", a.getPackageName()));
	}

	static View shown(View v, int id) {
		// isShown is true only when the view and all its ancestors are visible, so a hidden view
		// with the same id is skipped even when it comes first in the tree.
		if (v.getId() == id && v.isShown()) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = shown(((ViewGroup) v).getChildAt(i), id);
				if (f != null) return f;
			}
		}
		return null;
	}

	static NewLoginActivity login() throws Exception {
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		// Gives the screen's start-up work time to finish before the test touches it.
		settle(300);
		return login;
	}

	@Test
	public void emptyFieldsGiveTheirMessagesAndSendNothing() throws Exception {
		NewLoginActivity login = login();
		// With both fields empty the combined message is expected.
		view(login, "tv_login").performClick();
		assertEquals(login.getString(R.string.hint_empty_account_and_pass), ShadowToast.getTextOfLatestToast());
		((TextView) view(login, "et_account_pass")).setText("123456");
		// The password is filled but the account is still empty.
		view(login, "tv_login").performClick();
		assertEquals(login.getString(R.string.hint_empty_account), ShadowToast.getTextOfLatestToast());
		((TextView) view(login, "et_account")).setText("driver");
		((TextView) view(login, "et_account_pass")).setText("  ");
		// A password of spaces only is expected to bring up the password prompt.
		view(login, "tv_login").performClick();
		assertEquals(login.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());
		settle(1000);
		// After a second of waiting nothing has been started, so none of the three attempts went
		// further.
		assertNull(startedClass(login));
	}

	@Test
	public void guestEntersAsTheTrialAccountThatMayNotCertifyAPhone() throws Exception {
		NewLoginActivity login = login();
		view(login, "tv_guest").performClick();
		settleUntilStarted(login);
		assertEquals(MainTabActivity.class.getName(), startedClass(login));
		// The guest button signs in as the account named demo.
		assertEquals("demo", MyApplication.getPref().username);
		PhoneApproveActivity approve = Robolectric.buildActivity(PhoneApproveActivity.class).setup().get();
		view(approve, "btn_change").performClick();
		// For that account the change button starts no screen and shows a dialog instead.
		assertNull(startedClass(approve));
		assertNotNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void smsCodeSignsInTheAccountOfThatPhone() throws Exception {
		NewLoginActivity login = login();
		((TextView) view(login, "et_phone")).setText("13900000000");
		view(login, "svb_code").performClick();
		// The code is produced by the backend fake; the test waits until it is recorded for that
		// phone, then types it in.
		settleUntil(() -> backend.CmdsAccount.sentCode("13900000000") != null);
		((TextView) view(login, "et_code")).setText(backend.CmdsAccount.sentCode("13900000000"));
		view(login, "btn_login").performClick();
		settleUntilStarted(login);
		assertEquals(MainTabActivity.class.getName(), startedClass(login));
		// The phone 13900000000 belongs to the account driver in the fake, so that name is
		// expected in the preferences.
		assertEquals("driver", MyApplication.getPref().username);
	}

	@Test
	public void quickRegisterFromLoginCreatesTheAccountAndSignsIn() throws Exception {
		NewLoginActivity login = login();
		view(login, "tv_phone_register").performClick();
		Intent i = started(login);
		assertEquals(QuickRegisterActivity.class.getName(), i.getComponent().getClassName());
		QuickRegisterActivity reg = Robolectric.buildActivity(QuickRegisterActivity.class, i).setup().get();
		((TextView) view(reg, "et_phone")).setText("13800000001");
		view(reg, "svb_code").performClick();
		settleUntil(() -> backend.CmdsAccount.sentCode("13800000001") != null);
		((TextView) view(reg, "et_code")).setText(backend.CmdsAccount.sentCode("13800000001"));
		((TextView) view(reg, "et_account_pass")).setText("abc123");
		view(reg, "btn_register").performClick();
		settleUntilStarted(reg);
		assertEquals(MainTabActivity.class.getName(), startedClass(reg));
		assertEquals("13800000001", MyApplication.getPref().username);
		// Checks the password stored by the backend fake, not only the local session.
		assertEquals("abc123", backend.CmdsAccount.userField("13800000001", "password"));
	}

	@Test
	public void unverifiedAccountIsVerifiedByTheCodeSentToItsPhone() throws Exception {
		NewLoginActivity login = login();
		((TextView) view(login, "et_account")).setText("newcomer");
		((TextView) view(login, "et_account_pass")).setText("123456");
		view(login, "tv_login").performClick();
		// A login of this account opens a dialog; the test waits until the dialog holds a view
		// with the verifying_accounts text, then clicks that view.
		settleUntil(() -> ShadowDialog.getLatestDialog() != null && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), login.getString(R.string.verifying_accounts)) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		withText(d.getWindow().getDecorView(), login.getString(R.string.verifying_accounts)).performClick();
		Intent i = started(login);
		assertEquals(VerificationAccountActivity.class.getName(), i.getComponent().getClassName());
		VerificationAccountActivity v = Robolectric.buildActivity(VerificationAccountActivity.class, i).setup().get();
		settle(300);
		((TextView) view(v, "et_phone")).setText("13600000000");
		view(v, "svb_code").performClick();
		settleUntil(() -> backend.CmdsAccount.sentCode("13600000000") != null);
		((TextView) view(v, "et_code")).setText(backend.CmdsAccount.sentCode("13600000000"));
		view(v, "btn_login").performClick();
		// Waits until the next button is visible before clicking it.
		settleUntil(() -> shown(v, "btn_verification_next") != null);
		view(v, "btn_verification_next").performClick();
		settleUntilStarted(v);
		assertEquals(MainTabActivity.class.getName(), startedClass(v));
		assertEquals("newcomer", MyApplication.getPref().username);
		// The verified phone is saved in the preferences along with the username.
		assertEquals("13600000000", MyApplication.getPref().mobile);
	}

	@Test
	public void weiboSignInOfANewIdBindsToAnAccountThenSignsInStraightAndIsUnboundInSettings() throws Exception {
		NewLoginActivity login = login();
		view(login, "sina").performClick();
		settleUntilStarted(login);
		Intent toBind = started(login);
		// The first Weibo sign-in of this id has no account yet, so the bind screen opens.
		assertEquals(BindAccountActivity.class.getName(), toBind.getComponent().getClassName());
		BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class, toBind).setup().get();
		settle(300);
		((TextView) view(bind, "et_account")).setText("driver");
		((TextView) view(bind, "et_account_pass")).setText("123456");
		view(bind, "tv_login").performClick();
		settleUntilStarted(bind);
		assertEquals(MainTabActivity.class.getName(), startedClass(bind));
		NewLoginActivity again = login();
		view(again, "sina").performClick();
		// The second sign-in with the now bound id goes straight to the main screen.
		settleUntilStarted(again);
		assertEquals(MainTabActivity.class.getName(), startedClass(again));
		// bindingStatus is compared as text: "1" after binding and "0" after unbinding.
		assertEquals("1", weibo(third()).bindingStatus);
		ManageThirdActivity third = third();
		ListView list = view(third, "third_list");
		for (int k = 0; k < list.getChildCount(); k++) {
			// Child k is matched with adapter item k, which holds while the list shows its first
			// row at the top. Items are compared by identity with the object that weibo() returns
			// from the same adapter.
			if (list.getAdapter().getItem(k) == weibo(third)) list.getChildAt(k).findViewById(R.id.state).performClick();
		}
		Dialog d = ShadowDialog.getLatestDialog();
		// Clicks the dialog button whose text is R.string.define.
		withText(d.getWindow().getDecorView(), third.getString(R.string.define)).performClick();
		// Waits a fixed time for the unbinding, then a freshly built screen reads the status
		// again.
		settle(1500);
		assertEquals("0", weibo(third()).bindingStatus);
	}

	/**
	 * Builds a new third-party account screen and waits until its list has at least one row, so
	 * callers read loaded data.
	 */
	static ManageThirdActivity third() throws Exception {
		ManageThirdActivity third = Robolectric.buildActivity(ManageThirdActivity.class).setup().get();
		settleUntil(() -> ((ListView) view(third, "third_list")).getCount() > 0);
		return third;
	}

	/**
	 * Scans every adapter item, not only the laid-out rows, for the one whose thirdPlatform is
	 * weibo; it returns null when there is none.
	 */
	static ThirdAccountListBean.AccountItem weibo(ManageThirdActivity third) {
		ListView list = view(third, "third_list");
		for (int k = 0; k < list.getAdapter().getCount(); k++) {
			ThirdAccountListBean.AccountItem it = (ThirdAccountListBean.AccountItem) list.getAdapter().getItem(k);
			if ("weibo".equals(it.thirdPlatform)) return it;
		}
		return null;
	}

	@Test
	public void forgottenPasswordIsResetThroughTheCodeSentToThePhone() throws Exception {
		NewLoginActivity login = login();
		view(login, "tv_forget_pass").performClick();
		Intent i = started(login);
		assertEquals(ForgetPassActivity.class.getName(), i.getComponent().getClassName());
		ForgetPassActivity f = Robolectric.buildActivity(ForgetPassActivity.class, i).setup().get();
		((TextView) view(f, "et_account")).setText("13900000000");
		view(f, "tv_next").performClick();
		// The first next click sends a code to the phone; the test waits until the code field of
		// the following step is shown and types that code.
		settleUntil(() -> shown(f, "et_code") != null);
		((TextView) shown(f, "et_code")).setText(backend.CmdsAccount.sentCode("13900000000"));
		shown(f, "tv_next").performClick();
		settleUntil(() -> shown(f, "et_account_pass") != null);
		((TextView) shown(f, "et_account_pass")).setText("abc987");
		((TextView) shown(f, "et_double_pass")).setText("abc987");
		shown(f, "tv_next").performClick();
		settleUntil(() -> f.isFinishing());
		assertEquals(true, f.isFinishing());
		// The screen finishes after the last step, and the fake then holds the new password for
		// driver, the account of that phone.
		assertEquals("abc987", backend.CmdsAccount.userField("driver", "password"));
	}
}
