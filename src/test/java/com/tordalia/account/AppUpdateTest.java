/*
 * Robolectric tests of the update download. The first test makes the backend fake offer a version
 * and fakes a connected Wi-Fi network. It then starts the splash screen and waits for
 * UpdateAPKService to be queued. It runs that service's work by hand and looks for
 * ShowUpdateApkActivity among the started activities. The second test runs the service on a file
 * address that does not exist and expects the same service to be queued again with the same
 * address.
 */
package com.tordalia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.tordalia.app.AppTest;
import com.tordalia.app.service.UpdateAPKService;
import com.tordalia.app.ui.activity.ShowUpdateApkActivity;
import com.tordalia.app.ui.activity.SplashActivity;

/** A start below the server's minimum version downloads the update on Wi-Fi and offers it. */
public class AppUpdateTest extends AppTest {

	@Test
	public void startBelowTheMinimumVersionDownloadsTheUpdateAndOffersIt() throws Exception {
		// The backend fake is told which version to offer before the splash screen asks for it.
		backend.CmdsAccount.offerVersion("1.0.1", "1.0.1");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The download is expected only on Wi-Fi, so the active network is faked as a connected
		// Wi-Fi network before the splash screen starts.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The service start comes from asynchronous work, so the test waits until a start is
		// queued instead of checking at once.
		settleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull(service);
		assertEquals(UpdateAPKService.class.getName(), service.getComponent().getClassName());
		assertNotNull(startedClass(splash)); // the start goes on while the update downloads
		UpdateAPKService svc = Robolectric.buildIntentService(UpdateAPKService.class, service).create().get();
		// Building the service only creates it; the protected onHandleIntent is called through
		// reflection so the download runs on the test thread.
		java.lang.reflect.Method handle = UpdateAPKService.class.getDeclaredMethod("onHandleIntent", Intent.class);
		handle.setAccessible(true);
		handle.invoke(svc, service); // the IntentService's worker thread
		Intent offer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Other activities may be queued ahead of the update screen, so the queue is read until
		// that screen appears; an entry without a component is skipped instead of failing.
		while (offer != null && !ShowUpdateApkActivity.class.getName().equals(offer.getComponent() == null ? null : offer.getComponent().getClassName())) {
			offer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull(offer);
		assertNotNull(offer.getStringExtra("path"));
	}

	@Test
	public void failedDownloadIsStartedAgainByTheReceiver() throws Exception {
		String missing = com.tordalia.app.MyApplication.APP_URL.replaceAll("(//[^/]+).*", "$1") + "/files/missing.apk";
		Intent service = new Intent(RuntimeEnvironment.getApplication(), UpdateAPKService.class).putExtra("file_path", missing);
		UpdateAPKService svc = Robolectric.buildIntentService(UpdateAPKService.class, service).create().get();
		java.lang.reflect.Method handle = UpdateAPKService.class.getDeclaredMethod("onHandleIntent", Intent.class);
		handle.setAccessible(true);
		handle.invoke(svc, service);
		// The new start comes later, so the test waits until a service start is queued.
		settleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull(again);
		assertEquals(UpdateAPKService.class.getName(), again.getComponent().getClassName());
		// The new start must carry the same file_path extra, so the same download is tried again.
		assertEquals(missing, again.getStringExtra("file_path"));
	}
}
