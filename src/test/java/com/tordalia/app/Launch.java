package com.tordalia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The start: runs the app in its host (Robolectric) as a user would. It starts the stand-in backend,
 * launches the manifest's launcher activity, follows every activity that the current one starts, and
 * takes the steps of -Dlaunch.steps, separated by ';':
 *   click:ID  longclick:ID  tap:ID  text:TEXT  type:ID=TEXT  key:ID  row:ID=N  longrow:ID=N  page:ID=N
 *   marker:N  swipe:ID  js:NAME.METHOD(ARGS)  back  wait:MS  open:CLASS      (README.md "Start" says what each does)
 * Steps touch only the views shown on the screen, as a user's hand does.
 * After the start and after each step it prints the screen (each view's class, id name, text) and saves
 * a PNG (-Dlaunch.png, numbered per step). Not matched by surefire's includes; run it with
 *   mvn -q test-compile exec:exec -Dlaunch.steps="wait:3000;click:btn_login"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { Launch.Services.class, Launch.BackCamera.class, Launch.PhoneWebView.class, Launch.NoSandbox.class })
public class Launch {

	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private final Set<SurfaceHolder.Callback> surfacesMade = new HashSet<>();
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
		phone();
		// frames come on the app's clock, as a phone's do: an animation of 10 s takes 10 s of it
		ShadowChoreographer.setPaused(true);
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

	/** The parts of a phone that the app uses: external storage, a dialler, a back camera. */
	private static void phone() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		ComponentName dialler = new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(dialler);
		IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
		dial.addCategory(Intent.CATEGORY_DEFAULT);
		dial.addDataScheme("tel");
		pm.addIntentFilterForActivity(dialler, dial);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
	}

	/** Services that the app starts or binds run, one of each; a bind hands the service's binder to the connection. */
	@Implements(className = "android.app.ContextImpl")
	public static class Services extends ShadowContextImpl {
		private static final Map<ComponentName, Service> running = new HashMap<>();

		@Implementation
		@Override
		protected ComponentName startService(Intent intent) {
			ComponentName c = super.startService(intent);
			run(intent, s -> s.onStartCommand(intent, 0, running.size()));
			return c;
		}

		@Implementation
		@Override
		protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
			return run(intent, s -> connection.onServiceConnected(new ComponentName(s, s.getClass()), s.onBind(intent)));
		}

		private static boolean run(Intent intent, Consumer<Service> then) {
			ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
			if (ri == null) return false;
			ComponentName c = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
			new Handler(Looper.getMainLooper()).post(() -> then.accept(running.computeIfAbsent(c, k -> {
				try {
					System.out.println("(service runs: " + k.getClassName() + ")");
					return Robolectric.buildService(Class.forName(k.getClassName()).asSubclass(Service.class), intent).create().get();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			})));
			return true;
		}
	}

	/** No activity of the app runs in an SDK sandbox (the host's activity thread has no system context to ask). */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(android.content.Context context, Intent intent) {
			return false;
		}
	}

	/** A web view takes the room and place that its layout gives it, as a phone's does (the host's own takes none). */
	@Implements(WebView.class)
	public static class PhoneWebView extends ShadowWebView {
		@RealObject private WebView web;

		@Implementation
		protected void onMeasure(int widthSpec, int heightSpec) {
			ReflectionHelpers.callInstanceMethod(web(), "setMeasuredDimension",
					ClassParameter.from(int.class, View.getDefaultSize(0, widthSpec)),
					ClassParameter.from(int.class, View.getDefaultSize(0, heightSpec)));
		}

		@Implementation
		protected boolean setFrame(int left, int top, int right, int bottom) {
			return ReflectionHelpers.callInstanceMethod(web(), "super_setFrame", ClassParameter.from(int.class, left),
					ClassParameter.from(int.class, top), ClassParameter.from(int.class, right), ClassParameter.from(int.class, bottom));
		}

		/** WebView's own access to its View side, which a phone's web engine uses. */
		private Object web() {
			return ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(WebView.class.getClassLoader(), "android.webkit.WebView$PrivateAccess"),
					ClassParameter.from(WebView.class, web));
		}
	}

	/** The back camera: it previews and shoots in 1280x720, as phones' do, and a shot gives a plain picture. */
	@Implements(Camera.class)
	public static class BackCamera extends ShadowCamera {
		@RealObject private Camera camera;

		@Implementation
		@Override
		protected Camera.Parameters getParameters() {
			Camera.Parameters p = super.getParameters();
			if (p.getSupportedPreviewSizes().stream().noneMatch(s -> s.width == 1280)) {
				((ShadowCamera.ShadowParameters) Shadow.extract(p)).addSupportedPreviewSize(1280, 720);
			}
			if (p.getSupportedPictureSizes().stream().noneMatch(s -> s.width == 1280)) {
				p.set("picture-size-values", p.get("picture-size-values") + ",1280x720");
			}
			return p;
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback postview,
				Camera.PictureCallback jpeg) {
			Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
			shot.eraseColor(Color.GRAY);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			shot.compress(Bitmap.CompressFormat.JPEG, 80, out);
			new Handler(Looper.getMainLooper()).post(() -> {
				if (shutter != null) shutter.onShutter();
				if (jpeg != null) jpeg.onPictureTaken(out.toByteArray(), camera);
			});
		}
	}

	private void take(String step) throws Exception {
		String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
		String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
		switch (verb) {
		case "click":
			click(find(arg), arg);
			break;
		case "longclick":
			enabled(find(arg), arg).performLongClick();
			break;
		case "type": {
			String[] kv = arg.split("=", 2);
			field(kv[0]).setText(kv.length > 1 ? kv[1] : "");
			break;
		}
		case "key": {
			// the keyboard's action key: search or done, as the field's imeOptions ask
			TextView f = field(arg);
			int action = f.getImeOptions() & EditorInfo.IME_MASK_ACTION;
			f.onEditorAction(action > EditorInfo.IME_ACTION_NONE ? action : EditorInfo.IME_ACTION_DONE);
			break;
		}
		case "text": {
			// the shown view with this text, or the clickable parent it lies in (a row of a list is picked)
			click(find("text \"" + arg + "\"", t -> t instanceof TextView && arg.contentEquals(((TextView) t).getText())), arg);
			break;
		}
		case "row":
		case "longrow": {
			String[] kv = arg.split("=", 2);
			AdapterView<?> list = (AdapterView<?>) find(kv[0]);
			// row N of the list's rows: a list's header views (a pull list's loading header) come before them
			int pos = Integer.parseInt(kv[1]) + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
			View row = row(list, pos, arg);
			long id = list.getAdapter().getItemId(pos);
			if (verb.equals("row")) list.performItemClick(row, pos, id);
			else if (list.getOnItemLongClickListener() != null) list.getOnItemLongClickListener().onItemLongClick(list, row, pos, id);
			else row.performLongClick();
			break;
		}
		case "marker": {
			// a tap on the N-th marker that the map shows
			MapView map = (MapView) find("map", v -> v instanceof MapView);
			List<Marker> markers = map.getMap().getMapScreenMarkers();
			int n = Integer.parseInt(arg);
			if (n >= markers.size()) throw new IllegalStateException("the map shows " + markers.size() + " markers");
			android.graphics.Point p = map.getMap().getProjection().toScreenLocation(markers.get(n).getPosition());
			tap(map, p.x, p.y);
			break;
		}
		case "tap": {
			// a finger's tap on the middle of the view (for views that act on touches, not clicks)
			View v = enabled(find(arg), arg);
			tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
			break;
		}
		case "swipe": {
			// a finger's drag from the left edge of the view to the right (a side menu opens)
			View v = find(arg);
			int[] at = new int[2];
			v.getLocationInWindow(at);
			float y = at[1] + v.getHeight() / 2f;
			long t = SystemClock.uptimeMillis();
			v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 5, y, 0));
			for (int i = 1; i <= 10; i++) {
				v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
						at[0] + 5 + v.getWidth() * 0.08f * i, y, 0));
			}
			break;
		}
		case "js":
			bridge(arg);
			break;
		case "page": {
			String[] kv = arg.split("=", 2);
			((android.support.v4.view.ViewPager) find(kv[0])).setCurrentItem(Integer.parseInt(kv[1]));
			break;
		}
		case "back":
			Dialog d = dialog();
			if (d != null) d.dismiss(); else current().onBackPressed();
			break;
		case "wait":
			settle(Long.parseLong(arg));
			break;
		case "open":
			// a screen of the app, started from the shown one by an explicit intent as the app's own startActivity would
			current().startActivity(new Intent(current(), Class.forName(arg)));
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
		Dialog d = dialog();
		if (d != null) collect(d.getWindow().getDecorView(), wanted, found);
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

	/** A finger's click: it lands on the view, or on the clickable parent it lies in (a row of a list is picked). */
	private static void click(View v, String what) {
		enabled(v, what);
		while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
		if (!v.isClickable() && v.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int pos = list.getPositionForView(v);
			list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		} else {
			enabled(v, what).performClick();
		}
	}

	/** The newest dialog that shows. */
	private static Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
		return null;
	}

	private static View enabled(View v, String what) {
		if (!v.isEnabled()) throw new IllegalStateException(what + " is disabled");
		return v;
	}

	/** A touch down and up at x,y of the view, given to its window as a finger's. */
	private static void tap(View v, float x, float y) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
	}

	private TextView field(String id) {
		View f = enabled(find(id), id);
		// a compound field (a layout wrapping its EditText) takes the text in its first child
		if (!(f instanceof TextView) && f instanceof ViewGroup) f = ((ViewGroup) f).getChildAt(0);
		return (TextView) f;
	}

	/** The shown page's script calls NAME.method(args) of the object that the screen handed to addJavascriptInterface. */
	private void bridge(String call) throws Exception {
		// the page's script runs whether or not the host's WebView, which draws no page, got a size
		List<View> webs = new ArrayList<>();
		collect(current().getWindow().getDecorView(), v -> v instanceof WebView, webs);
		if (webs.isEmpty()) throw new IllegalStateException("no web page shown on " + current().getClass().getName());
		WebView web = (WebView) webs.get(0);
		Matcher m = Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\)").matcher(call);
		Object bridge = m.matches() ? shadowOf(web).getJavascriptInterface(m.group(1)) : null;
		if (bridge == null) throw new IllegalStateException("the page has no bridge for " + call);
		String[] args = m.group(3).trim().isEmpty() ? new String[0] : m.group(3).split(",");
		for (Method method : bridge.getClass().getMethods()) {
			if (!method.getName().equals(m.group(2)) || method.getParameterCount() != args.length
					|| !method.isAnnotationPresent(JavascriptInterface.class)) continue;
			Object[] values = new Object[args.length];
			for (int i = 0; i < args.length; i++) {
				String a = args[i].trim().replaceAll("^['\"]|['\"]$", "");
				Class<?> type = method.getParameterTypes()[i];
				values[i] = type == int.class ? Integer.valueOf(a) : type == long.class ? Long.valueOf(a)
						: type == double.class ? Double.valueOf(a) : type == boolean.class ? Boolean.valueOf(a) : a;
			}
			// the page's calls arrive on the WebView's own thread
			FutureTask<Object> task = new FutureTask<>(() -> method.invoke(bridge, values));
			new Thread(task, "JavaBridge").start();
			task.get();
			return;
		}
		throw new IllegalStateException("the bridge " + m.group(1) + " has no @JavascriptInterface " + m.group(2) + " for " + call);
	}

	/** The row view that the list shows at this position, the list scrolled to it first. */
	private View row(AdapterView<?> list, int pos, String what) {
		if (pos >= list.getAdapter().getCount()) throw new IllegalStateException(what + ": the list has " + list.getAdapter().getCount() + " rows");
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
		// the frame that the shown screen waits for comes first; then the new screen is made and laid out in one
		// step, as on a phone, before the looper hands it an answer
		ShadowChoreographer.setPaused(false);
		try {
			if (ShadowChoreographer.getNextVsyncTime() != 0) shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
			c.setup().visible();
		} finally {
			ShadowChoreographer.setPaused(true);
		}
	}

	/** Lets the app work for about ms milliseconds: runs the main looper, its timers and answers from the server. */
	private void settle(long ms) throws Exception {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
			follow();
			surfaces(current().getWindow().getDecorView());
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
				// a screen started for a result hands it back to the one under it (a group's shown embedded screen)
				Activity under = stack.peek().get();
				LocalActivityManager group = under instanceof ActivityGroup ? ((ActivityGroup) under).getLocalActivityManager() : null;
				if (group != null && group.getCurrentId() != null) under = group.getActivity(group.getCurrentId());
				shadowOf(under).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			} catch (RuntimeException notForResult) {
				// it was not started for a result
			}
			popped = true;
		}
		stack.removeIf(c -> c != stack.peek() && c.get().isFinishing());
		if (popped) stack.peek().restart().resume();
	}

	/** A shown SurfaceView gets its surface, as on a phone (a camera preview starts then). */
	private void surfaces(View root) {
		List<View> shown = new ArrayList<>();
		collect(root, v -> v instanceof SurfaceView && v.getWidth() > 0, shown);
		for (View v : shown) {
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) {
				if (!surfacesMade.add(c)) continue;
				c.surfaceCreated(holder);
				c.surfaceChanged(holder, PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
			}
		}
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
		Dialog dialog = dialog();
		if (dialog != null) {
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
