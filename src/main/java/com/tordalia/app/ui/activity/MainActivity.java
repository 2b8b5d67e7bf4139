/*
 * Acts as the main container. It is an ActivityGroup with a sliding side menu whose items run
 * child activities inside the main_frame layout through LocalActivityManager. Start-up is a chain
 * of results: onCreate launches SplashActivity, and onActivityResult then opens the login screen,
 * the help pager or the home page, depending on the request code and the autoLogin extra. Menu
 * items for car-specific screens are blocked while there is no default car. The
 * Receiver_MainGroupClear broadcast resets the frame to the home page. The back key first opens
 * the menu, and pressing it twice within two seconds exits the app.
 */
package com.tordalia.app.ui.activity;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.MainMenuAdapter;
import com.tordalia.app.info.MainMenuInfo;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.oxygen.xthird.slidemenu.SlidingMenu;
import com.tordalia.oxygen.xthird.slidemenu.app.SlidingActivityBase;
import com.tordalia.oxygen.xthird.slidemenu.app.SlidingActivityHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 主界面
 */
public class MainActivity extends ActivityGroup implements SlidingActivityBase {

	/**
	 * These three request codes tell onActivityResult which screen in the start-up chain has
	 * returned.
	 */
	private static int initrequestCode = 100;
	private static int siginrequestCode = 200;
	private static int helprequestCode = 300;
	/**
	 * Any broadcast with this action makes MainResetReceiver reset the frame to the home page.
	 */
	public static String Receiver_MainGroupClear = "com.tordalia.main_clear";

	private FrameLayout mContentViewLayout;
	private LocalActivityManager mActivityManager;
	/* 滑动对象 */
	private SlidingMenu mSlidingMenu;
	/* 滑动帮助类 */
	private SlidingActivityHelper mHelper;

	MainMenuAdapter mAdapter;

	MainResetReceiver mResetReceiver;

	ListView mlistview;

	/**
	 * True for 2000 ms after the first back press while the menu is showing; a second press in
	 * that window exits.
	 */
	private boolean doubleBackToExit = false;

	/**
	 * The last menu row that was allowed; the check mark returns here when a blocked row is
	 * tapped.
	 */
	private int lastPosition = 0;

	public class MainResetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context content, Intent intent) {
			resetHome();
		}
	}

	/**
	 * Dropping all embedded activities makes startHome create a fresh home page. The menu closes
	 * and its first row is checked.
	 */
	private void resetHome() {
		getLocalActivityManager().removeAllActivities();
		showContent();
		startHome();
		mlistview.setItemChecked(0, true);
	}

	/**
	 * Rows made with false have no icon and no class; the rest map a title and icon to the
	 * activity they embed.
	 */
	private MainMenuInfo[] menuInfos = new MainMenuInfo[] {
			new MainMenuInfo(true, R.string.menu_firstpage, R.drawable.cxz_menu_home_icon, HomePageActivity.class),
			new MainMenuInfo(false, R.string.menu_carnet, 0, null),
			new MainMenuInfo(true, R.string.menu_publiccar, R.drawable.cxz_menu_overt_vehicles_icon, CarForPublicAMapActivity.class),
			new MainMenuInfo(false, R.string.menu_mycar, 0, null),
			new MainMenuInfo(true, R.string.menu_carcondition, R.drawable.cxz_menu_real_time_condition_icon, RealConditionAcitivity.class),
			new MainMenuInfo(true, R.string.menu_fuelcount, R.drawable.cxz_menu_fuel_consumption_statistics_icon, StatisticsChartActivity.class),
			new MainMenuInfo(true, R.string.menu_carhistory, R.drawable.cxz_menu_vehicle_history_icon, BusinessHistoryListActivity.class),
			new MainMenuInfo(true, R.string.menu_trafficquery, R.drawable.cxz_menu_query_violation_icon, PeccQueryActivity.class),
			new MainMenuInfo(true, R.string.menu_insurancecount, R.drawable.cxz_menu_insurance_computing_icon, RenewalCalculationActivity.class),
			new MainMenuInfo(true, R.string.menu_carfiles, R.drawable.cxz_menu_vehicle_file_icon, MyVehicleDetailActivity.class) };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Umeng treats a return within 60 * 1000 = 60000 ms as the same session.
		MobclickAgent.setSessionContinueMillis(60 * 1000);
		// The splash result, not the layout, decides what appears first, so the layout is built
		// while the splash is showing.
		startSplash();
		ActivityStack.getActivityManager().addActivity(this);
		// The helper must exist before setContentView, because the overridden setContentView
		// registers the view with mHelper.
		mHelper = new SlidingActivityHelper(this);
		mHelper.onCreate(savedInstanceState);

		// set the Above View
		setContentView(R.layout.main_view);

		// configure the SlidingMenu
		mSlidingMenu = getSlidingMenu();
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSlidingMenu.setShadowDrawable(R.drawable.slidmenu_shadow);
		mSlidingMenu.setFadeDegree(0.35f);
		mSlidingMenu.setBehindScrollScale(0.0f);
		mSlidingMenu.setTouchModeAbove(0); // 设定slide允许滚动的部分

		// set the Behind View
		setBehindContentView(R.layout.main_menu);

		mActivityManager = getLocalActivityManager();

		mContentViewLayout = (FrameLayout) findViewById(R.id.main_frame);

		mResetReceiver = new MainResetReceiver();
		// Unregistered in onDestroy.
		registerReceiver(mResetReceiver, new IntentFilter(Receiver_MainGroupClear));

		mlistview = (ListView) findViewById(R.id.menulistview);

		mAdapter = new MainMenuAdapter(this, menuInfos);

		mlistview.setAdapter(mAdapter);

		// Single choice mode makes the checked row mark the screen currently shown.
		mlistview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		mlistview.setItemChecked(0, true);

		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MainMenuInfo info = mAdapter.getItem(position);
				// Example: with no default car, tapping the fuel statistics row (position 5) shows
				// a toast and the check mark returns to lastPosition, for example 0. An allowed
				// row records its position, embeds its activity and toggles the menu shut.
				if (!isStartToMenu(info.getCls().getName())) {
					Toast.makeText(MainActivity.this, R.string.has_not_add_car, Toast.LENGTH_LONG).show();
					mlistview.setItemChecked(lastPosition, true);
				} else {
					lastPosition = position;
					mlistview.setItemChecked(position, true);
					Intent intent = new Intent(MainActivity.this, info.getCls());
					startGroupActivity(info.getCls().getName(), intent);
					mlistview.setItemChecked(lastPosition, true);
					toggle();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mResetReceiver != null)
			unregisterReceiver(mResetReceiver);
	}

	private void startSplash() {
		Intent i = new Intent(this, SplashActivity.class);
		startActivityForResult(i, initrequestCode);
		overridePendingTransition(0, 0);
	}

	private void startLogin() {
		Intent i = new Intent(this, NewLoginActivity.class);
		startActivityForResult(i, siginrequestCode);
		overridePendingTransition(0, 0);
	}

	private void startHelpPager() {
		Intent i = new Intent(this, MainHelpPagerActivity.class);
		startActivityForResult(i, helprequestCode);
		overridePendingTransition(0, 0);
	}

	private boolean isFirstLogin() {
		// A stored firstOpen of 1 sends the user to the help pager before the home page.
		int flag = MyApplication.getPref().firstOpen;
		return flag == 1;
	}

	private void startHome() {
		Class<?> curCls = HomePageActivity.class;
		Intent intent = new Intent(this, curCls);
		startGroupActivity(curCls.getName(), intent);
	}

	private void isStartHome() {
		if (isFirstLogin()) {
			startHelpPager();
		} else {
			startHome();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Splash returns OK with autoLogin true: home or help pager; with false: login. Login OK
		// leads to home or help pager; help OK leads to home and writes 0 under "1.0.0_" plus the
		// username. Results other than OK do nothing. The splash branch reads an extra from data,
		// so SplashActivity must return an Intent with RESULT_OK.
		if (requestCode == initrequestCode && resultCode == RESULT_OK) {
			boolean autoLogin = data.getBooleanExtra("autoLogin", false);
			if (autoLogin) {
				isStartHome();
			} else {
				startLogin();
			}
		} else if (requestCode == siginrequestCode && resultCode == RESULT_OK) {
			isStartHome();
		} else if (requestCode == helprequestCode && resultCode == RESULT_OK) {
			startHome();
			SharedPreferences sharep = UserPrefenrence.getSharedPreferences(this);
			SharedPreferences.Editor editor = sharep.edit();
			editor.putInt("1.0.0_" + MyApplication.getPref().username, 0);
			editor.commit();
		}
	}

	public void onClickToSeting(View view) {
		Intent intent = new Intent(this, CallingRescueInformationActivity.class);
		startActivity(intent);
	}

	public void startGroupActivity(String id, Intent intent) {
		// The frame holds one embedded screen at a time. Its id is the class name, so each menu
		// class maps to one entry in the LocalActivityManager.
		mContentViewLayout.removeAllViews();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		View view = mActivityManager.startActivity(id, intent).getDecorView();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mContentViewLayout.addView(view, lp);
	}

	public boolean isStartToMenu(String classname) {
		// Without a default car, instrument panel, fuel statistics, business history and vehicle
		// detail are refused; every other class, and every class once a car is set, is allowed.
		if (MyApplication.getDefaultCar() != null) {
			return true;
		} else {
			return !classname.equals(InstrumentPanelActivity.class.getName()) && !classname.equals(StatisticsChartActivity.class.getName())
					&& !classname.equals(BusinessHistoryListActivity.class.getName())
					&& !classname.equals(MyVehicleDetailActivity.class.getName());
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mHelper.onPostCreate(savedInstanceState);
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		if (v != null)
			return v;
		// Views not found in the above content are looked up in the helper, which holds the behind
		// menu, so the menu ListView can be found here.
		return mHelper.findViewById(id);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mHelper.onSaveInstanceState(outState);
	}

	@Override
	public void setContentView(int id) {
		// Every setContentView overload leads into the three-argument version, which also
		// registers the view with the sliding helper.
		setContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setContentView(View v) {
		setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params) {
		super.setContentView(v, params);
		mHelper.registerAboveContentView(v, params);
	}

	@Override
	public void setBehindContentView(int id) {
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setBehindContentView(View v) {
		setBehindContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	@Override
	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		// The behind content goes only to the helper, which places it under the sliding menu.
		mHelper.setBehindContentView(v, params);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return mHelper.getSlidingMenu();
	}

	@Override
	public void toggle() {
		mHelper.toggle();
	}

	@Override
	public void showContent() {
		mHelper.showContent();
	}

	@Override
	public void showMenu() {
		mHelper.showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		mHelper.showSecondaryMenu();
	}

	@Override
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
		mHelper.setSlidingActionBarEnabled(slidingActionBarEnabled);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean b = true;
		// With the menu hidden, back opens it and is consumed. With the menu showing, the first
		// press shows a toast, sets the flag for 2000 ms and returns false; a second press within
		// that window calls AppExit. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && !mSlidingMenu.isMenuShowing()) {
			showMenu();
			b = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (doubleBackToExit) {
				ActivityStack.getActivityManager().AppExit();
			} else {
				doubleBackToExit = true;
				Toast.makeText(this, getString(R.string.double_back_exit), Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						doubleBackToExit = false;
					}
				}, 2000);
				b = false;
			}
		} else {
			b = super.onKeyUp(keyCode, event);
		}
		return b;
	}
}
