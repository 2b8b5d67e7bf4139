package com.tordalia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app in its host (Robolectric) as a user would. It starts the stand-in backend,
 * launches the manifest's launcher activity, follows every activity that the current one starts, and
 * takes the steps of -Dlaunch.steps, separated by ';':
 *   click:ID   type:ID=TEXT   row:ID=N (pick row N of a list)   page:ID=N (swipe a pager to page N)   back   wait:MS
 * After the start and after each step it prints the screen (each view's class, id name, text) and saves
 * a PNG (-Dlaunch.png, numbered per step). Not matched by surefire's includes; run it with
 *   mvn -q test-compile exec:exec -Dlaunch.steps="wait:3000;click:btn_login"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private int shot;

	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(Launch.class);
		r.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() throws Exception {
		String steps = System.getProperty("launch.steps", "");
		String qualifiers = System.getProperty("launch.qualifiers", "w360dp-h720dp");
		if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
		int port = java.net.URI.create(MyApplication.APP_URL).getPort();
		backend.StandInServer.start(port);
		// the user allows what the app asks for
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		try {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
			ActivityInfo ai = ri.activityInfo;
			open(new Intent(main).setClassName(ai.packageName, ai.name));
			settle(1500);
			show("start");
			for (String step : steps.split(";")) {
				step = step.trim();
				if (step.isEmpty()) continue;
				take(step);
				settle(1500);
				show(step);
			}
		} finally {
			backend.StandInServer.stop();
		}
	}

	private void take(String step) throws Exception {
		String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
		String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
		switch (verb) {
		case "click":
			enabled(find(arg), arg).performClick();
			break;
		case "type": {
			String[] kv = arg.split("=", 2);
			View f = enabled(find(kv[0]), kv[0]);
			// a compound field (a layout wrapping its EditText) takes the text in its first child
			if (!(f instanceof TextView) && f instanceof ViewGroup) f = ((ViewGroup) f).getChildAt(0);
			((TextView) f).setText(kv.length > 1 ? kv[1] : "");
			break;
		}
		case "row": {
			String[] kv = arg.split("=", 2);
			AdapterView<?> list = (AdapterView<?>) find(kv[0]);
			int pos = Integer.parseInt(kv[1]);
			list.performItemClick(row(list, pos, arg), pos, list.getAdapter().getItemId(pos));
			break;
		}
		case "page": {
			String[] kv = arg.split("=", 2);
			((android.support.v4.view.ViewPager) find(kv[0])).setCurrentItem(Integer.parseInt(kv[1]));
			break;
		}
		case "back":
			Dialog d = ShadowDialog.getLatestDialog();
			if (d != null && d.isShowing()) d.dismiss(); else current().onBackPressed();
			break;
		case "wait":
			settle(Long.parseLong(arg));
			break;
		default:
			throw new IllegalArgumentException("unknown step " + step);
		}
	}

	/** The view with this id name (the app's or Android's) that the user sees, in a showing dialog first, scrolled into view. */
	private View find(String idName) {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int app = res.getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
		int android = res.getIdentifier(idName, "id", "android");
		if (app == 0 && android == 0) throw new IllegalArgumentException("no id named " + idName);
		return find(idName, v -> v.getId() != View.NO_ID && (v.getId() == app || v.getId() == android));
	}

	private View find(String what, Predicate<View> wanted) {
		List<View> found = new ArrayList<>();
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) collect(d.getWindow().getDecorView(), wanted, found);
		if (found.isEmpty()) collect(current().getWindow().getDecorView(), wanted, found);
		if (found.isEmpty()) throw new IllegalStateException("no view " + what + " shown on " + current().getClass().getName());
		for (View v : found) if (onScreen(v)) return v;
		for (View v : found) {
			// a scrolling parent (ScrollView, a list, ...) brings it into view as a user's scroll would
			if (v.getWidth() > 0 && v.getHeight() > 0) v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
			if (onScreen(v)) return v;
		}
		View v = found.get(0);
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		throw new IllegalStateException(what + (v.getWidth() == 0 || v.getHeight() == 0 ? " has no size"
				: " lies off the screen at " + at[0] + "," + at[1]) + " on " + current().getClass().getName());
	}

	private static void collect(View v, Predicate<View> wanted, List<View> found) {
		if (!v.isShown()) return;
		if (wanted.test(v)) found.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), wanted, found);
		}
	}

	private static boolean onScreen(View v) {
		return v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect());
	}

	private static View enabled(View v, String what) {
		if (!v.isEnabled()) throw new IllegalStateException(what + " is disabled");
		return v;
	}

	/** The row view that the list shows at this position, the list scrolled to it first. */
	private View row(AdapterView<?> list, int pos, String what) {
		if (pos >= list.getCount()) throw new IllegalStateException(what + ": the list has " + list.getCount() + " rows");
		if (pos < list.getFirstVisiblePosition() || pos > list.getLastVisiblePosition()) {
			list.setSelection(pos);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		View row = list.getChildAt(pos - list.getFirstVisiblePosition());
		if (row == null) throw new IllegalStateException(what + ": row not shown");
		return find(what, v -> v == row);
	}

	private Activity current() {
		return stack.peek().get();
	}

	private void open(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
		stack.push(c);
		c.setup().visible();
	}

	/** Lets the app work for about ms milliseconds: runs the main looper, its timers and answers from the server. */
	private void settle(long ms) throws Exception {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
			follow();
		}
	}

	private void follow() throws Exception {
		Activity a = current();
		Intent next = shadowOf(a).getNextStartedActivity();
		while (next != null) {
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(a.getPackageName())
					&& packageHas(next)) {
				open(next);
			} else {
				System.out.println("(leaves the app: " + next + ")");
			}
			next = shadowOf(a).getNextStartedActivity();
		}
		// drop finished activities under and at the top, resuming the one that is shown again
		boolean popped = false;
		while (stack.size() > 1 && stack.peek().get().isFinishing()) {
			Activity done = stack.pop().pause().stop().destroy().get();
			try {
				// a screen started for a result hands it back to the one under it
				shadowOf(stack.peek().get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			} catch (RuntimeException notForResult) {
				// it was not started for a result
			}
			popped = true;
		}
		stack.removeIf(c -> c != stack.peek() && c.get().isFinishing());
		if (popped) stack.peek().restart().resume();
	}

	private static boolean packageHas(Intent i) {
		try {
			RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(i.getComponent(), 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			System.out.println("(not in the manifest: " + i.getComponent().getClassName() + ")");
			return false;
		}
	}

	private void show(String step) throws Exception {
		Activity a = current();
		View root = a.getWindow().getDecorView();
		System.out.println("== [" + step + "] " + a.getClass().getName());
		dump(root, "");
		String png = System.getProperty("launch.png", "target/launch.png");
		screenshot(root, new File(png.replaceAll("\\.png$", "") + "-" + (shot++) + ".png"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog " + dialog.getClass().getName());
			dump(dialog.getWindow().getDecorView(), "");
		}
	}

	private static void dump(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) return;
		StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
		if (v.getId() != View.NO_ID && v.getId() > 0) {
			try {
				line.append(" id=").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (RuntimeException e) {
				line.append(" id=").append(v.getId());
			}
		}
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			if (tv.length() > 0) line.append(" text=\"").append(tv.getText()).append('"');
			else if (tv.getHint() != null) line.append(" hint=\"").append(tv.getHint()).append('"');
		}
		line.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
				.append(v.getWidth()).append('x').append(v.getHeight()).append(']');
		System.out.println(line);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
		}
	}

	private static void screenshot(View root, File file) throws Exception {
		int w = root.getWidth(), h = root.getHeight();
		if (w == 0 || h == 0) return;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		root.draw(new Canvas(bitmap));
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("(screen saved to " + file + ")");
	}
}
