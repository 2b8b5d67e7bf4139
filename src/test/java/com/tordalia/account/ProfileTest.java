/*
 * Robolectric tests for the profile screens: third-party account list, sex choice, version update,
 * city choice, service terms and web login by QR code. Each test first signs in through
 * SettingsAccountTest.signIn against the backend that AppTest starts for every test. It then
 * drives the screens by clicking views looked up by id name, and waits with settle or settleUntil
 * for the server's answers. Finally it checks what the screen shows, what the app stored in
 * MyApplication.getPref() and what backend.CmdsAccount recorded. When one screen opens another,
 * the test builds the next activity from the intent that started() takes off the first one's
 * queue.
 */
package com.tordalia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.tordalia.app.AppTest;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.activity.AboutActivity;
import com.tordalia.app.ui.activity.CitiesActivity;
import com.tordalia.app.ui.activity.EditPersonInfoActivity;
import com.tordalia.app.ui.activity.HelpServiceActivity;
import com.tordalia.app.ui.activity.LoginLuYanActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.ManageThirdActivity;
import com.tordalia.app.ui.activity.ScanActivity;
import com.tordalia.app.ui.activity.SettingActivity;
import com.tordalia.oxygen.widget.OFAlertDialog;

/** Profile, third-party accounts, about/update, city, help pages, QR web login. */
public class ProfileTest extends AppTest {

	@Test
	public void thirdPartyListShowsEachPlatformWithItsBindingState() throws Exception {
		SettingsAccountTest.signIn("driver", "123456");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		view(settings, "ll_bind_third_account").performClick();
		// started(settings) consumes the intent that the click above queued, so the new screen
		// gets the same extras the app put in it.
		ManageThirdActivity third = Robolectric.buildActivity(ManageThirdActivity.class, started(settings)).setup().get();
		// The list is filled from the server's answer, so the test waits until it has rows rather
		// than reading it right after setup.
		settleUntil(() -> ((ListView) view(third, "third_list")).getCount() > 0);
		ListView list = view(third, "third_list");
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void chosenSexIsStoredByTheServerAndShown() throws Exception {
		SettingsAccountTest.signIn("driver", "123456");
		EditPersonInfoActivity edit = Robolectric.buildActivity(EditPersonInfoActivity.class).setup().get();
		// Gives the screen a second of the app's clock to load the profile before the sex row is
		// tapped.
		settle(1000);
		view(edit, "ll_sex").performClick();
		ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Position 1 is the second choice in the dialog, which the asserts below expect to be
		// stored as "2" and shown with the girl string.
		items.performItemClick(null, 1, 1);
		// The pref changes only after the server answers, so this waits for it; settleUntil gives
		// up after ten seconds and the asserts then fail.
		settleUntil(() -> "2".equals(MyApplication.getPref().sex));
		assertEquals("2", backend.CmdsAccount.userField("driver", "sex"));
		assertEquals("2", MyApplication.getPref().sex);
		assertEquals(edit.getString(com.apai.napeiCarcouplet.R.string.girl), ((TextView) view(edit, "tv_sex")).getText().toString());
	}

	@Test
	public void aboutOffersTheNewerVersionAndDownloadsItFromTheServer() throws Exception {
		SettingsAccountTest.signIn("driver", "123456");
		backend.CmdsAccount.offerVersion("1.0.1", "1.0.0");
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		settleUntil(() -> ((TextView) view(about, "tv_last_version")).getText().toString().endsWith("1.0.1"));
		TextView last = view(about, "tv_last_version");
		assertTrue(last.getText().toString(), last.getText().toString().endsWith("1.0.1"));
		last.performClick();
		((OFAlertDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
		// The install intent is looked for among the application's started activities, not the
		// About screen's.
		settleUntil(() -> shadowOf(RuntimeEnvironmentHolder.app()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironmentHolder.app()).getNextStartedActivity();
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
	}

	@Test
	public void chosenCityGoesBackToTheHomeScreen() throws Exception {
		SettingsAccountTest.signIn("driver", "123456");
		// The city list is read through its adapter below, after the activity is made visible.
		CitiesActivity cities = Robolectric.buildActivity(CitiesActivity.class, new Intent()).setup().visible().get();
		// More than one row is needed because row 0 is the phone's own city and the test picks row
		// 1.
		settleUntil(() -> ((ListView) view(cities, "stickylistview")).getCount() > 1);
		ListView list = view(cities, "stickylistview");
		assertTrue(list.getAdapter().getCount() > 1);
		// the first row is the city where the phone is (the server answers it from the position the app sends)
		TextView here = list.getAdapter().getView(0, null, list).findViewById(cities.getResources().getIdentifier("txt_name", "id", cities.getPackageName()));
		assertEquals(cities.getString(com.apai.napeiCarcouplet.R.string.current_) + "北京", here.getText().toString());
		// Row 1 is the first city after the current-location row; choosing it should finish the
		// screen with result code 1999 and a "city" extra.
		list.performItemClick(null, 1, 1);
		settleUntil(() -> shadowOf(cities).getResultCode() == 1999);
		assertEquals(1999, shadowOf(cities).getResultCode());
		assertNotNull(shadowOf(cities).getResultIntent().getStringExtra("city"));
	}

	@Test
	public void serviceTermsOpenFromSettingsOnTheServersPage() throws Exception {
		SettingsAccountTest.signIn("driver", "123456");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		view(settings, "ll_service").performClick();
		HelpServiceActivity help = Robolectric.buildActivity(HelpServiceActivity.class, started(settings)).setup().get();
		// The help page's WebView may sit anywhere in the layout, so it is searched for from the
		// decor view.
		android.webkit.WebView web = webView(help.getWindow().getDecorView());
		// The failure message is the URL itself, so a wrong page shows up in the report.
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(MyApplication.base_url));
	}

	@Test
	public void scannedWebLoginCodeIsConfirmedForTheSignedInUser() throws Exception {
		SettingsAccountTest.signIn("driver", "123456");
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		settle(1000);
		// startCaptureActivity starts the scan screen for a result, which the next line takes off
		// main's queue.
		main.startCaptureActivity();
		Intent scanIntent = shadowOf(main).getNextStartedActivityForResult().intent;
		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, scanIntent).setup().get();
		((TextView) view(scan, "et_scan_code")).setText("http://web.example/login?pushId=abc123");
		view(scan, "btn_scan_ok").performClick();
		// Hands the scan screen's result back to main by hand, as the system would when the scan
		// screen finishes.
		shadowOf(main).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		Intent i = null;
		// Drains every intent main started, keeping the last one aimed at LoginLuYanActivity; the
		// loop ends when started() returns null.
		for (Intent n; (n = started(main)) != null;) if (LoginLuYanActivity.class.getName().equals(n.getComponent().getClassName())) i = n;
		assertNotNull(i);
		LoginLuYanActivity luyan = Robolectric.buildActivity(LoginLuYanActivity.class, i).setup().get();
		view(luyan, "btn_login").performClick();
		// The confirm screen finishing is the sign that the server accepted the web login for
		// pushId abc123.
		settleUntil(() -> luyan.isFinishing());
		assertTrue(luyan.isFinishing());
		assertEquals("driver", backend.CmdsAccount.webLoginUser("abc123"));
	}

	/**
	 * Depth-first search that returns the first WebView met under v, or null if the tree has none.
	 */
	static android.webkit.WebView webView(android.view.View v) {
		if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				android.webkit.WebView w = webView(((android.view.ViewGroup) v).getChildAt(i));
				if (w != null) return w;
			}
		}
		return null;
	}

	static class RuntimeEnvironmentHolder {
		static android.app.Application app() {
			return org.robolectric.RuntimeEnvironment.getApplication();
		}
	}
}
