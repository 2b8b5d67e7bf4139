/*
 * Builds the vehicle report screen for the car held in ApplicationCallBack: a right-hand drawer of
 * section links beside a content frame that swaps fragments. On creation, and again whenever an
 * UpdateCarInfoFirstEvent reports a car change, it fires five server requests: vehicle properties,
 * the month-report list (which then triggers a month-detail request), the vehicle exam, and
 * accident photos and videos. Each success handler fills a singleton event object and posts it on
 * the default EventBus, so other screens receive the data without holding a reference to this
 * activity. The drawer rows and the four top-level text views share one selection state in datas,
 * and every fragment switch closes the drawer.
 */
package com.tordalia.vhr.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFNetMessage;
import com.tordalia.network.OkHttpNetWork;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarInfoFirstEvent;
import com.tordalia.oxygen.interf.ApplicationCallBack;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.widget.ToolActionBar;
import com.tordalia.vhr.Constants;
import com.tordalia.vhr.R;
import com.tordalia.vhr.base.BaseActivity;
import com.tordalia.vhr.base.PackagePostData;
import com.tordalia.vhr.bean.CarInfoBean;
import com.tordalia.vhr.bean.MonthReportBean;
import com.tordalia.vhr.bean.MonthReportDetailBean;
import com.tordalia.vhr.bean.ReportListDataBean;
import com.tordalia.vhr.bean.RoadlenDeviceResourceListBean;
import com.tordalia.vhr.bean.SelectItemBean;
import com.tordalia.vhr.bean.VehicleExamBean;
import com.tordalia.vhr.bean.VehiclePropertyBean;
import com.tordalia.vhr.bean.VehiclePropertyDataList;
import com.tordalia.vhr.event.MonthReportEvent;
import com.tordalia.vhr.event.ReportListEvent;
import com.tordalia.vhr.event.RoadlenDeviceResourcePhotoEvent;
import com.tordalia.vhr.event.RoadlenDeviceResourceVideoEvent;
import com.tordalia.vhr.event.VehicleExamEvent;
import com.tordalia.vhr.event.VehiclePropertyEvent;
import com.tordalia.vhr.ui.adapter.SelectItemInfoAdapter;
import com.tordalia.vhr.ui.fragment.CarCommonInfoFragment;
import com.tordalia.vhr.ui.fragment.CarHealthFragment;
import com.tordalia.vhr.ui.fragment.CarPriceFragment;
import com.tordalia.vhr.ui.fragment.RunFileFragment;
import com.tordalia.vhr.ui.fragment.SalvageValueFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, so the event handler below
 * only runs while the activity exists.
 */
public class VhrMainActivity extends BaseActivity implements IActionBarCarItem {

	private ListView mListView;
	private DrawerLayout mDrawerLayout;
	private RunFileFragment mRunFileFragment;
	private CarCommonInfoFragment carCommonInfoFragment;
	private CarHealthFragment carHealthFragment;
	private CarPriceFragment carPriceFragment;
	public ToolActionBar mActionBar;
	private TextView car_health_tv,car_price_tv;
	private FragmentManager mFragmentManager = getSupportFragmentManager();
	private FragmentTransaction mFragmentTransaction;
	private LinearLayout mLinearLayout;
	private CarInfo mCurrentCarInfo;
	/**
	 * Drawer rows in display order; isSelect 1 marks the highlighted row. A row's index is also
	 * the page index handed to RunFileFragment, so adding or removing a row shifts the page every
	 * later row opens.
	 */
	private List<SelectItemBean> datas = new ArrayList<>();
	private TextView tvSalvage, tvCommonData;
	private SelectItemInfoAdapter selectItemInfoAdapter;
	// 残值铺
	private SalvageValueFragment mSalvageValueFragment;
	/**
	 * Maps each report month string to that month's entries. It is cleared and refilled on every
	 * successful month-list response and read by getMonthData to find the current car's record id.
	 */
	public Map<String, List<MonthReportBean.DetailBean.ReportListBean.ListBean>> mapTimeData = new HashMap<>();
	private ImageView lpno_img;
	SharedPreferences sharedPreferences;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering before intView matters, because intView starts the requests whose results
		// are posted on the same bus.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_vhr_main);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Must be built before intView, which passes options to the image loader. The default logo
		// is shown while the picture loads and when the URI is empty.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.cxz_condition_index_icon_car_logo_default)
				.showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default)
				.cacheInMemory().cacheOnDisc().
		build();
		intView(savedInstanceState);
		setListener();
	}
	
	private void intView(Bundle savedInstanceState) {
		mActionBar = (ToolActionBar) findViewById(R.id.toolbar);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mLinearLayout = (LinearLayout) findViewById(R.id.ll);
		initDrawerLayout();
		setActionBar();
		// The car comes from the ApplicationCallBack singleton rather than from the intent, so the
		// screen always shows whatever car is currently selected app-wide.
		mCurrentCarInfo = ApplicationCallBack.getInstance().mCarInfo;
		mActionBar.setTitles(mCurrentCarInfo .lpno);
		mListView = (ListView) findViewById(R.id.list_view);
		car_health_tv = (TextView) findViewById(R.id.car_health_tv);
		tvSalvage = (TextView) findViewById(R.id.tv_salvage);
		tvCommonData = (TextView) findViewById(R.id.tv_common_data);
		lpno_img = (ImageView) findViewById(R.id.lpno_img);
		tvCommonData.setText(getString(R.string.vhr_essential_information)+"("+mCurrentCarInfo .lpno+")");
		SharedPreferences initPreferences = this.getSharedPreferences("initpre", 0);
		// The picture URL is a prefix stored under "vehicle_picUrl" in the "initpre" preferences
		// with the car's picture path appended. A missing prefix leaves only the picture path.
		ImageLoader.getInstance().displayImage(initPreferences.getString("vehicle_picUrl", "")+mCurrentCarInfo.picture, lpno_img, options);
		car_price_tv = (TextView) findViewById(R.id.car_price_tv);
		// The first row starts highlighted (isSelect 1) because RunFileFragment is the content
		// committed first by initFragment.
		SelectItemBean itemBean = new SelectItemBean(getString(R.string.vhr_driving_data),1);
		datas.add(itemBean);
		itemBean = new SelectItemBean(getString(R.string.vhr_pk_information), 0);
		datas.add(itemBean);
		if(mCurrentCarInfo != null){
			// The crash photo/video row exists only for cars with a tachograph device id. Without
			// one, every row below moves up one index and opens a different pager page.
			if(!TextUtils.isEmpty(mCurrentCarInfo.tachographDeviceId)){
				itemBean = new SelectItemBean(getString(R.string.vhr_suspected_crash_photos_video), 0);
				datas.add(itemBean);
			}
		}
		itemBean = new SelectItemBean(getString(R.string.vhr_violation_information), 0);
		datas.add(itemBean);
		itemBean = new SelectItemBean(getString(R.string.vhr_driving_behavior_statistics), 0);
		datas.add(itemBean);
		itemBean = new SelectItemBean(getString(R.string.vhr_maintenance_record), 0);
		datas.add(itemBean);
		itemBean = new SelectItemBean(getString(R.string.vhr_care_reminder), 0);
		datas.add(itemBean);
		selectItemInfoAdapter = new SelectItemInfoAdapter(this, datas);
		mListView.setAdapter(selectItemInfoAdapter);
		mListView.setOnItemClickListener(new DrawerItemClickListener());
		// Fragments are created before the requests start, so every tap handler has a non-null
		// fragment to show even before any data arrives.
		initFragment(savedInstanceState);
		// 从服务器读数据
		getCarData();
		getMsgList();
		getVehicleExamEvent();
		roadlenDeviceResourceListPhoto();
		roadlenDeviceResourceListVideo();
	}

	/**
	 * 设置ActionBar
	 */
	private void setActionBar() {
		mActionBar.getTitlesView().setTextColor(getResources().getColor(R.color.white));
		// Passes this activity as the IActionBarCarItem callback for the action bar's car button.
		mActionBar.showCar(this);
		mActionBar.setCarBtnIcon();
		mActionBar.setRightImageBackground();
		mActionBar.setmCarBtnBackground();
		mActionBar.setCarImage(R.drawable.home_nav_btn_car_change_light);
		mActionBar.setnoBackground();
		mActionBar.setLeftBtnBackground();
		mActionBar.setLeftBtn(R.drawable.common_nav_back_white, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The right-hand button toggles the drawer whose content is mLinearLayout, so the same
		// button both opens and closes it.
		mActionBar.setRightImageBtn(R.drawable.vhr_right_button_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 如果抽屉被展开就关闭它，否则打开
				if (mDrawerLayout.isDrawerOpen(mLinearLayout)) {
					mDrawerLayout.closeDrawers();
				} else {
					mDrawerLayout.openDrawer(mLinearLayout);
				}
			}
		});
	}
	
	/**
	 * 给tvCommonData、car_health_tv、car_price_tv、tvSalvage添加点击监听事件
	 */
	private void setListener() {
		// The four top-level views share one pattern: clear the list highlight, swap the chosen
		// fragment into fl_main, then close the drawer. A new transaction is begun each time
		// because a committed FragmentTransaction cannot be committed again.
		tvCommonData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setListNoBackageGround();
				// 显示公共信息碎片
				mFragmentTransaction = mFragmentManager.beginTransaction();
				mFragmentTransaction.replace(R.id.fl_main, carCommonInfoFragment);
				mFragmentTransaction.commit();
				mDrawerLayout.closeDrawers();
			}
		});
		car_health_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setListNoBackageGround();
				// 显示车辆健康碎片
				mFragmentTransaction = mFragmentManager.beginTransaction();
				mFragmentTransaction.replace(R.id.fl_main, carHealthFragment);
				mFragmentTransaction.commit();
				mDrawerLayout.closeDrawers();
				
				
			}
		});
		car_price_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setListNoBackageGround();
				// 显示车价碎片
				mFragmentTransaction = mFragmentManager.beginTransaction();
				mFragmentTransaction.replace(R.id.fl_main, carPriceFragment);
				mFragmentTransaction.commit();
				mDrawerLayout.closeDrawers();
			}
		});
		tvSalvage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setListNoBackageGround();
				// 显示残值碎片
				mFragmentTransaction = mFragmentManager.beginTransaction();
				mFragmentTransaction.replace(R.id.fl_main, mSalvageValueFragment);
				mFragmentTransaction.commit();
				mDrawerLayout.closeDrawers();
			}
		});
	}

	/**
	 * 初始化碎片
	 * 
	 * @param savedInstanceState
	 */
	private void initFragment(Bundle savedInstanceState) {
		// All five fragments are created once and then reused by the tap handlers, so a fragment
		// keeps its instance between switches.
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mRunFileFragment = new RunFileFragment();
		carHealthFragment = new CarHealthFragment();
		carPriceFragment = new CarPriceFragment();
		// Uses the factory with an empty string and 1; the meaning of those arguments lies inside
		// CarCommonInfoFragment.
		carCommonInfoFragment = CarCommonInfoFragment.newInstance("", 1);
		// 残值Fragment
		mSalvageValueFragment = new SalvageValueFragment();
		// On a restore the fragment manager re-adds the fragments it saved, so the new ones are
		// kept for the taps but not committed here.
		if (savedInstanceState != null) {
			return;
		}
		// The first launch shows RunFileFragment, matching the first drawer row that intView
		// highlights.
		mFragmentTransaction.replace(R.id.fl_main, mRunFileFragment);
		mFragmentTransaction.commit();

	}

	/**
	 * 侧滑菜单
	 */
	private void initDrawerLayout() {
		// Only the slide callback does work; it animates the main content as the drawer moves, and
		// the other three callbacks are left empty.
		mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

			/**
			 * 当抽屉滑动状态改变时回调。
			 *
			 * 状态值是STATE_IDLE（闲置-0），STATE_DRAGGING（拖拽-1）,STATE_SETTLING（固定-2中的一个）
			 */
			@Override
			public void onDrawerStateChanged(int newState) {
			}

			/**
			 * 当一个抽屉被完全打开时回调
			 */
			@Override
			public void onDrawerOpened(View drawerView) {
			}

			/**
			 * 当抽屉完全关闭时回调
			 */
			@Override
			public void onDrawerClosed(View drawerView) {
			}

			/**
			 * 当抽屉位置变化时回调。
			 *
			 * slideOffset:0标识完全关闭，1表示完全打开
			 *
			 */
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

				// Child 0 of the DrawerLayout is taken to be the main content; the drawer view
				// itself is passed in.
				View mContent = mDrawerLayout.getChildAt(0);
				View mMenu = drawerView;
				// Worked example: at slideOffset 0.5, scale is 0.5 and rightScale is 0.8 + 0.2 ×
				// 0.5 = 0.9. Fully open (offset 1) gives 0.8, and fully closed (offset 0) gives
				// 1.0, the normal size.
				float scale = 1 - slideOffset;
				float rightScale = 0.8f + 0.2f * scale;

				// 设置菜单不透明
				mMenu.setAlpha(1.0f);
				// A transparent scrim keeps the shrunken content fully visible instead of dimmed
				// while the drawer is open.
				mDrawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));
				// 设置主界面平移
				mContent.setTranslationX(-mMenu.getMeasuredWidth() * slideOffset);
				// 设置缩放基准点为右侧中点
				mContent.setPivotX(mContent.getMeasuredWidth());
				// Pivoting at the middle of the right edge makes the content shrink toward its
				// right side, while the translation slides it left by the drawer's width times the
				// offset.
				mContent.setPivotY(mContent.getMeasuredHeight() / 2);
				// 开始绘制mContent
				mContent.invalidate();
				// 最小缩小到0.8
				mContent.setScaleX(rightScale);
				mContent.setScaleY(rightScale);
			}
		});
	}

	@Override
	public void actionCarItem(CarInfo car) {
		
	}

	/**
	 * Handles taps on the drawer list: it moves the highlight to the tapped row, then opens the
	 * matching RunFileFragment page.
	 */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SelectItemBean selectItemBean = datas.get(position);
			selectItemBean.isSelect = 1;
			// After this loop only the tapped row has isSelect 1, whatever rows were highlighted
			// before, so the list always shows a single selection.
			for (int i = 0; i < datas.size(); i++) {
				if(datas.get(i).isSelect == 1){
					datas.get(i).isSelect = 0;
				}
				if (i == position) {
					datas.get(i).isSelect = 1;
				}
			}
			selectItemInfoAdapter.notifyDataSetChanged();
			selectItem(position);
		}
	}

	/**
	 * If RunFileFragment is on screen, it only switches its pager page. If another fragment
	 * replaced it after a top-level tap, a new RunFileFragment is built already set to the tapped
	 * page and swapped in, because the old instance is no longer added.
	 */
	private void selectItem(int position) {
		// update the mainContent by replacing fragments
		if (mRunFileFragment != null) {
			if (mRunFileFragment.isAdded()) {
				mRunFileFragment.setViewPagerItem(position);
			} else {
				mRunFileFragment = RunFileFragment.newInstance("", position);
				mFragmentTransaction = mFragmentManager.beginTransaction();
				mFragmentTransaction.replace(R.id.fl_main, mRunFileFragment);
				mFragmentTransaction.commit();
			}
		}
		mDrawerLayout.closeDrawers();
	}
	
	/**
	 * EventBus calls this on the main thread when an UpdateCarInfoFirstEvent is posted. The car is
	 * re-read from the singleton, because the event itself carries only the change flag used
	 * below.
	 */
	public void onEventMainThread(UpdateCarInfoFirstEvent event) {
		mCurrentCarInfo = ApplicationCallBack.getInstance().mCarInfo;
		mActionBar.setTitles(mCurrentCarInfo.lpno);
		// Only a change of car triggers a reload, and the title is updated either way.
		if (Boolean.valueOf(event.isCarHasChange)) {
			getCarData();
			getMsgList();
			getVehicleExamEvent();
			roadlenDeviceResourceListPhoto();
			roadlenDeviceResourceListVideo();
		}
	}

	/**
	 * 获取车辆信息
	 */
	private void getCarData() {
		// With no car or no object id, no properties request is sent and no VehiclePropertyEvent
		// is posted.
		if (mCurrentCarInfo == null || TextUtils.isEmpty(mCurrentCarInfo.objId)) {
			return;
		}
		String mparams = PackagePostData.vehicleProperty(mCurrentCarInfo.objId);
		OFNetMessage message = new OFNetMessage();
		message.beanType = VehiclePropertyBean.class;
		// The cast in uiSuccess assumes responsebean is of the beanType set on message. The
		// failure, error and interrupt callbacks are empty, so a failed request posts nothing and
		// subscribers keep their previous data.
		OkHttpNetWork.getInstance().postResponse(this.getClass().getSimpleName(), Constants.APP_ROADLENS_ENVIRONMENT.getPlantRoot(), mparams, new NetWorkHelpInterf() {

			@Override
			public void uiSuccess(OFNetMessage msg) {
				VehiclePropertyBean mVehiclePropertyBean = (VehiclePropertyBean) msg.responsebean;
				// A LinkedHashMap keeps insertion order, so the label/value rows come out in
				// exactly the order put here. Two labels with the same text would collapse into
				// one row, with the later value kept.
				Map<String, String> strings = new LinkedHashMap<String, String>();
				strings.put(getString(R.string.vhr_brand), mVehiclePropertyBean.detail.basicProperty.brandName);
				strings.put(getString(R.string.vhr_Models), mVehiclePropertyBean.detail.basicProperty.productName);
				strings.put(getString(R.string.vhr_car), mVehiclePropertyBean.detail.basicProperty.styleName);
				strings.put(getString(R.string.vhr_frame_number), mVehiclePropertyBean.detail.basicProperty.vin);
				strings.put(getString(R.string.vhr_engine_number), mVehiclePropertyBean.detail.basicProperty.engineNumber);
				strings.put(getString(R.string.vhr_date_on_board), mVehiclePropertyBean.detail.basicProperty.registTime);
				// The mileage value is the distance with the unit string appended; the insurer row
				// uses a fixed string resource, not response data.
				strings.put(getString(R.string.vhr_current_mileage), mVehiclePropertyBean.detail.basicProperty.displayDistance+getString(R.string.vhr_gongli));
				strings.put(getString(R.string.vhr_insurance_company), getString(R.string.vhr_picc));
				strings.put(getString(R.string.vhr_policy_number), mVehiclePropertyBean.detail.insurProperty.policyDetail);
				List<CarInfoBean> list = new ArrayList<CarInfoBean>();
				Iterator<Map.Entry<String, String>> iterator = strings.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					CarInfoBean carInfo = new CarInfoBean();
					carInfo.name = entry.getKey();
					carInfo.value = entry.getValue();
					list.add(carInfo);
				}
				VehiclePropertyDataList vpd = new VehiclePropertyDataList();
				vpd.carInfoBeanList.addAll(list);
				// The event is a shared instance from getInstance(), so each post overwrites the
				// list that the previous post carried.
				VehiclePropertyEvent vehiclePropertyEvent = VehiclePropertyEvent.getInstance();
				vehiclePropertyEvent.setVehiclePropertyDataList(vpd);
				EventBus.getDefault().post(vehiclePropertyEvent);
			}

			@Override
			public void uiFinish(OFNetMessage msg) {
			}

			@Override
			public void uiFailure(OFNetMessage msg) {
			}

			@Override
			public void uiError(OFNetMessage msg) {
			}
			
			@Override
			public void InterruptNet(String interruptExceptionName) {
			}
		}, message, null);
	}
	
	/**
	 * 获取月报列表
	 */
	private void getMsgList() {
		// Requests page 1 with size 1000, so at most that many months come back in a single call.
		String params = PackagePostData.monthReportList(1, 1000);
		OFNetMessage message = new OFNetMessage();
		message.beanType = MonthReportBean.class;
		OkHttpNetWork.getInstance().postResponse(this.getClass().getSimpleName(), Constants.APP_ROADLENS_ENVIRONMENT.getPlantRoot(), params, new NetWorkHelpInterf() {

			@Override
			public void uiSuccess(OFNetMessage msg) {
				final MonthReportBean monthReportBean = (MonthReportBean) msg.responsebean;
				List<MonthReportBean.DetailBean.ReportListBean> reportList = monthReportBean.detail.reportList;
				ReportListDataBean reportListDataBean = new ReportListDataBean();
				reportListDataBean.mapTimeData.clear();
				reportListDataBean.mTime.clear();
				// Both maps are cleared first so that months from a previously selected car do not
				// survive the refresh.
				mapTimeData.clear();
				for (MonthReportBean.DetailBean.ReportListBean reportListBean : reportList) {
					// A repeated reportMonth overwrites the earlier entry in both maps, but it is
					// still added to mTime once per occurrence.
					reportListDataBean.mapTimeData.put(reportListBean.reportMonth, reportListBean.list);// 为了清楚每个月份包含哪些车辆的信息
					mapTimeData.put(reportListBean.reportMonth,reportListBean.list);
					reportListDataBean.mTime.add(reportListBean.reportMonth);// 保存月份
				}
				String mYear = "";
				String mMonth = "";
				try {
					// Only the first month in the response order is used. Example: a month string
					// whose part after "-" is "3" gives mMonth "03" through formatNum. Without a
					// dash, or when parsing throws, both stay empty strings and getMonthData still
					// runs.
					if (reportListDataBean.mTime != null && reportListDataBean.mTime.size() > 0) {
						String t = reportListDataBean.mTime.get(0);
						if (t.contains("-")) {
							mYear = t.split("-")[0];
							mMonth = formatNum(Integer.parseInt(t.split("-")[1]));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This must follow the loop above, because getMonthData looks up the record id in
				// the freshly filled mapTimeData.
				getMonthData(mYear, mMonth);
				ReportListEvent reportListEvent = ReportListEvent.getInstance();
				reportListEvent.setReportListEvent(reportListDataBean);
				EventBus.getDefault().post(reportListEvent);
			}

			@Override
			public void uiFinish(OFNetMessage msg) {
			}

			@Override
			public void uiFailure(OFNetMessage msg) {
			}

			@Override
			public void uiError(OFNetMessage msg) {
			}

			@Override
			public void InterruptNet(String interruptExceptionName) {
			}
		}, message, null);
	}

	/**
	 * 月报详情 车龄信息 车辆信息
	 * @param mYear
	 * @param mMonth
	 */
	private void getMonthData(String mYear, String mMonth) {
		// Guards on objId even though the lookup below uses the licence plate; without a car, no
		// detail request is made.
		if (mCurrentCarInfo == null || TextUtils.isEmpty(mCurrentCarInfo.objId)) {
			return;
		}
		String recIdString = "";
		// 当前车辆
		String currentCar = mCurrentCarInfo.lpno;
		// Finds the map entry whose key equals mYear + "-" + mMonth, then the first entry in it
		// whose licence plate equals the current car's, and takes its recId. The break leaves only
		// the inner loop. If nothing matches, recIdString keeps its initial value and the request
		// is still sent.
		if (mapTimeData != null && mapTimeData.size() > 0) {
			Iterator<Map.Entry<String, List<MonthReportBean.DetailBean.ReportListBean.ListBean>>> its = mapTimeData.entrySet().iterator();
			while (its.hasNext()) {
				Map.Entry<String, List<MonthReportBean.DetailBean.ReportListBean.ListBean>> entryValue = its.next();
				List<MonthReportBean.DetailBean.ReportListBean.ListBean> list = entryValue.getValue();
				if (entryValue.getKey().equals(mYear + "-" + mMonth)) {
					for (MonthReportBean.DetailBean.ReportListBean.ListBean listData : list) {
						if (!TextUtils.isEmpty(listData.licensePlateNo) && listData.licensePlateNo.equals(currentCar)) {
							recIdString = listData.recId;
							break;
						}
					}
				}
			}
		}
		String params = PackagePostData.getMonthReportDetail(recIdString);
		OFNetMessage message = new OFNetMessage();
		message.beanType = MonthReportDetailBean.class;
		OkHttpNetWork.getInstance().postResponse(this.getClass().getSimpleName(), Constants.APP_ROADLENS_ENVIRONMENT.getPlantRoot(), params, new NetWorkHelpInterf() {

			@Override
			public void uiSuccess(OFNetMessage msg) {
				MonthReportDetailBean monthReportDetailBean = (MonthReportDetailBean) msg.responsebean;
				// As with the other requests, a shared event instance is updated and posted, and a
				// failure leaves subscribers untouched.
				MonthReportEvent ev = MonthReportEvent.getInstance();
				ev.setMonthReportDetailBean(monthReportDetailBean);
				EventBus.getDefault().post(ev);
			}

			@Override
			public void uiFinish(OFNetMessage msg) {

			}

			@Override
			public void uiFailure(OFNetMessage msg) {

			}

			@Override
			public void uiError(OFNetMessage msg) {

			}

			@Override
			public void InterruptNet(String interruptExceptionName) {

			}
		}, message, null);

	}
	
	/**
	 *  通过车辆安全检测接口，请求车辆检测信息
	 */
	private void getVehicleExamEvent() {
		// Skipped when there is no car or no object id, so no VehicleExamEvent is posted in that
		// case.
		if (mCurrentCarInfo == null || TextUtils.isEmpty(mCurrentCarInfo.objId)) {
			return;
		}
		String mparams = PackagePostData.getVehicleExamEvent(mCurrentCarInfo.objId);
		OFNetMessage message = new OFNetMessage();
		message.beanType = VehicleExamBean.class;
		OkHttpNetWork.getInstance().postResponse(this.getClass().getSimpleName(), Constants.APP_ROADLENS_ENVIRONMENT.getPlantRoot(), mparams, new NetWorkHelpInterf() {

			@Override
			public void uiSuccess(OFNetMessage msg) {
				VehicleExamBean vehicleExamBean = (VehicleExamBean) msg.responsebean;
				VehicleExamEvent event = VehicleExamEvent.getInstance();
				event.setVehicleExamEvent(vehicleExamBean);
				EventBus.getDefault().post(event);
			}

			@Override
			public void uiFinish(OFNetMessage msg) {
			}

			@Override
			public void uiFailure(OFNetMessage msg) {
			}

			@Override
			public void uiError(OFNetMessage msg) {
			}

			@Override
			public void InterruptNet(String interruptExceptionName) {
			}
		}, message, null);

	}
	
	/** 请求疑似事故图片
	 * 
	 */
	private void roadlenDeviceResourceListPhoto() {
		// Needs a tachograph device id, matching the condition that adds the crash photo/video row
		// in intView.
		if (mCurrentCarInfo == null || TextUtils.isEmpty(mCurrentCarInfo.tachographDeviceId)) {
			return;
		}
		// The user id comes from the default preferences and is empty when it was never stored.
		// This call passes "1" as the third argument where the video request passes "2"; the
		// fourth argument is the same in both.
		String mparams = PackagePostData.roadlenDeviceResourceList(mCurrentCarInfo.tachographDeviceId,sharedPreferences.getString("userId", ""),"1","2");
		OFNetMessage message = new OFNetMessage();
		message.beanType = RoadlenDeviceResourceListBean.class;
		OkHttpNetWork.getInstance().postResponse(this.getClass().getSimpleName(), Constants.APP_ROADLENS_ENVIRONMENT.getPlantRoot(), mparams, new NetWorkHelpInterf() {

			@Override
			public void uiSuccess(OFNetMessage msg) {
				RoadlenDeviceResourceListBean bean = (RoadlenDeviceResourceListBean) msg.responsebean;
				// Photos and videos arrive through separate event types, so a subscriber can tell
				// the two responses apart even though both carry a RoadlenDeviceResourceListBean.
				RoadlenDeviceResourcePhotoEvent event = RoadlenDeviceResourcePhotoEvent.getInstance();
				event.setRoadlenDeviceResourcePhotoEvent(bean);
				EventBus.getDefault().post(event);
			}

			@Override
			public void uiFinish(OFNetMessage msg) {
			}

			@Override
			public void uiFailure(OFNetMessage msg) {
			}

			@Override
			public void uiError(OFNetMessage msg) {
			}

			@Override
			public void InterruptNet(String interruptExceptionName) {
			}
		}, message, null);

	}
	/** 请求疑似事故视频
	 * 
	 */
	private void roadlenDeviceResourceListVideo() {
		// Same guard and request as the photo call; only the third argument and the posted event
		// type differ.
		if (mCurrentCarInfo == null || TextUtils.isEmpty(mCurrentCarInfo.tachographDeviceId)) {
			return;
		}
		String mparams = PackagePostData.roadlenDeviceResourceList(mCurrentCarInfo.tachographDeviceId,sharedPreferences.getString("userId", ""),"2","2");
		OFNetMessage message = new OFNetMessage();
		message.beanType = RoadlenDeviceResourceListBean.class;
		OkHttpNetWork.getInstance().postResponse(this.getClass().getSimpleName(), Constants.APP_ROADLENS_ENVIRONMENT.getPlantRoot(), mparams, new NetWorkHelpInterf() {

			@Override
			public void uiSuccess(OFNetMessage msg) {
				RoadlenDeviceResourceListBean bean = (RoadlenDeviceResourceListBean) msg.responsebean;
				RoadlenDeviceResourceVideoEvent event = RoadlenDeviceResourceVideoEvent.getInstance();
				event.setRoadlenDeviceResourceVideoEvent(bean);
				EventBus.getDefault().post(event);
			}

			@Override
			public void uiFinish(OFNetMessage msg) {
			}

			@Override
			public void uiFailure(OFNetMessage msg) {
			}

			@Override
			public void uiError(OFNetMessage msg) {
			}

			@Override
			public void InterruptNet(String interruptExceptionName) {
			}
		}, message, null);

	}
	/**
	 * Assigned in onCreate before intView reads it; it stays null until then.
	 */
	DisplayImageOptions options;
	
	 /**
	  * Pads to at least two digits: 3 gives "03", 12 gives "12", and 123 stays "123".
	  */
	 private String formatNum(int num) {
	        return String.format("%02d", num);
	    }
	
	/**
	 * Used when a top-level view is tapped, since those views are not list rows. Clearing every
	 * row's isSelect leaves the drawer list with no highlighted row.
	 */
	private void setListNoBackageGround(){
		for (int i = 0; i < datas.size(); i++) {
			datas.get(i).isSelect = 0;
		}
		selectItemInfoAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops the bus from delivering further events to this activity after it is
		// destroyed.
		EventBus.getDefault().unregister(this);
	}
}
