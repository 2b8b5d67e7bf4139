package com.tordalia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.net.URI;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: the stand-in backend runs on the app's server setting for each test, the
 * user has allowed what the app asks for, and settle() lets the app work (main looper, timers, answers).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startBackend() throws Exception {
		backend.StandInServer.start(URI.create(MyApplication.APP_URL).getPort());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
	}

	@After
	public void stopBackend() {
		// Screens left open would go on polling and answering the app's shared event bus in the next test.
		Instrumentation in = InstrumentationRegistry.getInstrumentation();
		for (Stage stage : Stage.values()) {
			if (stage == Stage.PRE_ON_CREATE || stage == Stage.DESTROYED) continue;
			for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
				if (stage == Stage.RESUMED) in.callActivityOnPause(a);
				if (stage != Stage.CREATED && stage != Stage.STOPPED) in.callActivityOnStop(a);
				in.callActivityOnDestroy(a);
			}
		}
		backend.StandInServer.stop();
	}

	/** What the server answers to a request the app builds. */
	protected static com.google.gson.JsonObject post(String body) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(MyApplication.APP_URL).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes("UTF-8"));
		try (java.io.Reader r = new java.io.InputStreamReader(c.getInputStream(), "UTF-8")) {
			return com.google.gson.JsonParser.parseReader(r).getAsJsonObject();
		}
	}

	/** Runs the app for about ms milliseconds of its clock, giving the server time to answer. */
	protected static void settle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	/** Lets the app work until done holds, for at most ten seconds of its clock and about as long of the machine's (answers may come late on a busy machine). */
	protected static void settleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int t = 0; t < 10000 && !done.getAsBoolean(); t += 50) {
			settle(50);
			Thread.sleep(40);
		}
	}

	/** Lets the app work until a has started another screen. */
	protected static void settleUntilStarted(Activity a) throws InterruptedException {
		settleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
	}

	/** Lets the app work until the next screen that a started is one of cls. */
	protected static void settleUntilStarted(Activity a, Class<? extends Activity> cls) throws InterruptedException {
		settleUntil(() -> shadowOf(a).peekNextStartedActivity() != null
				&& cls.getName().equals(shadowOf(a).peekNextStartedActivity().getComponent().getClassName()));
	}

	/** The next activity that a started, or null. */
	protected static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	protected static String startedClass(Activity a) {
		Intent i = started(a);
		return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
	}

	@SuppressWarnings("unchecked")
	protected static <V extends View> V view(Activity a, String idName) {
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		return (V) a.findViewById(id);
	}
}
