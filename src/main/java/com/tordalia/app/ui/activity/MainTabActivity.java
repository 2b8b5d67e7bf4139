/*
 * Runs the app's main tabbed screen: a pager of four fragments with a tab indicator,
 * page-dependent status bar tinting and a double-press back exit. onCreate resets a download flag,
 * builds the pager, starts or stops the chat service by user name, registers two broadcast
 * receivers and EventBus, and sends the car-list, message-count and voice-setting requests.
 * Network replies come back through uiSuccess, uiError and uiFinish, routed by thread name. The
 * car-list reply filters and saves the cars, picks the default car, posts refresh events and may
 * open the car map when a road-lens Wi-Fi is detected.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.ColorInt;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.AvailableObjListBean;
import com.tordalia.app.bean.GetNewMsgCountBean;
import com.tordalia.app.bean.ScanQRCodeBean;
import com.tordalia.app.bean.UserVoicePushSettingBean;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.event.NoticeRefreshDataEvent;
import com.tordalia.app.event.UpdateDataPoints;
import com.tordalia.app.event.UpdateWeekPoints;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.NetNameID;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.message.DNAMessageType;
import com.tordalia.app.ui.activity.rescue.RescueMainActivity;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.MianAlertDialog;
import com.tordalia.app.ui.fragment.CarDataFragment;
import com.tordalia.app.ui.fragment.MainHomeFragment;
import com.tordalia.app.ui.fragment.MineFragment;
import com.tordalia.app.ui.activity.news.NewsFragment2;
import com.tordalia.app.ui.widget.CustomViewPager;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.StatusBarUtil;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.client.data.MyCardManager;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.event.UpdateCarInfoFirstEvent;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.oxygen.xthird.viewpage.IconPagerAdapter;
import com.tordalia.oxygen.xthird.viewpage.TabRelativeFixedPageIndicator;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.fragment.RoadLensHomeFragment;
import com.iapppay.sdk.main.IAppPay;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The datas array is shared with the inner TabAdapter, which fills it in its constructor, so every
 * cast of a datas slot below needs onCreate to have built the adapter first.
 */
public class MainTabActivity extends BaseActivtiy {
	TabRelativeFixedPageIndicator	mIndicator	= null;
	CustomViewPager					mPager		= null;
	FragmentPagerAdapter			adapter;
	/**
	 * Slot order is fixed by the TabAdapter constructor: 0 home, 1 car data, 2 news, 3 mine.
	 * onPageSelected, uiFinish and onWindowFocusChanged cast slots 0 and 1 to their concrete
	 * types, so reordering breaks those casts.
	 */
	private Fragment[]				datas		= new Fragment[4];
	private LinearLayout			llMain;

	ChatConfiguration				mConfig;							/* centralised place to store configuration */
	/**
	 * Both receivers are created and registered in registerReciver; onDestroy unregisters them and
	 * sets the fields back to null.
	 */
	RereshMyCarsReciver				mRereshCarsReceiver;
	NetChangeReciver				mNetChangeReciver;
	/**
	 * Built lazily by showSerContactOutofdateDialog and then reused on each later call.
	 */
	OFAlertDialog					dialog;
	MianAlertDialog					alertDialog;

	/**
	 * The connectivity broadcast action that NetChangeReciver is registered for.
	 */
	private static final String		ACTION_CONNECTIVITY_CHANG	= "android.net.conn.CONNECTIVITY_CHANGE";

	/**
	 * true shows the tab indicator; false sets it to GONE, so it takes no layout space.
	 */
	public void setmIndicatorShow(boolean anim) {
		if (anim) {
			mIndicator.setVisibility(View.VISIBLE);
		} else {
			mIndicator.setVisibility(View.GONE);
		}
	}

	/**
	 * Compares the language of the process default locale with the language of the resources
	 * configuration. Only when they differ is the process default set to simplified Chinese; the
	 * resources configuration itself is not changed. Example: default "en" and configuration "en"
	 * leave the locale as it is.
	 */
	private void resetLocal() {
		Locale locale = Locale.getDefault(); // 获取手机语言
		// 根据自己的情况 选择一个作为默认语言
		Locale configLocale = getResources().getConfiguration().locale;
		if (!locale.getLanguage().equals(configLocale.getLanguage()))
			Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
	}

	/**
	 * Recolours only a view that StatusBarUtil placed as the second child of the content frame,
	 * identified by its id; if that view is absent or has another id, nothing happens.
	 */
	private void resetStatusBarColor(@ColorInt int color) {
		ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
		if (contentView != null) {
			View statusView = contentView.getChildAt(1);
			if (statusView != null && statusView.getId() == R.id.statusbarutil_translucent_view) {
				statusView.setBackgroundColor(color);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无论如何，都要在第一次启动的时候，初始化下载配置信息
		SharedPreferences mDownloadSharedPreferences = this.getSharedPreferences("download_service", Context.MODE_PRIVATE);
		SharedPreferences.Editor downLoadEditor = mDownloadSharedPreferences.edit();
		downLoadEditor.putInt("is_down", 0);
		downLoadEditor.commit();

		resetLocal();
		setContentView(R.layout.main_tabs);
		IAppPay.init(this, 1, "YOUR_IAPPPAY_APP_ID");
		llMain = (LinearLayout) findViewById(R.id.ll_main);
		// The TabAdapter constructor fills datas, so this must run before setAdapter and before
		// any listener reads a datas slot.
		adapter = new TabAdapter(getSupportFragmentManager());
		mPager = (CustomViewPager) findViewById(R.id.pager);
		mIndicator = (TabRelativeFixedPageIndicator) findViewById(R.id.indicator);
		// The tab text colours come from a colour state list, so selected and unselected tabs can
		// show different colours.
		mIndicator.setColorList(getResources().getColorStateList(R.color.home_tab_text_indicator_color));
		mPager.setAdapter(adapter);
		// With four pages, a limit of 5 keeps every page attached, so swiping never tears down a
		// fragment held in datas.
		mPager.setOffscreenPageLimit(5);
		mIndicator.setViewPager(mPager);
		// The listener is attached to the indicator rather than directly to the pager.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// White is the base colour; each page applies its own alpha to it before tinting
				// the status bar.
				int baseColor = getResources().getColor(com.tordalia.roadlens.R.color.white);
				// The home page tints the status bar with the alpha the home fragment reports,
				// while the other pages use alpha 0, i.e. fully transparent white. Home and mine
				// pages also pass their page title to addaddFunctionClicks.
				if (position == 0) {
					resetStatusBarColor(Utils.getColorWithAlpha(((MainHomeFragment) datas[0]).getmAlpha(), baseColor));
					addaddFunctionClicks("1", "", getString(R.string.menu_firstpage));
				} else if (position == 1) {
					resetStatusBarColor(Utils.getColorWithAlpha(0f, baseColor));
				} else if (position == 2) {
					resetStatusBarColor(Utils.getColorWithAlpha(0f, baseColor));
				} else if (position == 3) {
					addaddFunctionClicks("1", "", getString(R.string.main_mine));
					resetStatusBarColor(Utils.getColorWithAlpha(0f, baseColor));
				} else if (position == 4) {
					addaddFunctionClicks("1", "", getString(R.string.main_mine));
					resetStatusBarColor(Utils.getColorWithAlpha(0f, baseColor));
				}
				((MainHomeFragment) datas[0]).setClose();
				// Only the car data page reaches this block. Its inner pager picks the event:
				// inner item 0 posts UpdateDataPoints and item 1 posts UpdateWeekPoints, and only
				// when a default car exists and reports isBinded. Example: moving to tab 1 with
				// inner item 1 and a bound car posts UpdateWeekPoints.
				if (datas[position] instanceof CarDataFragment) {
					if (datas != null && datas[position] != null && ((CarDataFragment) datas[position]).getViewPager() != null) {
						int currentItem = ((CarDataFragment) datas[position]).getViewPager().getCurrentItem();
						if (currentItem == 0 && MyApplication.getDefaultCar() != null && MyApplication.getDefaultCar().isBinded()) {
							EventBus.getDefault().post(new UpdateDataPoints());
						}
						if (currentItem == 1 && MyApplication.getDefaultCar() != null && MyApplication.getDefaultCar().isBinded()) {
							EventBus.getDefault().post(new UpdateWeekPoints());
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Needs mIndicator, so it must come after the findViewById calls above.
		checkUpdateVersion();
		mConfig = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(this));
		MyApplication app = (MyApplication) getApplication();
		// The user name "demo", in any letter case, stops the chat service; any other name starts
		// it. onNewIntent repeats this check.
		if (!"demo".equalsIgnoreCase(mConfig.userName)) {
			app.startXmppService();
		} else {
			app.stopXmppService();
		}
		MyCardManager.setMyCardFlag(mConfig.userName);
		MyCardManager.getInstance().getCard(this);

		// Registration happens here and in EventBus.register just below; onDestroy undoes both.
		registerReciver();
		getScreenInfo(this);

		EventBus.getDefault().register(this);

		getIntent().getBooleanExtra("fromRegister", false);

		// true shows a progress HUD for the first car-list load; the receiver and event refreshes
		// pass false.
		getMyCar(true);
		StatusBarUtil.setTranslucentForImageViewAndFragment(this, 0);
		getMessageCount();

		// 如果是从商城过来，跳转到H5的web
		if (!"demo".equals(MyApplication.getPref().username) && getIntent().getBooleanExtra("isfromshop", false)) {
			Intent intent = new Intent(this, ServiceMarketWebActivity.class);
			intent.putExtra("url", MyApplication.getPref().shopurl);
			startActivity(intent);
		}

		// Shows a progress HUD keyed by the same network name used for the request.
		queryUserVoicePushSetting(MyApplication.getPref().userId);

	}

	/**
	 * Only logs display metrics and returns nothing. The dp size is pixels divided by density; for
	 * example, 1080 px wide at density 3.0 gives 360 dp. screenSize is the screenLayout size
	 * bucket isolated with SCREENLAYOUT_SIZE_MASK.
	 */
	public static void getScreenInfo(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);

		float density = dm.density;
		float heightPixels = dm.heightPixels;
		float widthPixels = dm.widthPixels;

		float dpHeight = dm.heightPixels / density;
		float dpWidth = dm.widthPixels / density;

		Log.e("test", "Density:" + density);
		Log.e("test", "heightPixels:" + heightPixels);
		Log.e("test", "widthPixels:" + widthPixels);
		Log.e("test", "dpHeight:" + dpHeight);
		Log.e("test", "dpWidth:" + dpWidth);

		context.getWindowManager().getDefaultDisplay();
		int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		Log.e("test", "screenSize:" + screenSize);
	}

	@Override
	public void onResume() {
		super.onResume();
		/* 判断是否已经下载完成，显示出更新提示框 */
		SharedPreferences sharedPreferences = getSharedPreferences("download_new_apk", Context.MODE_PRIVATE);
		if (sharedPreferences.getString("is_show_up", "0").equals("1")) {// 需要显示更新提示
			if (!TextUtils.isEmpty(sharedPreferences.getString("is_show_up_path", ""))) {
				AndroidUtils.update(getApplicationContext(), sharedPreferences.getString("is_show_up_path", ""));
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("is_show_up", "0");
				editor.putString("is_show_up_path", "");
				editor.commit();
			}
		}
	}

	/**
	 * Returns 0 before the pager exists, so isSelectMain reports true until onCreate has set
	 * mPager.
	 */
	public int getCurTabSelectIndex() {
		return mPager == null ? 0 : mPager.getCurrentItem();
	}

	public boolean isSelectMyCar() {
		return getCurTabSelectIndex() == 1;
	}

	public boolean isSelectMain() {
		return getCurTabSelectIndex() == 0;
	}

	/**
	 * The page count comes from the tab_name array. ICONS has four entries, so getIconResId
	 * accepts only indexes 0 to 3.
	 */
	class TabAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
		/**
		 * Reads the activity's resources, since the adapter is an inner class. The length of this
		 * array sets the page count.
		 */
		private String[]		CONTENT	= getResources().getStringArray(R.array.tab_name);
		private final int[]		ICONS	= { R.drawable.home_page_icon_selector, R.drawable.data__icon_indicator_selector,
				R.drawable.news_icon_indicator_selector, R.drawable.person_center_icon_indicator_selector};

		/**
		 * Creates new fragment instances in the shared datas array each time an adapter is built;
		 * onCreate builds one per activity instance.
		 */
		public TabAdapter(FragmentManager fm) {
			super(fm);
			datas[0] = new MainHomeFragment();
			datas[1] = new CarDataFragment();
			datas[2] = new NewsFragment2();
			datas[3] = new MineFragment();
		}

		@Override
		public int getIconResId(int index) {
			return ICONS[index];
		}

		@Override
		public String getPageTitle(int position) {
			return CONTENT[position];
		}

		@Override
		public Fragment getItem(int position) {
			// Hands back the prebuilt instance from datas instead of creating a fragment here.
			return datas[position];
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes ViewPager treat every item as changed when notifyDataSetChanged
			// is called.
			return POSITION_NONE;
		}
	}

	private class NetChangeReciver extends BroadcastReceiver {
		/**
		 * Connectivity broadcasts are sticky, so one is delivered as soon as the receiver is
		 * registered. This flag skips that first delivery, and only later network changes run
		 * RoadlensLogic.
		 */
		private boolean	isFristIn	= true;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (!isFristIn) {
				RoadlensLogic();
			}
			isFristIn = false;
		}
	}

	/**
	 * A "com.tordalia.cars.receiver" broadcast reloads the car list without a progress HUD.
	 */
	private class RereshMyCarsReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logs.d(TAG, "onReceive RereshMyCarsReciver----");
			getMyCar(false);
		}
	}

	/**
	 * onCreate calls this while both fields are null: each receiver is created and then
	 * registered, one for connectivity changes and one for the car-refresh action.
	 */
	private void registerReciver() {
		if (mRereshCarsReceiver == null) {
			mRereshCarsReceiver = new RereshMyCarsReciver();
		} else {
			unregisterReceiver(mRereshCarsReceiver);
			mRereshCarsReceiver = null;
		}
		if (mNetChangeReciver == null) {
			mNetChangeReciver = new NetChangeReciver();
		} else {
			unregisterReceiver(mNetChangeReciver);
			mNetChangeReciver = null;
		}
		registerReceiver(mNetChangeReciver, new IntentFilter(ACTION_CONNECTIVITY_CHANG));
		registerReceiver(mRereshCarsReceiver, new IntentFilter("com.tordalia.cars.receiver"));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * EventBus delivers this on the main thread, and a NoticeRefreshDataEvent triggers a silent
	 * reload of the car list.
	 */
	public void onEventMainThread(NoticeRefreshDataEvent event) {
		getMyCar(false);
	}

	/**
	 * The thread name "availableObjList" is what uiSuccess, uiError and uiFinish match to handle
	 * the reply, and the progress HUD is keyed by the same name.
	 */
	private void getMyCar(boolean isHint) {
		if (isHint) {
			this.showProgressHUD("", "availableObjList");
		}
		netPost("availableObjList", PackagePostData.availableObjList(), AvailableObjListBean.class, isHint);
	}

	/**
	 * Releases location tracking, EventBus and both receivers. The null checks keep a receiver
	 * that was already cleared from being unregistered again.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocManager.getInstance().destroyLocation();
		EventBus.getDefault().unregister(this);
		if (mRereshCarsReceiver != null) {
			unregisterReceiver(mRereshCarsReceiver);
			mRereshCarsReceiver = null;
		}
		if (mNetChangeReciver != null) {
			unregisterReceiver(mNetChangeReciver);
			mNetChangeReciver = null;
		}

	}

	/**
	 * Counts road-lens Wi-Fi detections; the map opens only while this count is still below 2.
	 */
	int	connectRoadlensNum	= 0;

	/**
	 * Called after each later network change and after every successful car-list reply. The map
	 * opens only on the first detection, and only when this activity is on top and the home tab is
	 * selected. Example: first detection on the home tab sets the count to 1 and opens
	 * MyCarMapActivity; the next detection sets it to 2 and opens nothing.
	 */
	private void RoadlensLogic() {
		if (RoadLensHomeFragment.isRoadWifi(this)) {
			connectRoadlensNum++;
			String topActivityName = Utilities.getTopActivityInfo(this);
			if (connectRoadlensNum < 2 && (!TextUtils.isEmpty(topActivityName)) && getClass().getName().equals(topActivityName) && mPager.getCurrentItem() == 0) {
				Intent intent = new Intent(this, MyCarMapActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("availableObjList".equals(msg.threadName)) {

			AvailableObjListBean bean = (AvailableObjListBean) msg.responsebean;
			ArrayList<CarInfo> list = bean.detail.privateList;
			ArrayList<CarInfo> newCarList = new ArrayList<CarInfo>();
			SharedPreferences sharepre = UserPrefenrence.getSharedPreferences(MainTabActivity.this);
			SharedPreferences.Editor editor = sharepre.edit();
			// Keeps every car whose lpno is not exactly the empty string; an entry with a null
			// lpno is kept. Example: plates "A1", "" and null keep the first and the third.
			if (list != null && list.size() > 0) {
				newCarList.clear();
				for (int i = 0; i < list.size(); i++) {
					if (!"".equals(list.get(i).lpno)) {
						newCarList.add(list.get(i));
					}
				}
			}
			// With at least one car, the list goes to MyCardManager and is also stored as JSON
			// under "mycars".
			if (newCarList != null && newCarList.size() > 0) {
				MyCardManager.getInstance().putCarInfo(MainTabActivity.this, newCarList);
				editor.putString("mycars", OFJsonUtil.getJsonFromObject(newCarList));
				editor.commit();
				CarInfo carInfo = null;
				int carIndex = 0;
				// With no stored defaultPrivObjId, the first car at index 0 becomes the default.
				// Otherwise every car is scanned and the last one whose objId matches wins; if
				// none matches, the first car is used and carIndex stays 0. Example: a stored id
				// equal to the third car's objId saves index 2.
				if (TextUtils.isEmpty(MyApplication.getPref().defaultPrivObjId)) {
					carInfo = newCarList.get(0);
					carIndex = 0;
				} else {
					for (int i = 0; i < newCarList.size(); i++) {
						CarInfo info = newCarList.get(i);
						if (MyApplication.getPref().defaultPrivObjId.equals(info.objId)) {
							carInfo = info;
							carIndex = i;
						}
					}
				}
				if (carInfo == null) {
					carInfo = newCarList.get(0);
				}
				MyApplication.setDefaultCar(carInfo);
				editor.putInt("defaultPrivIndex", carIndex);
				// A null objId is saved as "" rather than null.
				editor.putString("defaultPrivObjId", carInfo.objId == null ? "" : carInfo.objId);
				editor.commit();
			} else {
				// An empty or fully filtered list clears the saved cars and the default car.
				// putString with null removes the "mycars" key.
				MyCardManager.getInstance().putCarInfo(MainTabActivity.this, null);
				editor.putString("mycars", null);
				editor.commit();
				MyApplication.setDefaultCar(null);
			}

			MyApplication.getDefaultCar();

			// Both events are posted whether or not any car remained, so listeners refresh either
			// way.
			EventBus.getDefault().post(new UpdateCarInfoFirstEvent(false));
			EventBus.getDefault().post(new UpdateCarChangeEvent());

			RoadlensLogic();

		} else if ("getNewMsgCount".equals(msg.threadName)) {
			Integer[] mType = DNAMessageType.getTypes();

			GetNewMsgCountBean bean = (GetNewMsgCountBean) msg.responsebean;
			List<String> msgtypes = bean.detail.msgTypes;
			List<String> count = bean.detail.count;
			if (MyApplication.messageCounts == null) {
				MyApplication.messageCounts = new HashMap<String, Integer>();
			}
			for (int i = 0; i < msgtypes.size(); i++) {
				MyApplication.messageCounts.put(msgtypes.get(i), Integer.valueOf(count.get(i)));
			}
			// Only types listed in DNAMessageType.getTypes are summed. Example: types "1" and "7"
			// with counts "2" and "3", where only 1 is listed, give 2, and any total above 0 sends
			// the message broadcast.
			int numcount = 0;
			for (int i = 0; i < mType.length; i++) {
				String index = String.valueOf(mType[i]);
				if (MyApplication.messageCounts.get(index) != null) {
					int num = MyApplication.messageCounts.get(index).intValue();
					numcount = numcount + num;
				}
			}
			if (numcount > 0) {
				Intent intent = new Intent("com.tordalia.msg.receiver");
				sendBroadcast(intent);
			}

		}
		// Runs for every thread name after the branches above, including names this method does
		// not handle itself.
		super.uiSuccess(msg);
	}

	@Override
	public void uiError(OFNetMessage msg) {
		// On a failed car-list request, clears the cars the same way an empty reply does and posts
		// the same two events; RoadlensLogic is not run here.
		if ("availableObjList".equals(msg.threadName)) {

			MyCardManager.getInstance().putCarInfo(MainTabActivity.this, new ArrayList<CarInfo>());
			SharedPreferences sharepre = UserPrefenrence.getSharedPreferences(MainTabActivity.this);
			SharedPreferences.Editor editor = sharepre.edit();
			editor.putString("mycars", null);
			editor.commit();
			MyApplication.setDefaultCar(null);
			EventBus.getDefault().post(new UpdateCarInfoFirstEvent(false));
			EventBus.getDefault().post(new UpdateCarChangeEvent());
		}
	}

	public void setTabText(String text) {
		// Expects the indicator's second child to be a TextView, because the cast fails otherwise.
		View child = mIndicator.getIcs().getChildAt(1);
		TextView textView = (TextView) child;
		textView.setText(text);
	}

	public void onClick4S(View view) {
		Intent intent = new Intent(this, ServiceFor4SActivity.class);
		startActivity(intent);
	}

	public void onClickBox(View view) {
		Intent intent = new Intent(this, ServiceForFriendActivity.class);
		startActivity(intent);
	}

	public void onClickMsg(View view) {
		Intent intent = new Intent(this, MessageTypeActivity.class);
		startActivity(intent);
	}

	public void onClickRescue(View view) {
		// Passes a fixed code and label to addaddFunctionClicks before opening the rescue screen.
		addaddFunctionClicks("1", "YJYJ", "sos\u4e00\u952e\u6551\u63f4");
		Intent rescueIntent = new Intent(this, RescueMainActivity.class);
		startActivity(rescueIntent);
	}

	/**
	 * Set by the first back press and cleared by a Handler 2000 ms later.
	 */
	private boolean	doubleBackToExit	= false;

	private int getScreenOri() {
		return this.getResources().getConfiguration().orientation;
	}

	/**
	 * In landscape while a road-lens video plays, Back only broadcasts a request to leave
	 * landscape. Otherwise the first press arms the exit, shows a toast and returns false, and a
	 * second press within 2 s exits the app. Example: presses at 0 s and 1.5 s exit; presses at 0
	 * s and 2.5 s just arm the exit again. Keys other than Back go to the superclass.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (RoadLensHomeFragment.showPlay && getScreenOri() == Configuration.ORIENTATION_LANDSCAPE) {
				sendBroadcast(new Intent("change_orientation_filter").putExtra("change_orientation", false));
			} else {
				if (doubleBackToExit) {
					ActivityStack.getActivityManager().AppExit();
				} else {
					this.doubleBackToExit = true;
					Toast.makeText(MainTabActivity.this, getString(R.string.double_back_exit), Toast.LENGTH_SHORT).show();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							doubleBackToExit = false;
						}
					}, 2000);
					ret = false;
				}
			}
		} else {
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;

	}

	/**
	 * Builds a new dialog on each call. With vehicleEdit false, notice_no_vehicle leads to adding
	 * a car, and any other message opens plate setup for the default car, or car adding when there
	 * is none. With vehicleEdit true, object must be a BasicProperty: it is serialized to JSON for
	 * the edit screen, and a null object does nothing.
	 */
	public void showSkipDialog(int messageId, boolean vehicleEdit, final Object object) {
		final OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(R.string.notice);
		dialog.setMessage(messageId);
		dialog.setPositiveButton(R.string.go_to, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!vehicleEdit) {
					if (messageId == R.string.notice_no_vehicle) {
						startActivity(new Intent(MainTabActivity.this, CarAddActivity.class));
					} else {
						Intent intent = new Intent(MainTabActivity.this, CarSetNoActivity.class);
						// The default car's fields are copied into a Vehicle and handed over
						// through MyApplication.putToTransfer rather than as intent extras.
						VehicleBean.Vehicle vehicle = new VehicleBean.Vehicle();
						if (MyApplication.getDefaultCar() == null) {
							startActivity(new Intent(MainTabActivity.this, CarAddActivity.class));
						} else {
							CarInfo carinfo = MyApplication.getDefaultCar();
							vehicle.objId = carinfo.objId;
							vehicle.isbind = String.valueOf(carinfo.isBind);
							vehicle.lpno = carinfo.lpno;
							vehicle.idName = carinfo.idName;
							MyApplication.putToTransfer("carInfo", vehicle);
							startActivity(intent);
						}
					}
				} else {
					if (object != null) {
						VehiclePropertyBean.BasicProperty basic = (VehiclePropertyBean.BasicProperty) object;
						String json = OFJsonUtil.getJsonFromObject(basic);
						Intent intent = new Intent(MainTabActivity.this, MyVehcileBasicEdit.class);
						intent.putExtra("json", json);
						startActivity(intent);
					}
				}
			}
		});

		dialog.setNegativeButton(com.tordalia.vhr.R.string.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * addcar false opens CarAddActivity; addcar true takes the same plate-setup path as
	 * showSkipDialog, falling back to car adding when no default car is set.
	 */
	public void showHabitDialog(String message, final boolean addcar) {
		final OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(R.string.notice);
		dialog.setMessage(message);
		dialog.setPositiveButton(R.string.go_to, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!addcar) {
					startActivity(new Intent(MainTabActivity.this, CarAddActivity.class));
				} else {
					Intent intent = new Intent(MainTabActivity.this, CarSetNoActivity.class);
					VehicleBean.Vehicle vehicle = new VehicleBean.Vehicle();
					if (MyApplication.getDefaultCar() == null) {
						startActivity(new Intent(MainTabActivity.this, CarAddActivity.class));
					} else {
						CarInfo carinfo = MyApplication.getDefaultCar();
						vehicle.objId = carinfo.objId;
						vehicle.isbind = String.valueOf(carinfo.isBind);
						vehicle.lpno = carinfo.lpno;
						vehicle.idName = carinfo.idName;
						MyApplication.putToTransfer("carInfo", vehicle);
						startActivity(intent);
					}
				}
			}
		});

		dialog.setNegativeButton(com.tordalia.vhr.R.string.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * The dialog is built only on the first call and reused afterwards. Its positive button reads
	 * the default car's objId and lpno at click time, so a default car must be set by then.
	 */
	public void showSerContactOutofdateDialog() {
		if (dialog == null) {
			dialog = new OFAlertDialog(this);
			dialog.setTitles(R.string.notice);
			dialog.setMessage(R.string.issercontactoutofdate);
			dialog.setPositiveButton(getString(R.string.outofdate_msg1));
			dialog.setNegativeButton(getString(R.string.outofdate_msg2));
			dialog.setPositiveButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainTabActivity.this, PaymentPackageListActivity.class);
					intent.putExtra("vehicleId", MyApplication.getDefaultCar().objId);
					intent.putExtra("lpno", MyApplication.getDefaultCar().lpno);
					startActivity(intent);
				}
			});
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * After the superclass runs, the car-list reply passes msg.object, cast to Boolean, to the
	 * home fragment's initData.
	 */
	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
		if ("availableObjList".equals(msg.threadName)) {
			if (datas[0] != null) {
				((MainHomeFragment) datas[0]).initData((Boolean) msg.object);

			}
		}
	}

	/**
	 * Makes the launch-intent handling in onWindowFocusChanged run only on the first focus gain.
	 */
	private boolean	isFirst	= true;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Clears the first-launch flag once the window gains focus while firstapp is 1.
		if (hasFocus && isFirstApp()) {
			MyApplication.getInitPref().editFirstAPP();
		}
		if (hasFocus && isFirst) {
			Log.d("launch app time", "launch app time main tab on create" + Utils.getNowTime());
			isFirst = false;
			Intent intent = getIntent();
			// An "index" extra selects the tab. If a "Data" extra is also present, 1 selects the
			// car data page's inner tab 1 with week points and 0 selects inner tab 0 with day
			// points.
			int index = intent.getIntExtra("index", -1);
			if (index != -1) {
				mIndicator.setCurrentItem(index);
				int dataType = intent.getIntExtra("Data", -1);
				if (dataType == 1) {
					((CarDataFragment) datas[1]).getIndicator().setCurrentItem(1);
					EventBus.getDefault().post(new UpdateWeekPoints());
				}
				if (dataType == 0) {
					((CarDataFragment) datas[1]).getIndicator().setCurrentItem(0);
					EventBus.getDefault().post(new UpdateDataPoints());
				}
			} else {
				if (!"true".equals(MyApplication.getPref().hasDailyAttendence)) {
					SharedPreferences sharep = UserPrefenrence.getSharedPreferences(this);
					// The key is userId plus the millisecond time of today's local midnight, made
					// by parsing today's "yyyy-MM-dd" date; if parsing fails, the time stays 0.
					SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
					long time = 0L;
					try {
						time = formater.parse(TimeUtil.getNowTime("yyyy-MM-dd")).getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					String t = sharep.getString(MyApplication.getPref().userId + String.valueOf(time), "0");
					if ("0".equals(t)) {
					}
					SharedPreferences.Editor editor = sharep.edit();
					// Writes this per-user, per-day key with itself as the value.
					editor.putString(MyApplication.getPref().userId + String.valueOf(time), MyApplication.getPref().userId + String.valueOf(time));
					editor.commit();
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		MyApplication app = (MyApplication) getApplication();
		// Reuses the mConfig read in onCreate rather than reading the preferences again.
		if (!"demo".equalsIgnoreCase(mConfig.userName)) {
			app.startXmppService();
		} else {
			app.stopXmppService();
		}
	}

	public void getMessageCount() {
		UserPrefenrence up = MyApplication.getPref();
		String params = PackagePostData.getNewMsgCount(up.userId);
		// The reply is handled in the "getNewMsgCount" branch of uiSuccess.
		netPost("getNewMsgCount", params, GetNewMsgCountBean.class);
	}

	public void setTabInVisible() {

		if (mIndicator != null) {
			// Queues the visibility change on the calling thread's looper, so it runs after the
			// current work finishes. The null check skips calls made before onCreate has found the
			// indicator.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					mIndicator.setVisibility(View.GONE);
				}
			});
		}

	}

	public void setTabVisible() {

		if (mIndicator != null) {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					mIndicator.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	// 开始扫描
	public void startCaptureActivity() {
		Intent intent = new Intent(this, ScanActivity.class);
		// Request code 1000 is the one onActivityResult matches.
		startActivityForResult(intent, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled here, and data must then be non-null. The SCAN_RESULT extra is
		// forwarded as "scan".
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			String scan = data.getStringExtra("SCAN_RESULT");
			Intent intent = new Intent(this, LoginLuYanActivity.class);
			intent.putExtra("scan", scan);
			startActivity(intent);
		}
	}

	// 扫描完成处理
	public void handlerScanCode(String data) {
		// A URL opens the login screen directly. Any other text is posted as "scanQRCode", which
		// this class's uiSuccess passes to the superclass only.
		if (AndroidUtils.isUrl(data)) {
			Intent intent = new Intent(this, LoginLuYanActivity.class);
			intent.putExtra("scan", data);
			startActivity(intent);
			return;
		}
		String params = PackagePostData.scanQRCode(data);
		netPost("scanQRCode", params, ScanQRCodeBean.class);
	}

	private boolean isFirstApp() {
		// Only a stored value of exactly 1 counts as a first launch.
		int flag = MyApplication.getInitPref().firstapp;
		return flag == 1;
	}

	private void checkUpdateVersion() {
		SharedPreferences updateVersion = getSharedPreferences("download_new_apk", Context.MODE_PRIVATE);
		boolean update = updateVersion.getBoolean("update_new_apk", false);
		if (update) {
			// The badge goes on the last tab, index datas.length - 1 = 3.
			mIndicator.setMessage(datas.length - 1, 1, 0);
		} else {
			// The one-argument call sets the last tab's indicator without the update badge
			// arguments.
			mIndicator.setMessage(datas.length - 1);
		}
	}

	// 查询用户语音播报设置
	private void queryUserVoicePushSetting(String userId) {
		this.showProgressHUD("", NetNameID.queryUserVoicePushSetting);
		String params = PackagePostData.queryUserVoicePushSetting(userId);
		netPost(NetNameID.queryUserVoicePushSetting, params, UserVoicePushSettingBean.class);
	}
}
