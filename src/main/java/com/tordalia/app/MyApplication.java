package com.tordalia.app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.activeandroid.ActiveAndroid;
import com.apai.napeiCarcouplet.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tordalia.app.bean.QueryAllCityBean.DetailBean.ListBean;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.pref.NavigatePrefenrence;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.message.DNAMessageType;
import com.tordalia.oxygen.bean.CarInfo;

/**
 * The application: holds the process-wide state the screens share (server addresses, device
 * identity, preferences, the default car, unread message counters, a hand-over store for objects
 * passed between screens) and sets up the image loader.
 * <p>
 * Every server address is derived from the one setting R.string.server_url.
 */
public class MyApplication extends Application {

	public static final String TAG = "MyApplication";

	/** Backend JSON interface: {"cmd", "params", "auth"} posted here. */
	public static String APP_URL;
	/** File upload (avatar, pictures). */
	public static String UPFILE_URL;
	/** Chat backend JSON interface (nearby users, user search). */
	public static String CHAT_URL;
	/** Base of the H5 pages (terms, help); callers append "/page.html". */
	public static String base_url;
	/** Designated-driver page; formatted with latitude then longitude. */
	public static String daijia_url;
	/** Traffic violation city parameters; callers append "?appCode=..&paramName=city". */
	public static String peccquery_url;
	/** Last modification time of the violation city parameters. */
	public static String peccquery_update_url;
	/** Road-lens sharing map JSON interface. */
	public static String haoxiangche_url;
	/** place-suggestion service of the road-lens searches */
	public static String place_suggestion_url;

	public static Context APP_CONTEXT;
	private static MyApplication mInstance;

	public static String imei;
	public static String imsi;
	public static String mac;
	public static String deviceName = Build.MODEL;
	public static String sdk = Build.VERSION.RELEASE;
	public static int screenWidth;
	public static int screenHeight;

	/** Default zoom level of the map screens. */
	public static float MAPZOOM = 15f;

	/** Violation cities cached by the violation screens, as a list and by city prefix. */
	public static ArrayList<ListBean> listTrafficCityData = new ArrayList<ListBean>();
	public static HashMap<String, ListBean> mapTrafficCityData = new HashMap<String, ListBean>();

	/** Unread message counts keyed by message type (decimal string). */
	public static HashMap<String, Integer> messageCounts = new HashMap<String, Integer>();

	/** Umeng push device token, once known. */
	public static String mDeviceToken;
	/** Set to 1 by a screen that changed the car binding; the screen below refreshes and resets it. */
	public static int isRefresh = 0;
	/** Relation id of the navigation task shown last. */
	public static String mRelationId;
	/** Id of the last notification posted. */
	public static int notificationNum = 0;
	/** Whether the road-lens map is in tag-edit mode. */
	public static boolean TagEdit = false;

	private static final String IMI_PREF_NAME = "imi_pref";
	private static final String KEY_DEFAULT_CAR = "defaultCar";

	private static UserPrefenrence mPref;
	private static InitPrefenrence mInitPref;
	private static NavigatePrefenrence mNavPref;
	private static CarInfo mDefaultCar;
	private static boolean mDefaultCarLoaded = false;
	private static final Map<String, Object> mTransfer = new HashMap<String, Object>();

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		APP_CONTEXT = getApplicationContext();
		// a new process: nothing read from an earlier one's preferences stays
		mPref = null;
		mInitPref = null;
		mNavPref = null;
		mDefaultCar = null;
		mDefaultCarLoaded = false;
		mTransfer.clear();

		// the setting, unless the host that runs the app names another server at start
		initServerUrls(System.getProperty("server_url", getString(R.string.server_url)));

		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		SharedPreferences imiPref = getIMIPreference();
		String savedImei = imiPref.getString("imei", null);
		if (!TextUtils.isEmpty(savedImei)) {
			imei = savedImei;
			imsi = imiPref.getString("imsi", "");
			mac = imiPref.getString("mac", "");
		}

		initImageLoader(this);
		// A failed request's message is read from the app's strings.
		com.tordalia.network.OkHttpNetWork.setContext(this);
		// Database of the navigation history models.
		ActiveAndroid.initialize(this);
		// the dash-cam module pays its orders through the app's payment channel
		com.tordalia.roadlens.RoadLensManager.getInstance(this).setRoadLensPayInterface(new com.tordalia.app.utils.PayUtil());
	}

	/**
	 * Derives every server address from the one setting.
	 */
	private static void initServerUrls(String serverUrl) {
		String server = serverUrl == null ? "" : serverUrl.trim();
		while (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		APP_URL = server + "/api";
		UPFILE_URL = server + "/upload";
		CHAT_URL = server + "/chat";
		base_url = server + "/h5";
		daijia_url = server + "/h5/daijia.html?lat=%s&lng=%s";
		peccquery_url = server + "/peccquery/city";
		peccquery_update_url = server + "/peccquery/version";
		haoxiangche_url = server + "/hxc";
		place_suggestion_url = server + "/place/v2/suggestion";
		com.tordalia.roadlens.Constants.APP_ROADLENS_ENVIRONMENT.setPlantRoot(APP_URL);
		com.tordalia.roadlens.Constants.FILE_URL = server + "/upload";
		com.tordalia.vhr.Constants.APP_ROADLENS_ENVIRONMENT.setPlantRoot(APP_URL);
	}

	private static void initImageLoader(Context context) {
		if (ImageLoader.getInstance().isInited()) {
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(options)
				.build();
		ImageLoader.getInstance().init(config);
	}

	public static MyApplication getInstance() {
		return mInstance;
	}

	public static MyApplication getMInstance() {
		return mInstance;
	}

	private static Context context() {
		return APP_CONTEXT;
	}

	/**
	 * The signed-in user's values (default shared preferences).
	 */
	public static synchronized UserPrefenrence getPref() {
		if (mPref == null && context() != null) {
			mPref = new UserPrefenrence(UserPrefenrence.getSharedPreferences(context()));
		}
		return mPref;
	}

	/**
	 * Values from the server's init answer and the first-run flag.
	 */
	public static synchronized InitPrefenrence getInitPref() {
		if (mInitPref == null && context() != null) {
			mInitPref = new InitPrefenrence(InitPrefenrence.getSharedPreferences(context()));
		}
		return mInitPref;
	}

	/**
	 * The running navigation task.
	 */
	public static synchronized NavigatePrefenrence getNavPref() {
		if (mNavPref == null && context() != null) {
			mNavPref = new NavigatePrefenrence(NavigatePrefenrence.getSharedPreferences(context()));
		}
		return mNavPref;
	}

	/**
	 * Device identity store: "imei", "imsi", "mac".
	 */
	public static SharedPreferences getIMIPreference() {
		return context().getSharedPreferences(IMI_PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The car the screens act on, or null when the user has none. It survives a restart: it is
	 * kept as JSON in the user preferences.
	 */
	public static synchronized CarInfo getDefaultCar() {
		if (!mDefaultCarLoaded && context() != null) {
			mDefaultCarLoaded = true;
			String json = UserPrefenrence.getSharedPreferences(context()).getString(KEY_DEFAULT_CAR, "");
			if (!TextUtils.isEmpty(json)) {
				try {
					mDefaultCar = new Gson().fromJson(json, CarInfo.class);
				} catch (Exception e) {
					mDefaultCar = null;
				}
			}
			com.tordalia.oxygen.interf.ApplicationCallBack.getInstance().mCarInfo = mDefaultCar;
		}
		return mDefaultCar;
	}

	public static synchronized void setDefaultCar(CarInfo car) {
		mDefaultCar = car;
		mDefaultCarLoaded = true;
		com.tordalia.oxygen.interf.ApplicationCallBack.getInstance().mCarInfo = car;
		if (context() != null) {
			SharedPreferences.Editor editor = UserPrefenrence.getSharedPreferences(context()).edit();
			if (car == null) {
				editor.remove(KEY_DEFAULT_CAR);
			} else {
				editor.putString(KEY_DEFAULT_CAR, new Gson().toJson(car));
			}
			editor.commit();
		}
	}

	/**
	 * Hands an object to the next screen (objects that do not fit in an Intent).
	 */
	public static void putToTransfer(String key, Object value) {
		synchronized (mTransfer) {
			mTransfer.put(key, value);
		}
	}

	public static Object getFromTransfer(String key) {
		synchronized (mTransfer) {
			return mTransfer.get(key);
		}
	}

	/**
	 * Sum of the unread counts of the message types the app knows.
	 */
	public static int getMessageAllCount() {
		int count = 0;
		if (messageCounts == null) {
			return 0;
		}
		Integer[] types = DNAMessageType.getTypes();
		for (int i = 0; i < types.length; i++) {
			Integer num = messageCounts.get(String.valueOf(types[i]));
			if (num != null) {
				count += num.intValue();
			}
		}
		return count;
	}

	/**
	 * Starts the chat connection service for the signed-in user.
	 */
	public void startXmppService() {
		try {
			startService(xmppServiceIntent());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopXmppService() {
		try {
			stopService(xmppServiceIntent());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Intent xmppServiceIntent() {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(this, "com.tordalia.client.service.XMPPService"));
		return intent;
	}
}
