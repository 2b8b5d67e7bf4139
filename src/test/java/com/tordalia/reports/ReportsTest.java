/*
 * Drives the vehicle report screens the way a user reaches them: splash, sign-in, the main tabs,
 * then the home page's exam, habit, price, PK and month-report tiles, and the health report the
 * exam score opens. Small helpers chain the steps. open checks that an intent targets the expected
 * activity, builds it with that intent and settles. healthReportStart and healthReport reuse the
 * sign-in and exam path. pickRow picks a running-file row once the list holds it. The figures
 * asserted are compared either with fixed expected values or with a direct server post for the
 * same car and day.
 */
package com.tordalia.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.tordalia.app.AppTest;
import com.tordalia.app.ui.activity.CarHabitActivity;
import com.tordalia.app.ui.activity.DailyVehiclePriceActivity;
import com.tordalia.app.ui.activity.DetectionActivity;
import com.tordalia.app.ui.activity.FaultHistoryListActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.MessageMonthListActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.ServiceUrlActivity;
import com.tordalia.app.ui.activity.VehicleExamDetailActivity;
import com.tordalia.app.ui.activity.VehiclePKActivity;
import com.tordalia.app.ui.activity.ubi.ImporveDriverLevelActivity;
import com.tordalia.app.ui.activity.ubi.UbiChartActivity;
import com.tordalia.app.ui.fragment.CarDataFragment;
import com.tordalia.app.ui.fragment.StatisticsDayDataFragment;
import com.tordalia.vhr.ui.activity.VhrMainActivity;
import com.tordalia.vhr.ui.fragment.CarHealthFragment;
import com.tordalia.vhr.ui.widget.MyDrawerLayout;

/** Vehicle reports: statistics tab, vehicle exam, driving score, car value and PK, monthly reports, health report (its drawer, its scan). */
public class ReportsTest extends AppTest {

	/** The app as a user starts it: the splash (which stores the server's settings), sign-in, the main tabs. */
	private static MainTabActivity signIn() throws Exception {
		// The splash is set up and left to settle before sign-in, because the sign-in needs the
		// server settings the splash stores.
		Robolectric.buildActivity(com.tordalia.app.ui.activity.SplashActivity.class).setup();
		settle(3000);
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		settle(500);
		((TextView) view(login, "et_account")).setText("driver");
		((TextView) view(login, "et_account_pass")).setText("123456");
		view(login, "tv_login").performClick();
		// Waits until the login screen has started MainTabActivity, then builds that screen
		// separately, since started intents are only recorded and not run.
		settleUntilStarted(login, MainTabActivity.class);
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		settle(3000);
		return main;
	}

	private static <A extends Activity> A open(Class<A> cls, Intent started) throws Exception {
		// Fails at once if the click started some other screen, rather than building the wrong
		// activity.
		assertEquals(cls.getName(), started.getComponent().getClassName());
		A a = Robolectric.buildActivity(cls, started).setup().get();
		settle(2500);
		return a;
	}

	/** What the exam screen's score wave, on the home page's exam tile, starts the health report with. */
	private static Intent healthReportStart() throws Exception {
		MainTabActivity main = signIn();
		view(main, "main_home_car_vhr").performClick();
		DetectionActivity exam = open(DetectionActivity.class, started(main));
		view(exam, "circle_progressview").performClick();
		return started(exam);
	}

	/** The health report, opened from the exam screen's score wave on the home page's exam tile. */
	private static VhrMainActivity healthReport() throws Exception {
		return open(VhrMainActivity.class, healthReportStart());
	}

	/** Picks row n of the health report's running file once the report lists it. */
	private static void pickRow(VhrMainActivity vhr, int n) throws Exception {
		settleUntil(() -> ((ListView) view(vhr, "list_view")).getAdapter() != null && ((ListView) view(vhr, "list_view")).getAdapter().getCount() > n);
		ListView rows = view(vhr, "list_view");
		// Passes the row's own view with position n and id n, as a real item click would.
		rows.performItemClick(rows.getAdapter().getView(n, null, rows), n, n);
	}

	private static <F extends Fragment> F find(java.util.List<Fragment> l, Class<F> cls) {
		// Returns the first fragment of the given type in list order, or null if there is none;
		// callers must handle null while the fragments are still being added.
		for (Fragment f : l) if (cls.isInstance(f)) return cls.cast(f);
		return null;
	}

	@Test
	public void statisticsTabShowsTheDayFiguresOfTheCar() throws Exception {
		MainTabActivity main = signIn();
		((ViewPager) view(main, "pager")).setCurrentItem(1);
		// The day figures sit in a fragment nested inside CarDataFragment's child manager, so the
		// wait checks each level for null. It ends only when the fuel text is neither empty nor
		// the "--" placeholder.
		settleUntil(() -> { CarDataFragment d = find(main.getSupportFragmentManager().getFragments(), CarDataFragment.class); StatisticsDayDataFragment s = d == null ? null : find(d.getChildFragmentManager().getFragments(), StatisticsDayDataFragment.class); return s != null && s.getView() != null && !text(s, main, "tv_yhl").isEmpty() && !"--".equals(text(s, main, "tv_yhl")); });
		CarDataFragment data = find(main.getSupportFragmentManager().getFragments(), CarDataFragment.class);
		// The statistics pager is expected to hold three pages.
		assertEquals(3, data.getViewPager().getAdapter().getCount());
		StatisticsDayDataFragment day = find(data.getChildFragmentManager().getFragments(), StatisticsDayDataFragment.class);
		TextView fuel = (TextView) day.getView().findViewById(main.getResources().getIdentifier("tv_yhl", "id", main.getPackageName()));
		assertFalse(fuel.getText().toString().isEmpty());
		assertFalse("--".equals(fuel.getText().toString()));
		// harsh accelerations and decelerations each go to their own figure
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		// Asks the server for the default car's behaviour over the whole of today, 00:00:00 to
		// 23:59:59, the same range the day page shows.
		com.google.gson.JsonObject behavior = post(com.tordalia.app.net.PackagePostData.vehicleBehaviorDetail(
				com.tordalia.app.MyApplication.getDefaultCar().objId, today + " 00:00:00", today + " 23:59:59")).getAsJsonObject("detail");
		assertEquals(behavior.get("hAccelerateTimes").getAsString(), text(day, main, "accelerationText"));
		assertEquals(behavior.get("hDecelerateTimes").getAsString(), text(day, main, "decelerationText"));
	}

	private static String text(Fragment f, Activity a, String id) {
		// Resolves the id by name in the activity's package and looks it up in the fragment's
		// view; it throws if the fragment has no view yet or the id is missing.
		return ((TextView) f.getView().findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()))).getText().toString();
	}

	@Test
	public void examTileShowsTheScoreFindingsAndFaultHistory() throws Exception {
		MainTabActivity main = signIn();
		// A height above zero means the tile was laid out and shown, not just inflated.
		assertTrue(view(main, "main_home_car_vhr").getHeight() > 0);
		view(main, "main_home_car_vhr").performClick();
		DetectionActivity exam = open(DetectionActivity.class, started(main));
		assertEquals("92", ((TextView) view(exam, "car_score")).getText().toString());
		assertEquals("1", ((TextView) view(exam, "power_count")).getText().toString());
		// the score, the findings and the tiles are shown with a size (the page scrolls to them)
		for (String id : new String[] { "car_score", "ll_power", "day_price", "month_report" }) assertTrue(id, view(exam, id).getHeight() > 0);

		view(exam, "ll_power").performClick();
		Intent detail = started(exam);
		assertEquals(VehicleExamDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen gets one finding in its "list" extra, which matches the power_count of
		// 1 asserted above.
		assertEquals(1, ((ArrayList<?>) detail.getSerializableExtra("list")).size());

		view(exam, "tv_history").performClick();
		FaultHistoryListActivity faults = open(FaultHistoryListActivity.class, started(exam));
		ListView list = view(faults, "listview");
		// Footers are subtracted, so only data rows are counted.
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
	}

	@Test
	public void healthScoreOpensTheVehicleHealthReport() throws Exception {
		VhrMainActivity vhr = healthReport();
		// The report's title bar shows the default car's lpno.
		assertEquals(vhr.mActionBar.getTitlesView().getText().toString(), com.tordalia.app.MyApplication.getDefaultCar().lpno);
		view(vhr, "car_health_tv").performClick();
		settle(1500);
		assertTrue(vhr.getSupportFragmentManager().findFragmentById(view(vhr, "fl_main").getId()) instanceof CarHealthFragment);
	}

	@Test
	public void healthReportRecreatedStillOpensItsPages() throws Exception {
		// The controller is kept so the same activity can be recreated later in this test.
		org.robolectric.android.controller.ActivityController<VhrMainActivity> report = Robolectric.buildActivity(VhrMainActivity.class, healthReportStart()).setup();
		int content = view(report.get(), "fl_main").getId();
		// Recreates only after a fragment is in fl_main, so the new instance starts from saved
		// fragment state. The container id comes from the layout, so the same value is valid after
		// recreation.
		settleUntil(() -> report.get().getSupportFragmentManager().findFragmentById(content) != null);
		// After recreation, switching pages must still place the health fragment and then the
		// running-file fragment in the container.
		VhrMainActivity vhr = report.recreate().get();
		view(vhr, "car_health_tv").performClick();
		settleUntil(() -> vhr.getSupportFragmentManager().findFragmentById(content) instanceof CarHealthFragment);
		assertTrue(vhr.getSupportFragmentManager().findFragmentById(content) instanceof CarHealthFragment);
		pickRow(vhr, 1);
		settleUntil(() -> vhr.getSupportFragmentManager().findFragmentById(content) instanceof com.tordalia.vhr.ui.fragment.RunFileFragment);
		assertTrue(vhr.getSupportFragmentManager().findFragmentById(content) instanceof com.tordalia.vhr.ui.fragment.RunFileFragment);
	}

	@Test
	public void aDragDownTheReportIsLeftToItsPage() throws Exception {
		MyDrawerLayout drawer = view(healthReport(), "drawer_layout");
		long t = SystemClock.uptimeMillis();
		drawer.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 200, 0));
		// Moves the finger by 1 pixel only.
		drawer.onInterceptTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 401, 201, 0)); // within the touch slop
		// The last move is 2 px across and 60 px down from the start, a mostly vertical drag, so
		// the drawer must leave it to the page and return false.
		assertFalse(drawer.onInterceptTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 402, 260, 0)));
	}

	@Test
	public void leavingTheHealthPageWhileItScansEndsTheScan() throws Exception {
		org.robolectric.android.controller.ActivityController<VhrMainActivity> report = Robolectric.buildActivity(VhrMainActivity.class, healthReportStart()).setup();
		VhrMainActivity vhr = report.get();
		view(vhr, "car_health_tv").performClick();
		// The scan layout appears only once the health page is shown.
		settleUntil(() -> view(vhr, "detect_layout") != null);
		view(vhr, "detect_layout").performClick();
		ListView codes = view(vhr, "trouble");
		// Both the scan thread and at least one listed fault code are needed before the row is
		// read.
		settleUntil(() -> scanRuns() && codes.getCount() > 0); // the scan runs through the fault codes
		assertTrue(scanRuns());
		android.view.View row = codes.getAdapter().getView(0, null, codes);
		assertEquals("P0100", ((TextView) row.findViewById(row.getResources().getIdentifier("trouble_code", "id", vhr.getPackageName()))).getText().toString());
		// Takes the report through the same steps as a user leaving it; the scan thread must then
		// stop on its own.
		report.pause().stop().destroy();
		settleUntil(() -> !scanRuns());
		assertFalse(scanRuns());
	}

	/** Whether the health page's scan thread is running (its timer, which only moves the scan line, aside). */
	private static boolean scanRuns() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			// Threads are skipped by the class name of the thread object, so a timer task from the
			// fragment does not count as the scan.
			if ("java.util.TimerThread".equals(t.getKey().getClass().getName())) continue;
			// Any stack frame from a nested or anonymous class of CarHealthFragment (its name
			// followed by "$") counts as the scan running.
			for (StackTraceElement f : t.getValue()) if (f.getClassName().startsWith(CarHealthFragment.class.getName() + "$")) return true;
		}
		return false;
	}

	@Test
	public void commonInfoOpenedAgainShowsEachRowOnce() throws Exception {
		VhrMainActivity vhr = healthReport();
		view(vhr, "tv_common_data").performClick();
		// Opens common info, switches to the health page until the grid is gone, then opens common
		// info again.
		settleUntil(() -> view(vhr, "gv_car_info") != null);
		view(vhr, "car_health_tv").performClick();
		settleUntil(() -> view(vhr, "gv_car_info") == null);
		view(vhr, "tv_common_data").performClick();
		settleUntil(() -> view(vhr, "gv_car_info") != null);
		// brand, model, style, VIN, engine number, registration, mileage, insurer, policy
		assertEquals(9, ((android.widget.GridView) view(vhr, "gv_car_info")).getAdapter().getCount());
	}

	@Test
	public void runningFilePkRowShowsTheCarsScores() throws Exception {
		VhrMainActivity vhr = healthReport();
		pickRow(vhr, 1);
		// The expected tip is the condition_tip string formatted with "100%", and the wait
		// compares it with the exact text shown.
		settleUntil(() -> vhr.getString(com.tordalia.vhr.R.string.condition_tip, "100%").equals(((TextView) view(vhr, "condition_tip_tv")).getText().toString()));
		// the month report's exam win rate (the other car's exam scores lower), as the PK page writes it into its tip
		assertEquals(vhr.getString(com.tordalia.vhr.R.string.condition_tip, "100%"), ((TextView) view(vhr, "condition_tip_tv")).getText().toString());
	}

	@Test
	public void runningFileMaintenanceRowShowsThePlansLastMaintenance() throws Exception {
		VhrMainActivity vhr = healthReport();
		pickRow(vhr, 5);
		// Waits for row 5's page until its date is no longer the "--" placeholder.
		settleUntil(() -> view(vhr, "txt_maintain_date") != null && !"--".equals(((TextView) view(vhr, "txt_maintain_date")).getText().toString()));
		assertEquals("2026-09-01", ((TextView) view(vhr, "txt_maintain_date")).getText().toString());
		assertEquals("Engine oil, Oil filter", ((TextView) view(vhr, "txt_maintain_name")).getText().toString());
	}

	@Test
	public void habitPageLeadsToTheDriveScoreAndItsAdvice() throws Exception {
		MainTabActivity main = signIn();
		String car = com.tordalia.app.MyApplication.getDefaultCar().objId;
		view(main, "main_home_car_ubi").performClick();
		CarHabitActivity habit = open(CarHabitActivity.class, started(main));
		// The habit page's WebView loads the module page for the default car's objId.
		assertTrue(shadowOf((WebView) view(habit, "web")).getLastLoadedUrl().endsWith("/vsp/app/module/view/ubi-index-new.html?objId=" + car));

		// driveInfo and upDriveScore are called directly, and each screen they start is opened
		// through open, which checks its target.
		habit.driveInfo(car);
		UbiChartActivity chart = open(UbiChartActivity.class, started(habit));
		assertTrue(shadowOf((WebView) view(chart, "webview")).getLastLoadedUrl().endsWith("drivescore.html?objId=" + car));
		chart.upDriveScore(car);
		ImporveDriverLevelActivity level = open(ImporveDriverLevelActivity.class, started(chart));
		// Both completion figures must read "100.0%" before the asserts run.
		settleUntil(() -> "100.0%".equals(((android.widget.TextView) view(level, "tv_person")).getText().toString()) && "100.0%".equals(((android.widget.TextView) view(level, "tv_obd")).getText().toString()));
		// the driver's file: every profile field and the car's basic fields are filled, the device is bound
		assertEquals("100.0%", ((android.widget.TextView) view(level, "tv_person")).getText().toString());
		assertEquals("100.0%", ((android.widget.TextView) view(level, "tv_obd")).getText().toString());
		view(level, "ll_car").performClick(); // each row opens the screen that fills its part
		assertEquals(com.tordalia.app.ui.activity.MyVehcileBasicEdit.class.getName(), startedClass(level));
		view(level, "ll_bao").performClick();
		assertEquals(com.tordalia.app.ui.activity.MyVehicleInsurEdit.class.getName(), startedClass(level));
	}

	@Test
	public void carPriceAndPkOpenTheirPagesForTheCar() throws Exception {
		MainTabActivity main = signIn();
		String car = com.tordalia.app.MyApplication.getDefaultCar().objId;
		view(main, "main_home_car_vhr").performClick();
		DetectionActivity exam = open(DetectionActivity.class, started(main));
		view(exam, "day_price").performClick();
		// Waits for the price screen to be started, then builds it from that intent.
		settleUntilStarted(exam, DailyVehiclePriceActivity.class);
		DailyVehiclePriceActivity price = open(DailyVehiclePriceActivity.class, started(exam));
		WebView web = find(price.getWindow().getDecorView(), WebView.class);
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("vehicleprice?id=" + car));
		// the page has loaded: the day's points task is shown over it
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

		// Built with no intent, yet the URL it loads must still carry the default car's id.
		VehiclePKActivity pk = Robolectric.buildActivity(VehiclePKActivity.class).setup().get();
		settleUntil(() -> find(pk.getWindow().getDecorView(), WebView.class) != null && shadowOf(find(pk.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl() != null);
		assertTrue(shadowOf(find(pk.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl().contains("pklist?vehicleId=" + car));
	}

	@Test
	public void monthReportRowOpensTheReportPage() throws Exception {
		MainTabActivity main = signIn();
		view(main, "main_home_car_vhr").performClick();
		DetectionActivity exam = open(DetectionActivity.class, started(main));
		view(exam, "month_report").performClick();
		MessageMonthListActivity reports = open(MessageMonthListActivity.class, started(exam));
		ListView list = view(reports, "listView1");
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent page = started(reports);
		assertEquals(ServiceUrlActivity.class.getName(), page.getComponent().getClassName());
		// The report page opened carries the listed month report's recId in its url extra.
		assertTrue(page.getStringExtra("url").endsWith("month-report.html?recId=600002"));
	}

	private static <V> V find(android.view.View v, Class<V> cls) {
		// Depth-first and pre-order: v itself is checked first, then each child subtree in order.
		// The first match is returned, or null when no view in the tree has that type.
		if (cls.isInstance(v)) return cls.cast(v);
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				V r = find(((android.view.ViewGroup) v).getChildAt(i), cls);
				if (r != null) return r;
			}
		}
		return null;
	}
}
