/*
 * Builds the statistics screen: an action bar with a car selector, a shake-navigation button and a
 * settings button, above a three-tab pager of day, week and month fragments. Selecting the day or
 * week tab posts an EventBus refresh event when the default car exists and is bound. A car change,
 * arriving either as UpdateCarChangeEvent or through actionCarItem, makes the adapter rebuild
 * every page. The shake button reads stored navigation task data and closes a task group older
 * than four hours over the network. uiSuccess then clears the stored navigation fields.
 */
package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.event.UpdateDataPoints;
import com.tordalia.app.event.UpdateWeekPoints;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.NavigatePrefenrence;
import com.tordalia.app.ui.activity.DrivingRoutePlanactivity;
import com.tordalia.app.ui.activity.SettingActivity;
import com.tordalia.app.ui.activity.shake.ShakeNaviActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.StatusBarUtil;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.interf.IActionCarBtn;
import com.tordalia.oxygen.xthird.viewpage.TabPageIndicator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class CarDataFragment extends BaseFragment implements IActionBarCarItem, IActionCarBtn {

	private FragmentPagerAdapter adapter;
	private TabPageIndicator mIndicator;
	private ViewPager mPager;

	public CarInfo curCarInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chart_data_pager, null);
		// The spacer view is resized to the status bar height reported by StatusBarUtil.
		View viewBar = view.findViewById(R.id.view_bar);
		ViewGroup.LayoutParams para;
		para = viewBar.getLayoutParams();
		para.height = StatusBarUtil.getStatusBarHeight(getActivity());
		viewBar.setLayoutParams(para);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	public TabPageIndicator getIndicator() {
		return mIndicator;
	}

	public ViewPager getViewPager() {
		return mPager;
	}

	private void initView() {
		setTitles(R.string.statistics);
		mActionBar.getLeftView().setVisibility(View.INVISIBLE);
		mActionBar.showCar(this);
		mActionBar.getLeftView().setVisibility(View.GONE);
		mActionBar.setRefreshBtn(R.drawable.cxz_common_navi_button_shakes, new View.OnClickListener() {
			public void onClick(View v) {
				String taskId = MyApplication.getNavPref().taskId;
				String groupId = MyApplication.getNavPref().groupId;

				// With no taskId or an empty groupId, the shake screen opens directly.
				if ("".equals(taskId) || taskId == null || TextUtils.isEmpty(groupId)) {
					Intent intent = new Intent(getActivity(), ShakeNaviActivity.class);
					startActivity(intent);
				} else {
					// With a task present but startTime null or empty, neither screen opens.
					if (!"".equals(MyApplication.getNavPref().startTime) && MyApplication.getNavPref().startTime != null) {
						long tasktime = Long.parseLong(MyApplication.getNavPref().startTime);
						long nowtime = System.currentTimeMillis();

						// 4*3600*1000 = 14,400,000 ms, so a task started 5 hours ago is closed and
						// the shake screen opens, while one started 1 hour ago goes to route
						// planning. A startTime of 0 always goes to route planning, and a
						// non-numeric startTime makes Long.parseLong throw.
						if (nowtime - tasktime > 4 * 3600 * 1000 && tasktime != 0) {// 任务创建时间大于4个小时关闭掉
							// The close response is matched in uiSuccess by the
							// "closeNavigateTaskGroup" thread name.
							netPost("closeNavigateTaskGroup", PackagePostData.closeNavigateTaskGroup(groupId, MyApplication.getPref().userId, "0", ""),
									OFBaseBean.class);
							Intent intent = new Intent(getActivity(), ShakeNaviActivity.class);
							startActivity(intent);
						} else {// 跳转到路线规划
							Intent intent = new Intent(getActivity(), DrivingRoutePlanactivity.class);
							startActivity(intent);
						}
					}

				}
				// The analytics event is recorded on every tap, whichever branch ran.
				MobclickAgent.onEvent(getActivity(), "eventid_shakenavi", "GoShakeNavi");
			}
		});
		setRightImageBtn(com.tordalia.vhr.R.drawable.common_nav_setting_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent);
			}
		});

		mIndicator = (TabPageIndicator) findView(R.id.indicator);
		mPager = (ViewPager) findView(R.id.pager);

		// The child fragment manager makes the pages children of this fragment.
		adapter = new InfoPagerAdapter(getChildFragmentManager());
		mPager.setAdapter(adapter);
		mIndicator.setViewPager(mPager);

		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// Position 0 is the day tab and 1 the week tab; the month tab posts no event.
				if (position == 0) {
					if (MyApplication.getDefaultCar() != null && MyApplication.getDefaultCar().isBinded()) {
						EventBus.getDefault().post(new UpdateDataPoints());
					}
				}

				if (position == 1) {
					if (MyApplication.getDefaultCar() != null && MyApplication.getDefaultCar().isBinded()) {
						EventBus.getDefault().post(new UpdateWeekPoints());
					}
				}
			}

		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registration here is paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers this on the main thread because of the method name; it refreshes the plate
	 * and icon in the bar and rebuilds the pages.
	 */
	public void onEventMainThread(UpdateCarChangeEvent event) {
		mActionBar.showCar(this);// 更新标题栏中车牌号的信息
		mActionBar.setCarBtnIcon();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick() {

	}

	@Override
	public void actionCarItem(CarInfo carInfo) {
		adapter.notifyDataSetChanged();
	}

	public class InfoPagerAdapter extends FragmentPagerAdapter {
		/**
		 * The order of this array sets both the tab titles and the page count of three.
		 */
		private final int[] CONTENT = new int[] { R.string.day_data, R.string.week_data, R.string.month_data };

		public InfoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getResources().getString(CONTENT[position]);
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged drop the existing pages so that
			// getItem creates them again.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {

			// Each call creates a new instance, and any position above 1 yields the month page.
			return position == 0 ? StatisticsDayDataFragment.newInstance()
					: position == 1 ? StatisticsWeekDataFragment.newInstance()
							: StatisticsMonthDataFragment.newInstance();
		}

	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		// Only the close-task response is handled. Putting null removes each key, and commit
		// writes the changes synchronously.
		if ("closeNavigateTaskGroup".equals(netMessage.threadName)) {
			SharedPreferences sharepre = NavigatePrefenrence.getSharedPreferences(getActivity());
			SharedPreferences.Editor editor = sharepre.edit();
			editor.putString("groupId", null);
			editor.putString("taskId", null);
			editor.putString("startTime", null);
			editor.putString("splatitude", null);
			editor.putString("splongitude", null);
			editor.putString("eplatitude", null);
			editor.putString("eplongitude", null);
			editor.putString("currentStateWord", null);
			editor.commit();
		}
	}
}
