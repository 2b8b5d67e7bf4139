package com.tordalia.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.AvailableObjListBean;
import com.tordalia.app.bean.CmsHomePage4ztBean;
import com.tordalia.app.bean.FirstPageDataBean;
import com.tordalia.app.bean.GetLastVehicleExamV1Bean;
import com.tordalia.app.bean.GetVehicleRestBean;
import com.tordalia.app.bean.GetWeatherAndWashIndexBean;
import com.tordalia.app.bean.SerContactOutOfDateBean;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.NavigatePrefenrence;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.shake.ShakeNaviActivity;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.LoopCirclePageIndicator;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.DrawableHelp;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.client.data.ChatProvider;
import com.tordalia.client.data.MyCardManager;
import com.tordalia.client.ui.tab.CarNetMainActivity;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.interf.IActionCarBtn;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.oxygen.xthird.slidingpanel.BounceInterpolator;
import com.tordalia.oxygen.xthird.slidingpanel.EasingType;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingPanel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 首页
 */
@SuppressWarnings("deprecation")
@Deprecated
public class HomePageActivity extends BaseActivtiy implements IActionBarCarItem, IActionCarBtn {
	TextView txt_rectcar, txt_today_weather, txt_washcar, txt_errorpager;
	ImageView imagetoday;
	SlidingPanel mSlidingPanel;
	UserPrefenrence mPres;
	public CarInfo curCarInfo;
	public String mCityName;
	TextView vCarInfoNote, vCarConditionSroce, vCarInfoMainTain;
	ViewPager mViewPager;
	HomeImagePager mAdapter;
	LoopCirclePageIndicator mPagerIndicator;
	public static String NODATA = "--";

	// ===========燃油汽车===========
	private ImageView vStarOne, vStarTwo, vStarThree, vStarFour, vStarFive;
	private ImageView[] vImages;
	private ImageView vUserCarMark;
	private RelativeLayout detection;
	ImageView[] vStars; // 星星列表

	/**
	 * api 获取获取消息
	 * 
	 **/
	MyMsgReciver mMsgReciver;
	RereshMyCarsReciver mRereshCarsReceiver;
	Button btn_message_count;
	private boolean isSerContact = true;

	ChatConfiguration mConfig;

	private ContentObserver mChatObserver = new ChatObserver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_homepage);
		mConfig = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(this));
		MyApplication mMyApp = (MyApplication) this.getApplication();
		if (!"demo".equalsIgnoreCase(mConfig.userName))
			mMyApp.startXmppService();
		else
			mMyApp.stopXmppService();
		MyCardManager.setMyCardFlag(mConfig.userName);
		MyCardManager.getInstance().getCard(this);
		setTitles(com.asmack.R.string.app_name);
		setRightImageBtn(com.tordalia.vhr.R.drawable.common_nav_setting_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomePageActivity.this, SettingActivity.class);
				startActivity(intent);
			}
		});
		// 摇一摇
		mActionBar.setRefreshBtn(R.drawable.cxz_common_navi_button_shakes, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 如果未创建有效的导航任务，则直接打开摇一摇
				String taskId = MyApplication.getNavPref().taskId;
				if ("".equals(taskId) || taskId == null) {
					Intent intent = new Intent(HomePageActivity.this, ShakeNaviActivity.class);
					startActivity(intent);
				} else {
					// 如果当前的导航任务没有创建路径，则不关闭当前的导航任务
					if ("".equals(MyApplication.getNavPref().startTime) || MyApplication.getNavPref().startTime == null) {

					} else {
						// 如果当前的导航任务在4小时(14400000毫秒)之内，则跳转到导航任务
						String time = MyApplication.getNavPref().startTime;
						long tasktime = Long.parseLong(time);
						long nowtime = System.currentTimeMillis();
						if (nowtime - tasktime > 14400000l && tasktime != 0) {
							// 如果当前的导航任务间隔超过4小时，则关闭任务，同时打开摇一摇界面
							showProgressHUD(null, "closeNavigateTask");
							netPost("closeNavigateTask", PackagePostData.closeNavigateTask(taskId),
									OFBaseBean.class);
							Intent intent = new Intent(HomePageActivity.this, ShakeNaviActivity.class);
							startActivity(intent);
						} else {
							// 跳转到继续任务
							Intent intent = new Intent(HomePageActivity.this, DrivingRoutePlanactivity.class);
							startActivity(intent);
						}
					}

				}
			}
		});
		mActionBar.getLeftView().setVisibility(View.INVISIBLE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		MyApplication.screenHeight = dm.heightPixels;
		MyApplication.screenWidth = dm.widthPixels;
		initAttribute();

		hideView = findViewById(R.id.hideview);
		hideView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		mSlidingPanel = (SlidingPanel) findViewById(R.id.slidingPanel);
		mSlidingPanel.setInterpolator(new BounceInterpolator(EasingType.Type.OUT));
		mSlidingPanel.setOnPanelListener(new SlidingPanel.OnPanelListener() {
			@Override
			public void onPanelOpened(SlidingPanel panel) {
				hideView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPanelClosed(SlidingPanel panel) {
				hideView.setVisibility(View.GONE);
			}
		});
		mPres = MyApplication.getPref();

		curCarInfo = MyApplication.getDefaultCar();

		getMyCar(); // 从网络获取我的车辆列表

		// 初始化ImagerPage
		mViewPager = (ViewPager) findViewById(R.id.zinfopager);
		mAdapter = new HomeImagePager(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		txt_errorpager = (TextView) findView(R.id.txt_errorpager);
		mPagerIndicator = (LoopCirclePageIndicator) findViewById(R.id.indicator);
		mPagerIndicator.setViewPager(mViewPager);
		String interval = MyApplication.getInitPref().picShowInterval;
		if (TextUtils.isEmpty(interval))
			interval = "6";
		mPagerIndicator.setDelayTime(Long.parseLong(interval) * 1000);

		registerReciver();

		// 定位的城市
		mCityName = TextUtils.isEmpty(LocManager.getInstance().getCityName()) ? mPres.cityName : LocManager
				.getInstance().getCityName();

		// 检测
		detection = (RelativeLayout) findViewById(R.id.main_home_checking_car);
		detection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("1".equals(examResultType)) {
					Intent intentDetectionActivity = new Intent(HomePageActivity.this, DetectionActivity.class);
					intentDetectionActivity.putExtra("scoreValue", examScore);
					startActivityForResult(intentDetectionActivity, 0);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		isShowMessageCount();
		isShowIMcount();
		// 监听ContentProvide数据变化
		getContentResolver().registerContentObserver(ChatProvider.CONTENT_URI, true, mChatObserver);

		mSlidingPanel.setOpen(false, false);
		mPagerIndicator.startPagerTask();
		isSerContact = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// 取消监听ContentProvide
		getContentResolver().unregisterContentObserver(mChatObserver);
		mPagerIndicator.stopPagerTask();
	}

	private void registerReciver() {
		if (mMsgReciver == null) {
			mMsgReciver = new MyMsgReciver();
		} else {
			this.unregisterReceiver(mMsgReciver);
		}
		if (mRereshCarsReceiver == null) {
			mRereshCarsReceiver = new RereshMyCarsReciver();
		} else {
			this.unregisterReceiver(mRereshCarsReceiver);
		}
		this.registerReceiver(mMsgReciver, new IntentFilter("com.tordalia.msg.receiver"));
		this.registerReceiver(mRereshCarsReceiver, new IntentFilter("com.tordalia.cars.receiver"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMsgReciver != null) {
			this.unregisterReceiver(mMsgReciver);
		}

		if (mRereshCarsReceiver != null) {
			this.unregisterReceiver(mRereshCarsReceiver);
		}
	}

	private class MyMsgReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logs.d(TAG, "onReceive isShowMessageCount----");
			isShowMessageCount();
		}
	}

	private class ChatObserver extends ContentObserver {
		public ChatObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			isShowIMcount();
		}
	}

	private class RereshMyCarsReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 刷新我的车辆
			Logs.d(TAG, "onReceive RereshMyCarsReciver----");
			getMyCar();
		}

	}

	private void isShowMessageCount() {
		int flagCount = MyApplication.getMessageAllCount();
		btn_message_count = (Button) findViewById(R.id.main_message_count); // 消息中心的图片下标
		if (flagCount > 0) {
			btn_message_count.setVisibility(View.VISIBLE);
			String text;
			if (flagCount >= 100) {
				text = "99+";
			} else {
				text = flagCount + "";
			}
			btn_message_count.setText(text);
		} else {
			btn_message_count.setVisibility(View.GONE);
		}
	}

	private void isShowIMcount() {
		Button btnIMCount = (Button) findViewById(R.id.main_im_message_count); // IM的图片下标
		// 当前用户收到的未读消息条数
		String imSelection = "user = ? AND from_me = 0 AND read = 0";
		Cursor cursor = getContentResolver().query(ChatProvider.CONTENT_URI,
				new String[] { "count(pid)" }, imSelection, new String[] { String.valueOf(mConfig.userName) }, null);
		cursor.moveToFirst();
		final int flagIMCount = cursor.getInt(0);
		cursor.close();

		if (flagIMCount > 0) {
			btnIMCount.setVisibility(View.VISIBLE);
			String text;
			if (flagIMCount >= 100) {
				text = "99+";
			} else {
				text = flagIMCount + "";
			}
			btnIMCount.setText(text);
		} else {
			btnIMCount.setVisibility(View.GONE);
		}
	}

	public void onClickSetting(View v) {
		Intent intent = new Intent(this, SettingActivity.class);
		startActivity(intent);
	}

	private void initAttribute() {
		txt_washcar = (TextView) findViewById(R.id.main_wash_car_text);
		txt_rectcar = (TextView) findViewById(R.id.main_highway_condition_text);
		txt_today_weather = (TextView) findViewById(R.id.main_weather_text);
		imagetoday = (ImageView) findViewById(R.id.main_weather_icon);
		vStarOne = (ImageView) findViewById(R.id.ratingBar1);
		vStarTwo = (ImageView) findViewById(R.id.ratingBar2);
		vStarThree = (ImageView) findViewById(R.id.ratingBar3);
		vStarFour = (ImageView) findViewById(R.id.ratingBar4);
		vStarFive = (ImageView) findViewById(R.id.ratingBar5);
		vImages = new ImageView[] { vStarOne, vStarTwo, vStarThree, vStarFour, vStarFive };
		vUserCarMark = (ImageView) findViewById(R.id.user_car_mark);
		vCarConditionSroce = (TextView) findViewById(R.id.main_car_score);
		vCarInfoMainTain = (TextView) findViewById(R.id.car_info_maintain);
		setButtonForce();
	}

	private void setButtonForce() {
		DrawableHelp
				.getInstance(this)
				.setHomeMenuBackground(findViewById(R.id.cxz_sos_button_help), R.drawable.cxz_sos_button_help,
						R.drawable.cxz_sos_button_hl);

		DrawableHelp
				.getInstance(this)
				.setHomeMenuBackground(findViewById(R.id.cxz_sos_button_insurance),
						R.drawable.cxz_sos_button_insurance, R.drawable.cxz_sos_button_hl);
	}

	// 设置天气、洗车指数
	private void setWeatherValues(FirstPageDataBean.GetWeatherAndWashIndex detail) {
		imagetoday.setImageResource(getWeatherImageNameHL(detail.today.img));
		txt_today_weather.setText(detail.today.temp);
		txt_washcar.setText(detail.today.washIndex);
	}

	// 设置车辆年检
	private void setRectVaules(FirstPageDataBean.GetVehicleRest detail) {
		txt_rectcar.setText(detail.restLicense);
	}

	String examScore;
	String examResultType;

	// 车辆信息
	private void setConditionValues(FirstPageDataBean.GetLastVehicleExamV1 carConditionDetail) {
		examResultType = carConditionDetail.examResultType;
		if ("1".equals(examResultType)) {
			vCarConditionSroce.setText(carConditionDetail.examScore);
			examScore = carConditionDetail.examScore;
		} else {
			vCarConditionSroce.setText(NODATA);
			examScore = NODATA;
		}
		setStar(examScore);
		String carbonems;
		if (!TextUtils.isEmpty(carConditionDetail.carbonEmission)) {
			carbonems = this.getString(R.string.carbonEmission, carConditionDetail.carbonEmission);
		} else {
			carbonems = this.getString(R.string.carbonEmission, "--");
		}
		vCarInfoMainTain.setText(carbonems);
	}

	// 获取车辆
	private void getMyCar() {
		showProgressHUD(this.getString(R.string.hud_getmycar), "availableObjList");
		netPost("availableObjList", PackagePostData.availableObjList(), AvailableObjListBean.class);
	}

	private void getNews() {
		String mVspId = MyApplication.getDefaultCar() == null ? MyApplication.getPref().operatorCorpId
				: MyApplication.getDefaultCar().vspId;
		if ("".equals(mVspId)) {
			mVspId = MyApplication.getPref().operatorCorpId;
		}
		String mAuthId = MyApplication.getDefaultCar() == null ? MyApplication.getPref().operatorDeptId
				: MyApplication.getDefaultCar().authId;
		if ("".equals(mAuthId)) {
			mAuthId = MyApplication.getPref().operatorDeptId;
		}
		String mBreadId = curCarInfo == null ? "" : curCarInfo.brandId;
		String mObjId = MyApplication.getDefaultCar() == null ? "" : MyApplication.getDefaultCar().objId;
		String pData = PackagePostData.cmsCarouselFigureV1(mVspId, mAuthId, mBreadId, mObjId);

		netPost("cmsHomePage4zt", pData, CmsHomePage4ztBean.class);
	}

	// 获取首页天气、检测等
	private void firstPageData() {
		String objId = curCarInfo == null ? "" : curCarInfo.objId;
		String pData = PackagePostData.firstPageData("", mCityName, mPres.userId, objId);
		netPost("firstPageData", pData, FirstPageDataBean.class);
	}

	// 获取天气、洗车指数
	private void getWeatherAndWashIndex() {
		String pData = PackagePostData.getWeatherAndWashIndex("", mCityName);
		netPost("getWeatherAndWashIndex", pData, GetWeatherAndWashIndexBean.class);
	}

	// 获取年检
	private void getVehicleRest() {
		String pData = PackagePostData.getVehicleRest("", mCityName);
		netPost("getVehicleRest", pData, GetVehicleRestBean.class);
	}

	// 是否过保
	private void isSerContactOutOfDate() {
		String objId = curCarInfo == null ? "" : curCarInfo.objId;
		if (!TextUtils.isEmpty(objId)) {
			String pData = PackagePostData.isSerContactOutOfDate(objId);
			netPost("isSerContactOutOfDate", pData, SerContactOutOfDateBean.class);
		}
	}

	// 车况评分
	private void getLastVehicleExam() {
		String objId = curCarInfo == null ? "" : curCarInfo.objId;
		if (!TextUtils.isEmpty(objId)) {
			String pData = PackagePostData.getLastVehicleExamV1(objId);
			netPost("getLastVehicleExamV1", pData, GetLastVehicleExamV1Bean.class);
		}
	}

	/**
	 * @param mYCarBean
	 * @name 解析我的车辆列表返回json 若有车
	 */
	public void parseMyCar(AvailableObjListBean mYCarBean) {

		ArrayList<CarInfo> cars = mYCarBean.detail.privateList;
		SharedPreferences sharepre = UserPrefenrence.getSharedPreferences(this);
		SharedPreferences.Editor editor = sharepre.edit();
		if (cars != null && cars.size() > 0) {
			editor.putString("mycars", OFJsonUtil.getJsonFromObject(mYCarBean.detail.privateList));
			editor.commit();
			mActionBar.setCarBtnIcon();
			mActionBar.showCar(this);
			mActionBar.setBarCar(this);

			// 设置选中的车辆提示
			int defautIndex = 0;

			// 设置当前的CarBean
			if (TextUtils.isEmpty(mPres.defaultPrivObjId)) {
				curCarInfo = cars.get(0);
				defautIndex = 0;
			} else {
				for (int i = 0; i < cars.size(); i++) {
					CarInfo tmpCarInfo = cars.get(i);
					if (mPres.defaultPrivObjId.equals(tmpCarInfo.objId)) {
						curCarInfo = tmpCarInfo;
						defautIndex = i;
					}
				}
			}
			MyApplication.setDefaultCar(curCarInfo);
			editor.putInt("defaultPrivIndex", defautIndex);
			editor.commit();
		} else {
			// 没车
			setPreNoCars();
		}
	}

	// 设置我无车时
	private void setPreNoCars() {
		// 缓存设置为空
		SharedPreferences sharepre = UserPrefenrence.getSharedPreferences(this);
		SharedPreferences.Editor editor = sharepre.edit();
		editor.putString("mycars", "");
		editor.commit();
		// button 选择缓存设置为空
		mActionBar.showCar(null);
		curCarInfo = null;
		MyApplication.setDefaultCar(null);

		vCarConditionSroce.setText(NODATA);
		setLpnoIdName();
		showLpnoImage();
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("availableObjList".equals(msg.threadName)) {
			final AvailableObjListBean myCarBean = (AvailableObjListBean) msg.responsebean;
			if (myCarBean.detail.hasPrivate == 0) {
				setPreNoCars();
				getWeatherAndWashIndex();
				getVehicleRest();
			} else {
				parseMyCar(myCarBean);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						showProgressHUD(R.string.hud_gethomepager, "firstPageData");
					}
				}, 10);

				setLpnoIdName();
				showLpnoImage();
				firstPageData();
				if (isSerContact)
					isSerContactOutOfDate();
			}
			if (myCarBean.detail.privateList != null && !myCarBean.detail.privateList.isEmpty())
				MyCardManager.getInstance().putCarInfo(this, myCarBean.detail.privateList);
			getNews();
		} else if ("firstPageData".equals(msg.threadName)) {
			FirstPageDataBean firstPageDataBean = (FirstPageDataBean) msg.responsebean;
			if (firstPageDataBean.detail.getWeatherAndWashIndex == null) {
				getWeatherAndWashIndex();
			} else {
				setWeatherValues(firstPageDataBean.detail.getWeatherAndWashIndex);
			}

			if (firstPageDataBean.detail.getVehicleRest == null) {
				getVehicleRest();
			} else {
				setRectVaules(firstPageDataBean.detail.getVehicleRest);
			}
			// ============燃油汽车检测信息===========
			if (firstPageDataBean.detail.getLastVehicleExamV1 == null) {
				getLastVehicleExam();
			} else {
				setConditionValues(firstPageDataBean.detail.getLastVehicleExamV1);
			}
		} else if ("getWeatherAndWashIndex".equals(msg.threadName)) {
			GetWeatherAndWashIndexBean getWeatherAndWashIndexBean = (GetWeatherAndWashIndexBean) msg.responsebean;
			setWeatherValues(getWeatherAndWashIndexBean.detail);
		} else if ("getVehicleRest".equals(msg.threadName)) {
			GetVehicleRestBean getVehicleRestBean = (GetVehicleRestBean) msg.responsebean;
			setRectVaules(getVehicleRestBean.detail);
		} else if ("getLastVehicleExamV1".equals(msg.threadName)) {
			GetLastVehicleExamV1Bean getLastVehicleExam = (GetLastVehicleExamV1Bean) msg.responsebean;
			setConditionValues(getLastVehicleExam.detail);
		} else if ("cmsHomePage4zt".equals(msg.threadName)) {
			CmsHomePage4ztBean bean = (CmsHomePage4ztBean) msg.responsebean;
			if (bean.detail.dataList != null) {
				mAdapter.setData(bean.detail.dataList);
				mAdapter.notifyDataSetChanged();
				if (bean.detail.dataList.size() > 0)
					txt_errorpager.setVisibility(View.GONE);
				else
					txt_errorpager.setVisibility(View.VISIBLE);
				mViewPager.setCurrentItem(1, false);
				mPagerIndicator.startPagerTask();
			}
		} else if ("isSerContactOutOfDate".equals(msg.threadName)) {
			SerContactOutOfDateBean bean = (SerContactOutOfDateBean) msg.responsebean;
			if ("1".equals(bean.detail.isOut))
				getSerContactOutOfDate();

		} else if ("closeNavigateTask".equals(msg.threadName)) {
			SharedPreferences sharepre = NavigatePrefenrence.getSharedPreferences(this);
			SharedPreferences.Editor editor = sharepre.edit();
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

	// 车商保提醒
	public void getSerContactOutOfDate() {
		OFAlertDialog saveCarDialog = new OFAlertDialog(HomePageActivity.this);
		saveCarDialog.setTitles(R.string.notice);
		saveCarDialog.setMessage(R.string.issercontactoutofdate);
		saveCarDialog.setPositiveButton(getString(R.string.outofdate_msg1));
		saveCarDialog.setNegativeButton(getString(R.string.outofdate_msg2));
		saveCarDialog.setPositiveButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomePageActivity.this, PaymentPackageListActivity.class);
				intent.putExtra("vehicleId", MyApplication.getDefaultCar().objId);
				intent.putExtra("lpno", MyApplication.getDefaultCar().lpno);
				startActivity(intent);
			}
		});
		saveCarDialog.show();
	}

	@Override
	public void uiError(OFNetMessage msg) {
		if ("availableObjList".equals(msg.threadName)) {
			getWeatherAndWashIndex();
			getVehicleRest();
			getNews();
			setPreNoCars();
			MyCardManager.getInstance().putCarInfo(this, new ArrayList<CarInfo>());
			super.uiError(msg);
		} else if ("cmsHomePage4zt".equals(msg.threadName)) {
			ArrayList<CmsHomePage4ztBean.NewInfo> defaultData = new ArrayList<CmsHomePage4ztBean.NewInfo>();
			mAdapter.setData(defaultData);
			mAdapter.notifyDataSetChanged();
			txt_errorpager.setVisibility(View.VISIBLE);
		} else if ("getLastVehicleExamV1".equals(msg.threadName)) {
			GetLastVehicleExamV1Bean getLastVehicleExam = (GetLastVehicleExamV1Bean) msg.responsebean;
			setConditionValues(getLastVehicleExam.detail);
		} else {
			super.uiError(msg);
		}
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		super.uiFailure(msg);
		if ("cmsHomePage4zt".equals(msg.threadName)) {
			txt_errorpager.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
	}

	public static final String DEFAULTTIME = "6";

	// 界面跳转相关的功能
	public void onClick4S(View view) {
		Intent intent = new Intent(this, ServiceFor4SActivity.class);
		startActivity(intent);
	}

	public void onClickPosition(View v) {
	}

	public void onClickChatNet(View view) {
		if (!"demo".equalsIgnoreCase(mConfig.userName)) {
			Intent intent = new Intent(this, CarNetMainActivity.class);
			startActivity(intent);
		} else {
			showDemoDialog();
		}
	}

	/**
	 * demo 用户提示注册登录
	 */
	private void showDemoDialog() {
		OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(R.string.notice);
		dialog.setMessage(R.string.show_register_carnet);
		dialog.setPositiveButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomePageActivity.this, NewLoginActivity.class);
				startActivity(intent);
				HomePageActivity.this.finish();

			}
		});
		dialog.show();
	}

	/**
	 * 无车提醒
	 */
	private void showInsureDialog() {
		OFAlertDialog saveCarDialog = new OFAlertDialog(this);
		saveCarDialog.setTitles(R.string.notice);
		saveCarDialog.setMessage(R.string.sosnovehicle);
		saveCarDialog.setPositiveButtonListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(HomePageActivity.this, CarAddActivity.class);
				startActivity(intent);
			}
		});
		saveCarDialog.show();
	}

	public void onClickBox(View v) {
		Intent intent = new Intent(this, ServiceForFriendActivity.class);
		startActivity(intent);
	}

	/*
	 * 进去消息列表页面
	 */
	public void onClickMsg(View v) {
		Intent intent = new Intent(this, MessageTypeActivity.class);
		startActivity(intent);
	}

	public void onClickRescue(View view) {
		Intent intent = new Intent(this, SosPositionListActivity.class);
		startActivity(intent);
	}

	public void onClickDriver(View v) {
		if (curCarInfo == null || TextUtils.isEmpty(curCarInfo.designateDriverPhone)) {
			Toast.makeText(this, R.string.clickdriver_msg, Toast.LENGTH_SHORT).show();
		} else {
			AndroidUtils.startDial(this, curCarInfo.designateDriverPhone);
		}

	}

	public void onClickInsure(View view) {
		if (curCarInfo == null) {
			showInsureDialog();
		} else {
			Intent intent = new Intent(this, InsureSOSMapActivity.class);
			startActivity(intent);
		}
	}

	/**************************** begin 左右滑动相关代码 ******************************/
	// 隐藏view; 侧滑打开后,隐藏其他view用
	View hideView;

	public static class ViewFragment extends Fragment {

		private CmsHomePage4ztBean.NewInfo newInfo;
		private ImageView imageView;
		private TextView titleView;

		private static DisplayImageOptions mBrandImgOptions;
		static {
			mBrandImgOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
		}

		public CmsHomePage4ztBean.NewInfo getNewInfo() {
			return newInfo;
		}

		public void notifyData(CmsHomePage4ztBean.NewInfo info) {
			newInfo = info;
			sync();
		}

		@Override
		public void onCreate(Bundle savedInstanceSate) {
			super.onCreate(savedInstanceSate);
			if (savedInstanceSate != null && savedInstanceSate.containsKey("newInfo")) {
				newInfo = (CmsHomePage4ztBean.NewInfo) savedInstanceSate.getSerializable("newInfo");
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View contentImagePagerView = inflater.inflate(R.layout.homepageritem, null);
			imageView = (ImageView) contentImagePagerView.findViewById(R.id.pagerimage);
			titleView = (TextView) contentImagePagerView.findViewById(R.id.pagertitle);
			sync();
			return contentImagePagerView;
		}

		public ViewFragment info(CmsHomePage4ztBean.NewInfo newInfo) {
			this.newInfo = newInfo;
			return this;
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			outState.putSerializable("newInfo", newInfo);
			super.onSaveInstanceState(outState);
		}

		private void sync() {
			if (imageView != null) {
				ImageLoader.getInstance().displayImage(newInfo.largeImgUrl, imageView, mBrandImgOptions);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(getActivity(), ActivityInfoDetailsActivity.class);
						intent.putExtra("newsId", newInfo.infoId);
						intent.putExtra("menuId", newInfo.infoTypeId);
						intent.putExtra("statistics", 1);
						startActivity(intent);
					}
				});

			}
			if (titleView != null) {
				titleView.setText(newInfo.infoTitle);
			}
		}

	}

	private class HomeImagePager extends FragmentPagerAdapter {

		ArrayList<CmsHomePage4ztBean.NewInfo> mData = new ArrayList<CmsHomePage4ztBean.NewInfo>();

		public HomeImagePager(FragmentManager fm) {
			super(fm);
		}

		public void setData(ArrayList<CmsHomePage4ztBean.NewInfo> infos) {
			mData.clear();
			if (infos != null && infos.size() > 1) {
				mData.add(infos.get(infos.size() - 1));
				mData.addAll(infos);
				mData.add(infos.get(0));
			} else {
				mData.addAll(infos);
			}
		}

		@Override
		public ViewFragment instantiateItem(ViewGroup container, int position) {
			ViewFragment frag = (ViewFragment) super.instantiateItem(container, position);
			CmsHomePage4ztBean.NewInfo info = mData.get(position);
			frag.notifyData(info);
			return frag;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Fragment getItem(int position) {
			return new ViewFragment().info(mData.get(position));
		}
	}

	/**************************** end 左右滑动相关代码 ******************************/

	@Override
	public void actionCarItem(CarInfo car) {
		isSerContact = true;
		this.curCarInfo = car;
		isSerContactOutOfDate();
		carChange(car); // 切换车辆刷新数据
	}

	private void setLpnoIdName() {
		if (curCarInfo != null) {
			String.format(getString(R.string.carlpno), curCarInfo.lpno);
			// 判断是否有IDname
			if (!TextUtils.isEmpty(curCarInfo.idName)) {
				String.format(getString(R.string.caridname), curCarInfo.idName);
			}
		}
	}

	private void showLpnoImage() {
		if (curCarInfo != null) { // 如果没有车应该显示为默认车辆图标
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
					MyApplication.getInitPref().vehicle_picUrl + curCarInfo.picture, vUserCarMark, options);
		} else {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("", vUserCarMark, options);
		}
	}

	// 切换车辆刷新数据
	private void carChange(CarInfo car) {
		showProgressHUD("", "getLastVehicleExamV1");
		getNews();
		getLastVehicleExam();// 车况信息
		vCarConditionSroce.setText(NODATA);
		setLpnoIdName();
		showLpnoImage();

	}

	// 通过天气代码返回即将显示出来的天气的图片
	public int getWeatherImageNameHL(String weatherCode) {
		int imageId = com.tordalia.vhr.R.color.trans;
		try {
			switch (Integer.parseInt(weatherCode)) {
				case 0:
					imageId = R.drawable.cxz_weather_sunny;
					break;
				case 2:
					imageId = R.drawable.cxz_weather_yin;
					break;
				case 1:
					imageId = R.drawable.cxz_weather_cloudy;
					break;
				case 3:
					imageId = R.drawable.cxz_weather_light_rain;
					break;
				case 4:
					imageId = R.drawable.cxz_weather_rainstorm;
					break;
				case 5:
					imageId = R.drawable.cxz_weather_thunderstorm;
					break;
				case 6:
					imageId = R.drawable.cxz_weather_light_rain;
					break;
				case 7:
					imageId = R.drawable.cxz_weather_light_rain;
					break;
				case 8:
					imageId = R.drawable.cxz_weather_light_rain;
					break;
				case 9:
					imageId = R.drawable.cxz_weather_light_rain;
					break;
				case 10:
					imageId = R.drawable.cxz_weather_moderate_rain;
					break;
				case 11:
					imageId = R.drawable.cxz_weather_moderate_rain;
					break;
				case 12:
					imageId = R.drawable.cxz_weather_heavy_rain;
					break;
				case 13:
					imageId = R.drawable.cxz_weather_zsnow;
					break;
				case 14:
					imageId = R.drawable.cxz_weather_zsnow;
					break;
				case 15:
					imageId = R.drawable.cxz_weather_zsnow;
					break;
				case 16:
					imageId = R.drawable.cxz_weather_zsnow;
					break;
				case 17:
					imageId = R.drawable.cxz_weather_zsnow;
					break;
				case 18:
					imageId = R.drawable.cxz_weather_yin;
					break;
				case 19:
					imageId = R.drawable.cxz_weather_snow;
					break;
				case 20:
					imageId = R.drawable.cxz_weather_snow;
					break;
				case 21:
					imageId = R.drawable.cxz_weather_light_rain;
					break;
				case 22:
					imageId = R.drawable.cxz_weather_light_rain;
					break;
				case 23:
					imageId = R.drawable.cxz_weather_light_rain;
					break;
				case 24:
					imageId = R.drawable.cxz_weather_light_rain;
					break;
				case 25:
					imageId = R.drawable.cxz_weather_light_rain;
					break;
				case 26:
					imageId = R.drawable.cxz_weather_dsnow;
					break;
				case 27:
					imageId = R.drawable.cxz_weather_dsnow;
					break;
				case 28:
					imageId = R.drawable.cxz_weather_dsnow;
					break;
				default:
					imageId = R.drawable.cxz_weather_yin;
			}
		} catch (NumberFormatException e) {

		}
		return imageId;
	}

	// 设置星星级数
	private void setStar(String stars) {
		if (!NODATA.equals(stars)) {
			int starsValue = Integer.parseInt(stars);
			if (starsValue <= 60) {
				setStars(2);
			} else if (60 < starsValue && starsValue <= 75) {
				setStars(3);
			} else if (starsValue <= 90 && starsValue > 75) {
				setStars(4);
			} else {
				setStars(5);
			}
		} else {
			setStars(0);
		}
	}

	// 设置星星级数
	private void setStars(int number) {
		for (int i = 0; i < 5; i++) {
			if (i < number) {
				vImages[i].setBackgroundResource(R.drawable.cxz_condition_index_star_hl);
			} else {
				vImages[i].setBackgroundResource(R.drawable.cxz_condition_index_star_normal);
			}
		}
	}

	/**
	 * @function changeObjectFromListToFrist
	 * @describe <p>
	 *           描述：
	 *           将ArrayList中的某个位置index对应的对象移动到开头
	 *           </p>
	 * @param <T>
	 * @param index
	 * @param objectList
	 */
	public <T> void changeObjectFromListToFrist(int index, ArrayList<T> objectList) {
		T object = objectList.get(index);
		objectList.remove(index);
		objectList.add(0, object);
	}

	public boolean IsUserHasCar() {
		if (MyApplication.getDefaultCar() == null) {
			Toast.makeText(this, R.string.has_not_add_car, Toast.LENGTH_LONG).show();
			return false;
		} else
			return true;
	}

	@Override
	public void onClick() {
		isSerContact = false;
		cancelNet("availableObjList");
		netPost("availableObjList", PackagePostData.availableObjList(), AvailableObjListBean.class);
	}

	private boolean doubleBackToExit = false;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent arg1) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (doubleBackToExit) {
				ActivityStack.getActivityManager().AppExit();
				result = true;
			} else {
				doubleBackToExit = true;
				Toast.makeText(this, getString(R.string.double_back_exit), Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						doubleBackToExit = false;
					}
				}, 2000);
				result = false;
			}
		} else {
			result = super.onKeyUp(keyCode, arg1);
		}
		return result;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
			case RESULT_OK: {
				if (!AndroidUtils.isStringEmpty(data.getStringExtra("examScore"))) {
					examScore = data.getStringExtra("examScore");
					vCarConditionSroce.setText(examScore);
					setStar(examScore);
				}
				break;
			}
		}
	}
}
