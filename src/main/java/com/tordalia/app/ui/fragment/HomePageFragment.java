package com.tordalia.app.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.AvailableObjListBean;
import com.tordalia.app.bean.CheckDrivingBehaviorCondBean;
import com.tordalia.app.bean.CityTreeByCurrentCityBean;
import com.tordalia.app.bean.CityTreeByCurrentCityBean.CityInfo;
import com.tordalia.app.bean.CityTreeByCurrentCityBean.ProvinceInfo;
import com.tordalia.app.bean.CmsHomePage4ztBean;
import com.tordalia.app.bean.CmsHomePage4ztBean.NewInfo;
import com.tordalia.app.bean.FirstPageDataBean;
import com.tordalia.app.bean.GetLastVehicleExamV1Bean;
import com.tordalia.app.bean.GetLastVehiclePriceAssessBean;
import com.tordalia.app.bean.GetPointAndTaskNumberBean;
import com.tordalia.app.bean.GetVehServiceUrlConfigBean;
import com.tordalia.app.bean.GetVehicleDrivingBehaviorScoreBean;
import com.tordalia.app.bean.GetVehicleRestBean;
import com.tordalia.app.bean.GetWeatherAndWashIndexBean;
import com.tordalia.app.bean.IsSupportServiceBean;
import com.tordalia.app.bean.SerContactOutOfDateBean;
import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.bean.VehiclePropertyBean.BasicProperty;
import com.tordalia.app.event.UpdateBandEvent;
import com.tordalia.app.event.UpdateDetectionEvent;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.pref.NavigatePrefenrence;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.ActivityInfoDetailsActivity;
import com.tordalia.app.ui.activity.CarHabitActivity;
import com.tordalia.app.ui.activity.CitiesActivity;
import com.tordalia.app.ui.activity.DailyVehiclePriceActivity;
import com.tordalia.app.ui.activity.DetectionActivity;
import com.tordalia.app.ui.activity.DrivingRoutePlanactivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.PaymentPackageListActivity;
import com.tordalia.app.ui.activity.RescueOrdersActivity;
import com.tordalia.app.ui.activity.ServiceShopActivity;
import com.tordalia.app.ui.activity.ServiceUrlActivity;
import com.tordalia.app.ui.activity.TrafficPeccancyActivity;
import com.tordalia.app.ui.activity.TrafficPeccancyHistoryActivity;
import com.tordalia.app.ui.activity.VehiclePKActivity;
import com.tordalia.app.ui.activity.shake.ShakeNaviActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.view.TouchView;
import com.tordalia.app.ui.view.waveview.WaveHelper;
import com.tordalia.app.ui.view.waveview.WaveView;
import com.tordalia.app.ui.widget.LoopCirclePageIndicator;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.DrawableHelp;
import com.tordalia.app.utils.Utils;
import com.tordalia.app.utils.easypermissions.AfterPermissionGranted;
import com.tordalia.app.utils.easypermissions.AppSettingsDialog;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.client.data.ChatProvider;
import com.tordalia.client.ui.tab.CarNetMainActivity;
import com.tordalia.myyAggregation.app.ModuleManager;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.event.UpdateCarInfoFirstEvent;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.interf.IActionCarBtn;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.oxygen.xthird.slidingpanel.BounceInterpolator;
import com.tordalia.oxygen.xthird.slidingpanel.EasingType;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingPanel;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingPanel.OnPanelListener;
import com.tordalia.roadlens.fragment.RoadLensHomeFragment;
import com.tordalia.vhr.bean.QueryHisVehiclesBean;
import com.tordalia.vhr.bean.QueryHisVehiclesBean.DetailBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import xcoding.commons.ui.dialog.DialogManager;

/**
 * 主界面
 */
@Deprecated
@SuppressLint("NewApi")
public class HomePageFragment extends BaseFragment implements IActionBarCarItem, IActionCarBtn,OnClickListener,
		EasyPermissions.PermissionCallbacks{
	/**
	 * The connectivity receiver registered in onActivityCreated reloads the news carousel on every
	 * broadcast for this action, so any network change triggers a new news request.
	 */
	private final String	ACTION_CONNECTIVITY_CHANG	= "android.net.conn.CONNECTIVITY_CHANGE";
	LoopCirclePageIndicator	mPagerIndicator;
	SlidingPanel			mSlidingPanel				= null;

	TextView				txt_washcar					= null;

	TextView				txt_rectcar					= null;

	TextView				txt_today_weather			= null;
	ImageView			    imagetoday					= null;

	TextView				vCarConditionSroce			= null;

	WaveView           		circle_progressview			= null;

	WaveView           		car_price_progressview		= null;

	TextView 				vCarInfoMainTain			= null;

	TextView				vCarVehiclePriceAssess		= null;

	ImageView			    vMainWashCarIcon			= null;

	ImageView				vMainHighwayConditionIcon	= null;

	View					hideView					= null;

	TextView				txt_errorpager				= null;
	Button					btn_message_count			= null;

	Button					btn_im_count				= null;

	private TextView carPriceMaintain = null;

	UserPrefenrence			mPres;
	public CarInfo			curCarInfo;

	String					currentCity;
	MyMsgReciver			mMsgReciver;
	RereshMyCarsAssessReciver mRereshCarsAssessReceiver;

	/*文字详情*/
	String					examResultType;
	String					examScore;
	/*主页相关控件*/
	HomeImagePager			mAdapter;
	ViewPager				mViewPager;
	public String			mCityName;                    //正在显示的界面的城市
	/*Connectivity Broadcast Receiver*/
	private BroadcastReceiver		mBroadcastReceiver;

	/**
	 * Placeholder shown when a score is missing. Several checks compare against the literal "--",
	 * so a new value here must be matched in those checks.
	 */
	public static String NODATA = "--";


	private RelativeLayout detection = null;
	private RelativeLayout assess = null;
	private RelativeLayout habit;
	private TextView  habitScore;
	private TextView  habitScoreNote;

	private WaveHelper              circle_progressviewHelper;
	private WaveHelper				car_price_progressviewHelper;
	private WaveHelper				habit_progressviewHelper;

	private TouchView touchView;

	private WaveView habit_progressview;

	private ImageButton myy_btn;

	/**
	 * Fallback carousel interval in seconds, used when picShowInterval is empty; "2" becomes 2000
	 * ms in initAttribute.
	 */
	public static final String DEFAULTTIME = "2";

	String serviceName = "";
	public ArrayList<NewInfo> currentNewInfoList = new ArrayList<NewInfo>();
	public CityTreeByCurrentCityBean.Detail detail;
	String currentCityId ;
	/**
	 * One page of the home carousel. The newsId values "0" and "1" mark the local banners that
	 * initPicture adds ahead of the server list.
	 */
	public static class ViewFragment extends BaseFragment {
		private int				position	 = 0;
		private ImageView		imageView;
		private TextView		titleView;
		public NewInfo			newInfo;
		/**
		 * Static, so every page shares the same options, with images cached in memory and on disk.
		 */
		private static DisplayImageOptions mBrandImgOptions   = new  DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();



		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// When the page is recreated, info() is never called, so newInfo comes back from the
			// saved state. sync() dereferences newInfo, so it must be set before the view is
			// built.
			if (savedInstanceState != null && savedInstanceState.containsKey("newInfo")) {
				newInfo = (NewInfo) savedInstanceState.getSerializable("newInfo");
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.homepageritem, null);
			imageView = (ImageView) view.findViewById(R.id.pagerimage);
			titleView = (TextView) view.findViewById(R.id.pagertitle);
			// sync() skips views that are still null, so content set through info() before
			// inflation is drawn here.
			sync(this.position);
			return view;
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			outState.putSerializable("newInfo", newInfo);
			super.onSaveInstanceState(outState);
		}

		/**
		 * Returns this so getItem can build and fill a page in one expression.
		 */
		public ViewFragment info(NewInfo newInfo, int position) {
			this.newInfo = newInfo;
			this.position = position;
			return this;
		}

		public NewInfo getNewInfo() {
			return newInfo;
		}

		/**
		 * sync() ignores its argument, so the order of sync and the position update does not
		 * change what is drawn.
		 */
		public void notifyData(NewInfo newInfo, int pos) {
			this.newInfo = newInfo;
			sync(this.position);
			this.position = pos;
		}

		private void sync(int pos) {
			if (imageView != null) {
				ImageLoader.getInstance().displayImage(newInfo.largeImgUrl, imageView, mBrandImgOptions);
				imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// "0" is the device-connect banner. It opens Wi-Fi settings for a result
						// so that onActivityResult below can check whether the device network is
						// now joined.
						if("0".equals(newInfo.newsId)){
							DialogManager.showAlertDialog(getActivity(), com.tordalia.vhr.R.string.alert_title, com.tordalia.vhr.R.string.dialog_content_name_connect_device, new int[] { com.tordalia.vhr.R.string.alert_ok, com.tordalia.vhr.R.string.alert_cancel },
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											if (DialogInterface.BUTTON_POSITIVE == which) {
												// Started from this page rather than the parent, so
												// the result comes back to this ViewFragment's
												// onActivityResult.
												ViewFragment.this.startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), REQUESTCODE_WIFI_FRAGMENT);
											}
										}
									}, true, false);

						}else if("1".equals(newInfo.newsId)) {
							// "1" is the PK banner. It needs at least one private car and a bound
							// default car; the click is logged in every case.
							if(MyApplication.getPref().privateCars==null || "".equals(MyApplication.getPref().privateCars)) {
								((MainTabActivity)getActivity()).showSkipDialog(R.string.notice_no_vehicle,false,null);
							}else if(!MyApplication.getDefaultCar().isBinded()) {
								((MainTabActivity)getActivity()).showSkipDialog(R.string.notice_no_bind_vehicle,false,null);
							}else {
								Intent intent = new Intent(  getActivity(), VehiclePKActivity.class);
								startActivity(intent);
							}
							MobclickAgent.onEvent(getActivity(),"eventid_adClick","GoToPk");
						}
						else {
							Intent intent = new Intent(  getActivity(), ActivityInfoDetailsActivity.class);
							intent.putExtra("newsId", newInfo.infoId);
							intent.putExtra("menuId", newInfo.infoTypeId);
							intent.putExtra("statistics", 1);  //从首页的进入的新闻
							startActivity(intent);
							MobclickAgent.onEvent(getActivity(),"eventid_adClick","GoToNews");
						}
					}
				});
			}
			if (titleView != null) {
				titleView.setText(newInfo.infoTitle);
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// After Wi-Fi settings, and only while on the device's Wi-Fi, car info and the
			// carousel are refreshed. HomePageFragment handles UpdateBandEvent by rebuilding the
			// pages.
			if (requestCode == REQUESTCODE_WIFI_FRAGMENT) {
				if (RoadLensHomeFragment.isRoadWifi(getActivity())) {
					EventBus.getDefault().post(new UpdateCarChangeEvent());
					EventBus.getDefault().post(new UpdateBandEvent());
				}
			}
		}
	}




	/**
	 * Carousel adapter. With more than one item, the data is padded so the ends can wrap around.
	 */
	private class HomeImagePager extends FragmentPagerAdapter {
		ArrayList<NewInfo>	mData	= new ArrayList<NewInfo>();

		public HomeImagePager(FragmentManager fm) {
			super(fm);
		}

		// 多于一项时首尾各补一项，用于循环滑动
		public void setData(ArrayList<NewInfo> data) {
			mData.clear();
			// Example: [A, B, C] becomes [C, A, B, C, A]. The first real item sits at index 1,
			// which is why initPicture selects item 1. With zero or one item, nothing is padded.
			if (data != null && data.size() > 1) {
				mData.add(data.get(data.size() -1));
				mData.addAll(data);
				mData.add(data.get(0));

			} else {
				mData.addAll(data);

			}

		}

		@Override
		public ViewFragment instantiateItem(ViewGroup container, int position) {
			// The fragment may come back cached from the FragmentManager, so the current entry at
			// this position is pushed into it again.
			ViewFragment frag = (ViewFragment) super.instantiateItem(container, position);
			NewInfo info = mData.get(position);
			frag.notifyData(info, position);
			return frag;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;// notifyDataSetChanged有效
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Fragment getItem(int pos) {
			// Called only when no fragment exists yet for this position.
			return new ViewFragment().info(mData.get(pos), pos);
		}
	}

	/**
	 * Refreshes the message badge when the "com.tordalia.msg.receiver" broadcast arrives.
	 */
	private class MyMsgReciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Logs.d(TAG, "onReceive isShowMessageCount----");
			isShowMessageCount();

		}
	}

	/**
	 * Reloads the price assessment when the "com.tordalia.carassess.receiver" broadcast arrives.
	 */
	private class RereshMyCarsAssessReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logs.d(TAG, "onReceive RereshMyCarsAssessReciver----");
			getLastVehiclePriceAssess();
		}
	}



	private void registerAssessReciver() {
		if (mRereshCarsAssessReceiver == null) {
			mRereshCarsAssessReceiver = new RereshMyCarsAssessReciver();
		} else {
			getActivity().unregisterReceiver(mRereshCarsAssessReceiver);
			mRereshCarsAssessReceiver = new RereshMyCarsAssessReciver();
		}
		getActivity().registerReceiver(mRereshCarsAssessReceiver, new IntentFilter("com.tordalia.carassess.receiver"));
	}

	/**
	 * Handler() binds to the looper of the thread that builds this field, so onChange runs there
	 * and may update the badge view.
	 */
	private class ChatObserver extends ContentObserver {
		public ChatObserver(){
			super(new Handler());
		}
		@Override
		public void onChange(boolean selfChange) {
			isShowIMcount();
		}
	}

	private ContentObserver	  mChatObserver		 = new ChatObserver();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mConfig is set first because the click handlers, isShowIMcount and initPicture all read
		// userName. The EventBus registration here is paired with unregister in onDestroy.
		mConfig = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(getActivity()));
		EventBus.getDefault().register(this);
		getPointAndTaskNumber();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_homepage, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initPrepareParam sets up the title bar and starts the city request. initAttribute binds
		// views. Views must be bound before the receivers that update them are registered.
		initPrepareParam();
		initAttribute();
		registerReciver();
		registerAssessReciver();
		if (mBroadcastReceiver != null) {
			getActivity().unregisterReceiver(mBroadcastReceiver);
		}
		mBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				getNews();
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_CONNECTIVITY_CHANG);
		// Unregistered in onDestroy, not onDestroyView.
		getActivity().registerReceiver(mBroadcastReceiver, intentFilter);

	}


	/**
	 * An empty score leaves the card unchanged. "--" draws an empty wave. Any other value must
	 * parse as an int, or Integer.valueOf throws.
	 */
	public void onEventMainThread(UpdateDetectionEvent event) {

		if (!AndroidUtils.isStringEmpty(event.scoreValue)) {

			examScore = event.scoreValue;
			vCarConditionSroce.setText(examScore);
			if (!"--".equals(examScore)&&examScore!=null) {
				circle_progressviewHelper = new WaveHelper(circle_progressview, Integer.valueOf(examScore));
				circle_progressviewHelper.start();

			} else {
				circle_progressviewHelper = new WaveHelper(circle_progressview,0);
				circle_progressviewHelper.start();
			}

		}
	}

	@Override
	public void onClick(View view) {
		// The "demo" account (case-insensitive) gets a register prompt instead. Its positive
		// button opens login and finishes the host activity.
		if(! "demo".equalsIgnoreCase(mConfig.userName)){
			Intent intent = new Intent(getActivity(), RescueOrdersActivity.class);
			startActivity(intent);
		}else{
			OFAlertDialog dialog = new OFAlertDialog(getActivity());
			dialog.setTitles(R.string.notice);
			dialog.setMessage(getString(R.string.please_register_your_own_account_number));
			dialog.setPositiveButtonListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),NewLoginActivity.class);
					startActivity(intent);
					getActivity().finish();
				}
			});
			dialog.show();
		}
	}


	/**
	 * The action bar car button is always refreshed. The default car is posted to the server and
	 * the car-specific cards reload only when the event reports a car change.
	 */
	public void onEventMainThread(UpdateCarInfoFirstEvent event) {
		mActionBar.setCarBtnIcon();
		mActionBar.showCar(this);
		mActionBar.setBarCar(this);
		curCarInfo = MyApplication.getDefaultCar();
		if(Boolean.valueOf(event.isCarHasChange)){
			netPost("setDefaultServiceObj", PackagePostData.setDefaultServiceObj(MyApplication.getPref().defaultPrivObjId),
					OFBaseBean.class);
			if (curCarInfo != null) {
				checkService();
			}
			// The HUD is keyed by the exam request name, so it is tied to that request's
			// completion.
			showProgressHUD("", "getLastVehicleExamV1");
			getLastVehicleExam();
			getLastVehiclePriceAssess();
			getBehaviorScore();
			getNews();}

	}


	@Override
	public void actionCarItem(CarInfo car) {
		curCarInfo = car;
		isSerContactOutOfDate();
	}

	/**
	 * 是否快到期
	 */
	private void isSerContactOutOfDate(){
		// With no current car or an empty objId, no request is sent.
		String objId = "";
		if(curCarInfo==null) {
			objId = "";
		}else {
			objId = curCarInfo.objId;
		}
		if (! TextUtils.isEmpty(objId)) {
			String params = PackagePostData.isSerContactOutOfDate(objId);
			netPost("isSerContactOutOfDate", params, SerContactOutOfDateBean.class);
		}
	}

	/**
	 * 获取驾驶习惯是否达标
	 */
	private void checkDrivingBehaviorCond(){
		// With no default car, an empty objId is sent. The result is handled under
		// "checkDrivingBehaviorCond" in uiSuccess.
		String objId = "";
		if (MyApplication.getDefaultCar() != null) {
			objId = MyApplication.getDefaultCar().objId;
		}
		String params = PackagePostData.checkDrivingBehaviorCond(MyApplication.getPref().userId, objId);
		showProgressHUD("", "checkDrivingBehaviorCond");
		netPost("checkDrivingBehaviorCond", params, CheckDrivingBehaviorCondBean.class);
	}

	/**
	 * 获取积分和任务数
	 */
	private void getPointAndTaskNumber(){
		String params = PackagePostData.getPointAndTaskNumber();
		showProgressHUD("", "getPointAndTaskNumber");
		netPost("getPointAndTaskNumber", params, GetPointAndTaskNumberBean.class);

	}


	@Override
	public void onResume() {
		super.onResume();
		// The chat observer is unregistered while paused, so both badges are recomputed on resume
		// to pick up changes missed in that time.
		isShowMessageCount();
		isShowIMcount();
		getActivity().getContentResolver().registerContentObserver(ChatProvider.CONTENT_URI, true, mChatObserver);

		// Each resume closes the panel without animation.
		mSlidingPanel.setOpen(false, false);
		mPagerIndicator.startPagerTask();
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().getContentResolver().unregisterContentObserver(mChatObserver);
		mPagerIndicator.stopPagerTask();

	}

	@Override
	public void onDestroy() {
		// The receivers registered in onActivityCreated and the EventBus registration from
		// onCreate are released here, at fragment destruction.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (mMsgReciver != null) {
			getActivity().unregisterReceiver(mMsgReciver);
			mMsgReciver = null;
		}

		if (mRereshCarsAssessReceiver != null) {
			getActivity().unregisterReceiver(mRereshCarsAssessReceiver);
			mRereshCarsAssessReceiver = null;
		}

		if (mBroadcastReceiver != null) {
			getActivity().unregisterReceiver(mBroadcastReceiver);
		}
	}

	private void registerReciver(){
		if(mMsgReciver!=null){
			getActivity().unregisterReceiver(mMsgReciver);
			mMsgReciver = null;
		}
		mMsgReciver = new MyMsgReciver();
		getActivity().registerReceiver(mMsgReciver, new IntentFilter("com.tordalia.msg.receiver"));
	}

	private void isShowMessageCount(){
		int count = MyApplication.getMessageAllCount();
		if(count>0){
			btn_message_count.setVisibility(View.VISIBLE);
			// Badge text is capped: 99 shows "99", while 100 or more shows "99+". Zero or less
			// hides the badge.
			String s = count>=100?"99+":""+count;
			btn_message_count.setText(s);
		}else{
			btn_message_count.setVisibility(View.GONE);
		}
	}

	private void isShowIMcount() {
		// String.valueOf turns a null user name into the literal "null".
		String[] selectionArgs = new String[] { String.valueOf(mConfig.userName) };
		String selection;
		// Counts unread messages that were not sent by this user.
		selection = "user = ? AND from_me = 0 AND read = 0";
		Cursor msgcursor = getActivity().getContentResolver().query(ChatProvider.CONTENT_URI, new String[] { "count(pid)" },
				selection, selectionArgs, null);
		msgcursor.moveToFirst();
		int unread = msgcursor.getInt(0);
		msgcursor.close();
		if (unread > 0) {
			btn_im_count.setVisibility(View.VISIBLE);
			String s = unread >= 100 ? "99+" : ("" + unread);
			btn_im_count.setText(s);
		} else {
			btn_im_count.setVisibility(View.GONE);
		}
	}

	ChatConfiguration mConfig;


	private String[] mPermissions =  new String[] {
			Manifest.permission.CAMERA
	};

	/**
	 * The title shows the located city or a prompt. The city tree is requested only when a city
	 * name is known.
	 */
	private void initPrepareParam() {
		currentCity = LocManager.getInstance().getCityName();
		if (CheckUtil.isStringEmpty(currentCity)) {
			setTitles(getString(R.string.select_city_msg));
		} else {
			setTitles(currentCity);
		}
		getCityList();
		TextView tvTitle = getTitlesView();
		Drawable drawable = getResources().getDrawable(R.drawable.btn_down);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		// Keeps the existing left, top and bottom drawables and replaces only the right one with
		// the down arrow.
		tvTitle.setCompoundDrawables(tvTitle.getCompoundDrawables()[0], tvTitle.getCompoundDrawables()[1], drawable, tvTitle.getCompoundDrawables()[3]); 
		tvTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("citiesDetail", detail);
				intent.setClass(getActivity(), CitiesActivity.class);
				// Request code 0. onActivityResult acts on it only with result code 1999 and
				// non-null data.
				startActivityForResult(intent, 0);
			}
		});

		mActionBar.setRefreshBtn(R.drawable.cxz_common_navi_button_shakes, new OnClickListener() {
			@Override
			public void onClick(View v) {
				//如果导航缓存存在,跳转到导航页
				String taskId=MyApplication.getNavPref().taskId;
				// A cached navigation task takes priority. A task started more than 4 hours ago
				// (1000*60*60*4 = 14,400,000 ms) is closed on the server, and a new shake
				// navigation opens. Otherwise the route plan resumes. A start time of 0 never
				// counts as expired. A task id without a start time opens nothing. A non-numeric
				// start time makes parseLong throw.
				if(!("".equals(taskId))&&taskId!=null){

					if(!"".equals(MyApplication.getNavPref().startTime)&&MyApplication.getNavPref().startTime!=null) {
						long tasktime = Long.parseLong(MyApplication.getNavPref().startTime);
						long nowtime = System.currentTimeMillis();
						if((nowtime-tasktime)>1000*60*60*4&&tasktime!=0) { //超过4个小时关闭原来的导航
							//关闭导航
							showProgressHUD(null, "closeNavigateTask");
							netPost("closeNavigateTask", PackagePostData.closeNavigateTask(taskId), OFBaseBean.class);
							Intent intent = new Intent(getActivity(), ShakeNaviActivity.class);
							startActivity(intent);
						}else {
							Intent intent = new Intent(getActivity(),DrivingRoutePlanactivity.class);
							startActivity(intent);
						}
					}

				}else{
					Intent intent = new Intent(getActivity(),ShakeNaviActivity.class);
					startActivity(intent);
				}

				MobclickAgent.onEvent(getActivity(), "eventid_shakenavi","GoShakeNavi");
			}
		});

		setRightImageBtn(R.drawable.ic_scan, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(! "demo".equalsIgnoreCase(mConfig.userName)){
					rcCamera();
				}else{
					OFAlertDialog dialog = new OFAlertDialog(getActivity());
					dialog.setTitles(R.string.notice);
					dialog.setMessage(getString(R.string.please_register_your_own_account_number));
					dialog.setPositiveButtonListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),NewLoginActivity.class);
							startActivity(intent);
							getActivity().finish();
						}
					});
					dialog.show();
				}
				MobclickAgent.onEvent(getActivity(), "eventid_scan");
			}
		});

		mActionBar.getLeftView().setVisibility(View.INVISIBLE);
		mActionBar.showCar(this);// 显示车辆按钮

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Screen size is stored app-wide for use by other screens.
		MyApplication.screenHeight = dm.heightPixels;
		MyApplication.screenWidth = dm.widthPixels;

	}

	//启动扫描界面
	private void toScanActivity(){
		MainTabActivity activity = (MainTabActivity) getActivity();
		activity.startCaptureActivity();
	}

	/**
	 * EasyPermissions calls this again once the permission is granted. It also runs on return from
	 * app settings.
	 */
	@AfterPermissionGranted(RC_CAMERA)
	public void rcCamera(){
		if (EasyPermissions.hasPermissions(getActivity(), mPermissions)) {
			toScanActivity();
		} else {
			EasyPermissions.requestPermissions(this, getString(R.string.camera_on),
					RC_CAMERA, mPermissions);
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// The settings dialog appears only for a permanent denial. Its request code brings control
		// back through onActivityResult, which checks the permission again.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			String permission = getString(R.string.camera_on);
			new AppSettingsDialog.Builder(this, permission)
			.setTitle(getString(R.string.setting))
			.setPositiveButton(getString(R.string.setting))
			.setNegativeButton(getString(com.tordalia.vhr.R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.setRequestCode(RC_SETTINGS_CAMERA)
			.build()
			.show();
		}
	}

	/**
	 * The city picker also uses request code 0. That result arrives through onActivityResult,
	 * while this code arrives through the permission callbacks.
	 */
	private final static int RC_CAMERA = 0;
	private final static int RC_SETTINGS_CAMERA = 0x7D;

	/**
	 * Used by ViewFragment for the Wi-Fi settings round trip.
	 */
	private static final int REQUESTCODE_WIFI_FRAGMENT = 9009;

	private void initAttribute() {
		txt_washcar = (TextView) getView().findViewById(R.id.main_wash_car_text);
		txt_rectcar = (TextView) getView().findViewById(R.id.main_highway_condition_text);
		txt_today_weather = (TextView) getView().findViewById(R.id.main_weather_text);
		imagetoday = (ImageView) getView().findViewById(R.id.main_weather_icon);
		vMainWashCarIcon = (ImageView) getView().findViewById(R.id.main_wash_car_icon);
		vMainHighwayConditionIcon = (ImageView) getView().findViewById(R.id.main_highway_condition_icon);

		vCarConditionSroce = (TextView) getView().findViewById(R.id.main_car_score);

		vCarVehiclePriceAssess = (TextView) getView().findViewById(R.id.main_car_price);

		carPriceMaintain = (TextView) findView(R.id.car_price_maintain);


		// hideView comes from the activity layout. While the panel is open it is visible and
		// consumes every touch, which blocks the content beneath.
		hideView = getActivity().findViewById(R.id.hideview);
		hideView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		mSlidingPanel = (SlidingPanel) getView().findViewById(R.id.slidingPanel);

		mSlidingPanel.setInterpolator(new BounceInterpolator(EasingType.Type.OUT));// 抖动一下
		mSlidingPanel.setOnPanelListener(new OnPanelListener() {

			@Override
			public void onPanelClosed(SlidingPanel panel) {
				hideView.setVisibility(View.GONE);
			}

			@Override
			public void onPanelOpened(SlidingPanel panel) {
				hideView.setVisibility(View.VISIBLE);
			}
		});
		mViewPager = (ViewPager) findView(R.id.zinfopager);
		mAdapter = new HomeImagePager(getActivity().getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		txt_errorpager = (TextView) findView(R.id.txt_errorpager);

		mPagerIndicator = (LoopCirclePageIndicator) findView(R.id.indicator);
		mPagerIndicator.setViewPager(mViewPager);

		vCarInfoMainTain = (TextView) findView(R.id.car_info_maintain);

		String picShowInterval = MyApplication.getInitPref().picShowInterval;
		if (TextUtils.isEmpty(picShowInterval)) {
			picShowInterval = DEFAULTTIME;
		}
		// The interval is stored in seconds; for example, "5" gives 5000 ms. A non-numeric value
		// makes parseLong throw.
		mPagerIndicator.setDelayTime(Long.parseLong(picShowInterval) * 1000);
		detection = (RelativeLayout) findView(R.id.main_home_checking_car);
		detection.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or null car list counts as having no vehicle. The default car is then
				// read without a null check, so this relies on it being set whenever the list is
				// non-empty.
				if (MyApplication.getPref().privateCars == null || "".equals(MyApplication.getPref().privateCars)) {
					((MainTabActivity) getActivity()).showSkipDialog(R.string.condition_index_notice_no_vehicle, false, null);
					return;
				}

				if (MyApplication.getDefaultCar().isBinded()) {
					// Detection opens only when the last exam result type is "1", with the cached
					// score passed along. Otherwise a no-data toast is shown.
					if ("1".equals(examResultType)) {
						Intent intent = new Intent(getActivity(), DetectionActivity.class);
						intent.putExtra("scoreValue", examScore);
						startActivity(intent);
					} else {
						Toast.makeText(getActivity(), getString(R.string.no_vehicle_data), Toast.LENGTH_SHORT).show();
					}

				} else {
					((MainTabActivity) getActivity()).showSkipDialog(R.string.condition_index_notice_no_bind_vehicle, false, null);
				}

			}
		});


		assess = (RelativeLayout) findView(R.id.main_home_assessing_car);
		assess.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.getPref().privateCars == null || "".equals(MyApplication.getPref().privateCars)) {
					((MainTabActivity) getActivity()).showSkipDialog(R.string.notice_no_vehicle_assess, false, null);
					return;
				} else {
					getVehicleDetail();
				}
			}
		});

		habitScore = (TextView)findView(R.id.main_habit_score);
		habitScoreNote = (TextView)findView(R.id.main_habit_score_note);
		habit = (RelativeLayout) findView(R.id.main_home_car_habit);
		habit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				checkDrivingBehaviorCond();

			}
		});


		findView(R.id.main_relative_boxes).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(! "demo".equalsIgnoreCase(mConfig.userName)){
					Intent intent = new Intent(getActivity(),CarNetMainActivity.class);
					startActivity(intent);
				}else{
					showDemoDialog(getString(R.string.show_register_carnet));
				}
			}
		});

		touchView =(TouchView)findView(R.id.touchView);
		touchView.setOnClickListener(this);
		
		myy_btn = (ImageButton)findView(com.tordalia.vhr.R.id.myy_btn);
		myy_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(! "demo".equalsIgnoreCase(mConfig.userName)){
					ModuleManager.inModule(getActivity(), MyApplication.getPref().userId);
				}else{
					OFAlertDialog dialog = new OFAlertDialog(getActivity());
					dialog.setTitles(R.string.notice);
					dialog.setMessage(getString(R.string.register_your_account));
					dialog.setPositiveButtonListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),NewLoginActivity.class);
							startActivity(intent);
							getActivity().finish();
						}
					});
					dialog.show();
				}
				
			}
		});

		btn_message_count = (Button) findView(R.id.main_message_count);


		btn_im_count = (Button) findView(R.id.main_im_message_count);

		circle_progressview = (WaveView) findView(R.id.circle_progressview);
		car_price_progressview=(WaveView) findView(R.id.car_price_progressview);
		habit_progressview = (WaveView) findView(R.id.habit_progressview);
		HomeTask=(RelativeLayout)findView(R.id.homepage_task_layout);


		service_shop = (LinearLayout) findView(R.id.service_shop);
		service_shop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ServiceShopActivity.class);
				startActivity(intent);
			}
		}); 
		
		HomeTask.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(! "demo".equalsIgnoreCase(mConfig.userName)){
					String params = PackagePostData.queryHisVehicles();
					netPost("queryHisVehicles", params, QueryHisVehiclesBean.class);
				}else{
					showDemoDialog(getString(R.string.show_car_register_carnet));
				}
			}
		});
		llPre = (LinearLayout)findView(R.id.ll_pre);
		llLater = (LinearLayout)findView(R.id.ll_later);
		llPolice = (LinearLayout)findView(R.id.ll_police);
		llInsurance = (LinearLayout)findView(R.id.ll_insurance);

		llPolice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// objId falls back to "" when there is no default car or no id. serviceName is set
				// before the request because the response handler uses it as the page title.
				String objId = MyApplication.getDefaultCar() == null ? "" : MyApplication.getDefaultCar().objId == null ? "" : MyApplication.getDefaultCar().objId;

				serviceName = getString(R.string.police_service);
				String params=PackagePostData.getVehServiceUrlConfig(objId, "101");
				netPost("getVehServiceUrlConfig", params, GetVehServiceUrlConfigBean.class);
			}
			
		});
		llInsurance.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String objId = MyApplication.getDefaultCar() == null ? "" : MyApplication.getDefaultCar().objId == null ? "" : MyApplication.getDefaultCar().objId;
				
				serviceName=  getString(R.string.insurance_service);
				String params=PackagePostData.getVehServiceUrlConfig(objId, "102");
				netPost("getVehServiceUrlConfig", params, GetVehServiceUrlConfigBean.class);
			}
		});
		// This flag is cached by the isSupportGuiZhouService response. "1" shows llLater; anything
		// else, including a missing key, shows llPre.
		if(InitPrefenrence.getSharedPreferences(getActivity()).getString("isSupportGuiZhouService", "").equals("1")) {
			llLater.setVisibility(View.VISIBLE);
			llPre.setVisibility(View.GONE);
		}else {
			llLater.setVisibility(View.GONE);
			llPre.setVisibility(View.VISIBLE);
		}
		
		setButtonForce();
	}

	/**
	 * Does nothing until the fragment is added. isHint decides whether the contract-expiry check
	 * runs. The city falls back to the saved preference when location has none.
	 */
	public void initData(boolean isHint) {
		mPres = MyApplication.getPref();
		curCarInfo = MyApplication.getDefaultCar();
		if (isAdded()) {
			if (curCarInfo != null && isHint) {
				checkService();
			}
			mCityName = TextUtils.isEmpty(LocManager.getInstance().getCityName()) ? mPres.cityName : LocManager.getInstance().getCityName();
			firstPageData();
			getNews();
		}
	}
	
	/**
	 * 是否快到期提醒
	 */
	private void checkService(){
		// The expiry dialog is shown only for a bound car whose contractOverdue is "1".
		if(curCarInfo.isBinded()){
			if("1".equals(curCarInfo.contractOverdue)){
				((MainTabActivity)getActivity()).showSerContactOutofdateDialog();
			}
		}
	}


	private void showDemoDialog(String message) {
		OFAlertDialog dialog = new OFAlertDialog(getActivity());
		dialog.setTitles(R.string.notice);
		dialog.setMessage(message);
		dialog.setPositiveButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),NewLoginActivity.class);
				startActivity(intent);
				getActivity().finish();
			}
		});
		dialog.show();
	}

	private void setButtonForce() {
		DrawableHelp.getInstance(getActivity()).setHomeMenuBackground(getView().findViewById(R.id.cxz_sos_button_help), R.drawable.cxz_sos_button_help, R.drawable.cxz_sos_button_hl);
		DrawableHelp.getInstance(getActivity()).setHomeMenuBackground(getView().findViewById(R.id.cxz_sos_button_insurance), R.drawable.cxz_sos_button_insurance, R.drawable.cxz_sos_button_hl);
	}

	private void setWeatherValues(FirstPageDataBean.GetWeatherAndWashIndex bean) {
		imagetoday.setImageResource(getWeatherImageNameHL(bean.today.img));
		txt_today_weather.setText(bean.today.temp);
		txt_washcar.setText(bean.today.washIndex);
		vMainWashCarIcon.setImageResource(R.drawable.cxz_home_icon_car_wash);
	}


	private void setRectVaules(FirstPageDataBean.GetVehicleRest bean) {
		vMainHighwayConditionIcon.setImageResource(R.drawable.cxz_home_icon_limit_line);
		txt_rectcar.setText(bean.restLicense);
	}


	/**
	 * Same rule as setHabitScore, for the standalone score response. "--" or an empty score draws
	 * an empty wave with placeholder texts. Any other score must parse as an int.
	 */
	private void setDrivingHabitScore(GetVehicleDrivingBehaviorScoreBean bean){
		habitScore.setText(bean.detail.score);
		habitScoreNote.setText(bean.detail.scoreNote);
		if(!"--".equals(bean.detail.score)&&!TextUtils.isEmpty(bean.detail.score)){
			
			habit_progressviewHelper = new WaveHelper(habit_progressview, Integer.parseInt(bean.detail.score));
			habit_progressviewHelper.start();
		}else{
			habit_progressviewHelper = new WaveHelper(habit_progressview, 0);
			habit_progressviewHelper.start();
			habitScore.setText("--");
			habitScoreNote.setText(getString(R.string.news_nodata));
		}
	}



	/**
	 * Used when firstPageData includes the score section.
	 */
	private void setHabitScore(FirstPageDataBean.GetVehicleDrivingBehaviorScore bean){
		habitScore.setText(bean.score);
		habitScoreNote.setText(bean.scoreNote);
		if(!"--".equals(bean.score)&&!TextUtils.isEmpty(bean.score)){
			
			habit_progressviewHelper = new WaveHelper(habit_progressview, Integer.parseInt(bean.score));
			habit_progressviewHelper.start();
		}else{
			habit_progressviewHelper = new WaveHelper(habit_progressview, 0);
			habit_progressviewHelper.start();
			habitScore.setText("--");
			habitScoreNote.setText(getString(R.string.news_nodata));
		}
	}

	private void setConditionValues(FirstPageDataBean.GetLastVehicleExamV1 bean){

		examResultType=bean.examResultType;
		// A score is shown only when the result type is "1". With a score of "--", the text
		// updates but the wave is not restarted. Any other score must parse as an int.
		if("1".equals(examResultType)){
			vCarConditionSroce.setText(bean.examScore);
			examScore = bean.examScore;
			if (!"--".equals(bean.examScore)) {
				circle_progressviewHelper= new WaveHelper(circle_progressview,Integer.valueOf(bean.examScore));
				circle_progressviewHelper.start();
			}
		}else{
			vCarConditionSroce.setText(NODATA);
			examScore = NODATA;
			circle_progressviewHelper = new WaveHelper(circle_progressview,0);
			circle_progressviewHelper.start();
		}

		// The score and type are persisted only while attached, because getActivity() is needed
		// for the preferences.
		if(getActivity()!=null){
			SharedPreferences sharef = UserPrefenrence.getSharedPreferences(getActivity());
			SharedPreferences.Editor editor = sharef.edit();
			editor.putString("task_examScore", examScore);
			editor.putString("task_examResultType", examResultType);
			editor.commit();
			String carbonems;
			if(!TextUtils.isEmpty(bean.carbonEmission)){
				carbonems = getString(R.string.carbonEmission,bean.carbonEmission);
			}else{
				carbonems = getString(R.string.carbonEmission,"- -");
			}

			vCarInfoMainTain.setText(carbonems);
			
		}

	}

	private void setVehiclePriceAssess(FirstPageDataBean.GetLastVehiclePriceAssess bean){

		if(getActivity() == null||getActivity().isFinishing()||!isAdded())
			return;
		// Text size shrinks as the price gets longer: up to 2 chars, then 3 to 4, then 5, then 6
		// or more. Beyond 6 chars, only the first 6 are shown; for example, "1234567" shows
		// "123456".
		if(bean.lastPriceAssess!=null&&!"".equals(bean.lastPriceAssess)){

			if(bean.lastPriceAssess.length()<=2){
				vCarVehiclePriceAssess.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.tordalia.vhr.R.dimen.main_car_score_dimen));
				vCarVehiclePriceAssess.setText(bean.lastPriceAssess);
			}else if(bean.lastPriceAssess.length()>=3&&bean.lastPriceAssess.length()<=4){
				vCarVehiclePriceAssess.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_car_price_dimen_one));
				vCarVehiclePriceAssess.setText(bean.lastPriceAssess);
			}else if(bean.lastPriceAssess.length()==5){
				vCarVehiclePriceAssess.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_car_price_dimen_two));
				vCarVehiclePriceAssess.setText(bean.lastPriceAssess);
			}else if(bean.lastPriceAssess.length()>5){
				vCarVehiclePriceAssess.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_car_price_dimen_three));
				if(bean.lastPriceAssess.length()==6){
					vCarVehiclePriceAssess.setText(bean.lastPriceAssess);
				}else if(bean.lastPriceAssess.length()>6){
					vCarVehiclePriceAssess.setText(bean.lastPriceAssess.subSequence(0, 6));
				}
			}
		}

		if (bean.star != null && !"".equals(bean.star)) {
			carPriceMaintain.setText(String.format(getResources().getString(R.string.home_car_price_maintain_value), bean.star));
			if (!bean.star.equals("--")) {
				// The cast applies before the multiply, so fractional stars are dropped: "4.5"
				// gives 4 * 20 = 80, and 5 stars give 100.
				car_price_progressviewHelper = new WaveHelper(car_price_progressview,(int)(Double.parseDouble(bean.star))*20);
				car_price_progressviewHelper.start();

			}else{
				car_price_progressviewHelper = new WaveHelper(car_price_progressview,0);
				car_price_progressviewHelper.start();
			}
		}else{
			car_price_progressviewHelper = new WaveHelper(car_price_progressview,0);
			car_price_progressviewHelper.start();
		}
	}

	/**
	 * The "vehicleProperty" response decides between a missing-data dialog and the daily price
	 * page. With no car id, nothing is sent.
	 */
	public void getVehicleDetail(){
		String  objId ;
		if (curCarInfo == null) {
			objId = "";
		} else {
			objId = curCarInfo.objId;
		}
		if (!TextUtils.isEmpty(objId)) {
			showProgressHUD("", "vehicleProperty");
			netPost("vehicleProperty", PackagePostData.vehicleProperty(objId), VehiclePropertyBean.class);
		}
	}


	/** 获取资讯*/
	private void getNews() {
		String vspId;
		if (MyApplication.getDefaultCar() == null) {
			vspId = MyApplication.getPref().operatorCorpId;
		} else {
			vspId = MyApplication.getDefaultCar().vspId;
		}
		if ("".equals(vspId)) {
			vspId = MyApplication.getPref().operatorCorpId;
		}

		String authId;
		if (MyApplication.getDefaultCar() != null) {
			authId = MyApplication.getDefaultCar().authId;
		} else {
			authId = MyApplication.getPref().operatorDeptId;
		}
		if ("".equals(authId)) {
			authId = MyApplication.getPref().operatorDeptId;
		}
		String  brandId;
		if (curCarInfo != null) {
			brandId = curCarInfo.brandId;
		} else {
			brandId = "";
		}
		String carObjId;
		if (MyApplication.getDefaultCar() != null) {
			carObjId = MyApplication.getDefaultCar().objId;
		} else {
			carObjId = "";
		}

		String params = PackagePostData.cmsCarouselFigureV1(vspId, authId, brandId,carObjId);
		netPost("cmsHomePage4zt", params, CmsHomePage4ztBean.class);
	}
	/**
	 * One combined request for all home cards. uiSuccess requests each missing section separately.
	 */
	private void firstPageData() {
		String s ;
		if(curCarInfo == null){
			s= "" ;
		}else{
			s= curCarInfo.objId;
		}
		String params = PackagePostData.firstPageData("", mCityName, MyApplication.getPref().userId, s);
		netPost("firstPageData", params, FirstPageDataBean.class);
	}
	private void getWeatherAndWashIndex() {
		String params = PackagePostData.getWeatherAndWashIndex("", mCityName);
		netPost("getWeatherAndWashIndex", params, GetWeatherAndWashIndexBean.class);
	}
	private void getVehicleRest() {
		// A city id is sent only once the city list response has resolved one; otherwise "" is
		// sent.
		String params = PackagePostData.getVehicleRest(TextUtils.isEmpty(currentCityId)?"":currentCityId, mCityName);
		netPost("getVehicleRest", params, GetVehicleRestBean.class);
	}

	private void getLastVehicleExam() {
		String  objId ;
		if (curCarInfo == null) {
			objId = "";
		} else {
			objId = curCarInfo.objId;
		}
		if (!TextUtils.isEmpty(objId)) {
			String params = PackagePostData.getLastVehicleExamV1(objId);
			netPost("getLastVehicleExamV1", params, GetLastVehicleExamV1Bean.class);
		}
	}

	private void getLastVehiclePriceAssess() {
		String  objId ;
		if (curCarInfo == null) {
			objId = "";
		} else {
			objId = curCarInfo.objId;
		}
		if (!TextUtils.isEmpty(objId)) {
			String params = PackagePostData.getLastVehiclePriceAssess(objId);
			netPost("getLastVehiclePriceAssess", params, GetLastVehiclePriceAssessBean.class);
		}
	}

	/**
	 * 获取驾驶行为评分
	 */
	private void getBehaviorScore(){
		String  objId ;
		if (curCarInfo == null) {
			objId = "";
		} else {
			objId = curCarInfo.objId;
		}

		if(!TextUtils.isEmpty(objId)){
			String params = PackagePostData.getVehicleDrivingBehaviorScore(objId, MyApplication.getPref().userId);
			netPost("getVehicleUBIScore", params, GetVehicleDrivingBehaviorScoreBean.class);
		}
	}


	/**
	 * Clears the cached car list and the app-wide default car, and resets the exam score to the
	 * placeholder.
	 */
	private void setPreNoCars() {
		SharedPreferences sharepre = UserPrefenrence.getSharedPreferences(getActivity());
		SharedPreferences.Editor editor = sharepre.edit();
		editor.putString("mycars", "");
		editor.commit();
		mActionBar.showCar(null);
		curCarInfo = null;
		MyApplication.setDefaultCar(null);
		vCarConditionSroce.setText(NODATA);
	}

	/**
	 * The car whose objId matches the saved default is chosen; with no saved default, the first
	 * car is. The loop does not stop early, so with duplicate ids the last match wins. If the
	 * saved id is absent, curCarInfo keeps its previous value and index 0 is stored.
	 */
	public void parseMyCar(AvailableObjListBean bean) {
		ArrayList<CarInfo> list = bean.detail.privateList;
		SharedPreferences sharepre = UserPrefenrence.getSharedPreferences(getActivity());
		SharedPreferences.Editor editor = sharepre.edit();
		if (list != null && list.size() > 0) {
			editor.putString("mycars", OFJsonUtil.getJsonFromObject(bean.detail.privateList));
			editor.commit();
			int carIndex = 0;
			mActionBar.setCarBtnIcon();
			mActionBar.showCar(this);
			mActionBar.setBarCar(this);
			if (TextUtils.isEmpty(mPres.defaultPrivObjId)) {
				curCarInfo = list.get(0);
			} else {// 默认车辆改变,更新信息
				for (int i = 0; i < list.size(); i++) {
					CarInfo info = list.get(i);
					if (mPres.defaultPrivObjId.equals(info.objId)) {
						curCarInfo = info;
						carIndex = i;
					}
				}
			}

			MyApplication.setDefaultCar(curCarInfo);
			editor.putInt("defaultPrivIndex", carIndex);
			editor.commit();
		} else {
			setPreNoCars();
		}

	}
	private LinearLayout	service_shop;

	private RelativeLayout	 HomeTask = null;

	private LinearLayout llPre;

	private LinearLayout llLater;

	private LinearLayout llPolice;
	private LinearLayout llInsurance;

	/**
	 * Responses are routed by threadName, which is the first argument given to netPost.
	 */
	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("firstPageData".equals(msg.threadName)) {
			FirstPageDataBean bean = (FirstPageDataBean) msg.responsebean;
			if (bean.detail.getWeatherAndWashIndex == null) {
				getWeatherAndWashIndex();// 无数据单独走接口
			} else {
				setWeatherValues(bean.detail.getWeatherAndWashIndex);
			}

			if (bean.detail.getVehicleRest == null) {
				getVehicleRest();// 无数据单独走接口
			} else {
				setRectVaules(bean.detail.getVehicleRest);
			}

			if (bean.detail.getLastVehicleExamV1 == null) {
				getLastVehicleExam();// 无数据单独走接口
			} else {
				setConditionValues(bean.detail.getLastVehicleExamV1);
			}

			if (bean.detail.getLastVehiclePriceAssess == null) {
				getLastVehiclePriceAssess();// 无数据单独走接口
			} else {
				setVehiclePriceAssess(bean.detail.getLastVehiclePriceAssess);
			}

			if (bean.detail.getVehicleDrivingBehaviorScore == null) {
				getBehaviorScore();
			} else {
				setHabitScore(bean.detail.getVehicleDrivingBehaviorScore);
			}

		} else if ("getWeatherAndWashIndex".equals(msg.threadName)) {// 天气和洗车指数的值
			GetWeatherAndWashIndexBean bean = (GetWeatherAndWashIndexBean) msg.responsebean;
			setWeatherValues(bean.detail);

		} else if ("getVehicleRest".equals(msg.threadName)) {//限行
			GetVehicleRestBean bean = (GetVehicleRestBean) msg.responsebean;
			setRectVaules(bean.detail);
		} else if ("getLastVehicleExamV1".equals(msg.threadName)) {
			GetLastVehicleExamV1Bean bean = (GetLastVehicleExamV1Bean) msg.responsebean;
			setConditionValues(bean.detail);
		} else if ("cmsHomePage4zt".equals(msg.threadName)) {
			CmsHomePage4ztBean bean = (CmsHomePage4ztBean) msg.responsebean;
			if (currentNewInfoList != null && currentNewInfoList.size() > 0) {
				currentNewInfoList.clear();
			}
			if (bean.detail.dataList != null) {
				if (currentNewInfoList == null) {
					currentNewInfoList = new ArrayList<NewInfo>();
				}
				currentNewInfoList.addAll(bean.detail.dataList);

			}

			initPicture(bean.detail.dataList);
		} else if ("getLastVehiclePriceAssess".equals(msg.threadName)) {
			GetLastVehiclePriceAssessBean getLastVehiclePriceAssessBean = (GetLastVehiclePriceAssessBean) msg.responsebean;
			setVehiclePriceAssess(getLastVehiclePriceAssessBean.detail);
		} else if ("vehicleProperty".equals(msg.threadName)) {
			VehiclePropertyBean vehiclePropertyBean = (VehiclePropertyBean) msg.responsebean;
			if (vehiclePropertyBean != null) {
				BasicProperty basicProperty = vehiclePropertyBean.detail.basicProperty;
				if(basicProperty!=null) {
					// A missing registration time, or a distance that is empty or "0.0", opens a
					// dialog naming what is missing. Only complete data opens the price page.
					if("".equals(basicProperty.registTime)||"".equals(basicProperty.displayDistance)||"0.0".equals(basicProperty.displayDistance)) {
						if("".equals(basicProperty.registTime)) {
							if("".equals(basicProperty.displayDistance)||"0.0".equals(basicProperty.displayDistance)) {
								((MainTabActivity) getActivity()).showSkipDialog(R.string.notice_no_vehicle_registertime_displayDistance, true, basicProperty);
							}else {
								((MainTabActivity) getActivity()).showSkipDialog(R.string.notice_no_vehicle_registertime, true, basicProperty);
							}
						}else {
							if("".equals(basicProperty.displayDistance)||"0.0".equals(basicProperty.displayDistance)){
								((MainTabActivity) getActivity()).showSkipDialog(R.string.notice_no_vehicle_displayDistance, true, basicProperty);
							}
						}
					}else {
						MobclickAgent.onEvent(getActivity(),"eventid_carprice","GoCarPrice");
						Intent intent = new Intent(getActivity(), DailyVehiclePriceActivity.class);
						startActivity(intent);
					}
				}
			}

		} else if ("isSerContactOutOfDate".equals(msg.threadName)) {// 是否到期提醒
			SerContactOutOfDateBean bean = (SerContactOutOfDateBean) msg.responsebean;
			// The renewal dialog is shown only when isOut is "1".
			if ("1".equals(bean.detail.isOut)) {// 到期需要弹出对话框
				getSerContactOutOfDate();
			}
		} else if("getVehicleUBIScore".equals(msg.threadName)) {
			GetVehicleDrivingBehaviorScoreBean bean = (GetVehicleDrivingBehaviorScoreBean) msg.responsebean;
			setDrivingHabitScore(bean);
		}

		if("closeNavigateTask".equals(msg.threadName)){
			SharedPreferences sharepre =NavigatePrefenrence.getSharedPreferences(getActivity());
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

		if ("checkDrivingBehaviorCond".equals(msg.threadName)) {//判断驾驶行为是否达标
			CheckDrivingBehaviorCondBean bean = (CheckDrivingBehaviorCondBean) msg.responsebean;
			if ("1".equals(bean.detail.checkStatus)) {// 正常打开行为分析
				Intent intent = new Intent(getActivity(),CarHabitActivity.class);
				intent.putExtra("url", bean.detail.url);
				startActivity(intent);
			}else {
				// A null checkFlag shows nothing at all.
				if(bean.detail.checkFlag!=null) {
					if("1".equals(bean.detail.checkFlag)) {
						((MainTabActivity)getActivity()).showHabitDialog(bean.detail.checkResult,false);//1:显示Dialog 消息,不去设置
					}else if ("2".equals(bean.detail.checkFlag)) {
						((MainTabActivity)getActivity()).showHabitDialog(bean.detail.checkResult,true); //2:显示Dialog 消息，去设置
					}else {
						showToast(bean.detail.checkResult);
					}
				}
			}
		}

		if ("getPointAndTaskNumber".equals(msg.threadName)) {
			GetPointAndTaskNumberBean beans = (GetPointAndTaskNumberBean) msg.responsebean;
		}
		
		if("getVehServiceUrlConfig".equals(msg.threadName)) {
			GetVehServiceUrlConfigBean bean = (GetVehServiceUrlConfigBean) msg.responsebean;
			if(bean!=null && bean.detail!=null && bean.detail.dataList!=null && bean.detail.dataList.size()>0 && bean.detail.dataList.get(0)!=null){
				String url = bean.detail.dataList.get(0).url;
				Intent intent = new Intent();
				intent.putExtra("url", url);
				intent.putExtra("name", serviceName);
				intent.setClass(getActivity(), ServiceUrlActivity.class);
				startActivity(intent);
			}
		}

		if("cityList".equals(msg.threadName)){
			// The raw city tree is cached under "citylist"/"key" before it is parsed.
			SharedPreferences      sp          =   getActivity().getSharedPreferences("citylist", Context.MODE_PRIVATE);
			SharedPreferences.Editor   ed   =   sp.edit();  
			ed.putString("key", OFJsonUtil.getJsonFromObject(msg.responsebean));
			ed.commit();
			detail = ((CityTreeByCurrentCityBean)msg.responsebean).detail;
			if(detail != null){
				// The support check is requested only when the current city resolves to an id.
				CityInfo cityInfo = getIdFromName(currentCity);
				if(cityInfo!=null&&cityInfo.cityId!=null){
					currentCityId = cityInfo.cityId;
					String param = PackagePostData.isSupportGuiZhouService(cityInfo.cityId);
					netPost("isSupportGuiZhouService", param, IsSupportServiceBean.class);
				}
			}
		}
		
		if("isSupportGuiZhouService".equals(msg.threadName)){
			IsSupportServiceBean beans = (IsSupportServiceBean) msg.responsebean;
			SharedPreferences sharef = InitPrefenrence.getSharedPreferences(getActivity());
			SharedPreferences.Editor editor = sharef.edit();
			// A response without detail leaves both the cached flag and the layout unchanged.
			if(beans!=null&&beans.detail!=null){
				if(beans.detail.isSupportGuiZhouService!=null&&beans.detail.isSupportGuiZhouService.equals("1")) {
					editor.putString("isSupportGuiZhouService", "1");
					editor.commit();
					llLater.setVisibility(View.VISIBLE);
					llPre.setVisibility(View.GONE);
				}else {
					editor.putString("isSupportGuiZhouService", "0");
					editor.commit();
					llLater.setVisibility(View.GONE);
					llPre.setVisibility(View.VISIBLE);
				}
			}

		}
		if("queryHisVehicles".equals(msg.threadName)){
			QueryHisVehiclesBean beans = (QueryHisVehiclesBean) msg.responsebean;
			
			Intent intent = new Intent();
			DetailBean defaultCar = null;
			// The last car with isDefault "1" wins. If none is marked, the first is used. An empty
			// or null list opens the new query page instead.
			if(beans.detail!=null&&beans.detail.size()>0) {
				for(DetailBean carBean : beans.detail) {
					if(carBean.isDefault!=null&&carBean.isDefault.equals("1")) {
						defaultCar = carBean;
					}
				}
				if(defaultCar == null) { //没有默认车,显示第一个
					defaultCar = beans.detail.get(0);
				}
				intent.setClass(getActivity(), TrafficPeccancyHistoryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("carInfo", defaultCar);
				bundle.putString("from", "home");
				intent.putExtras(bundle);
			}else {
				intent.setClass(getActivity(), TrafficPeccancyActivity.class);
				intent.putExtra("traffics_status", 1);
			}
			startActivity(intent);
			
		}
	}

	public void getSerContactOutOfDate() {
		OFAlertDialog dialog = new OFAlertDialog(getActivity());
		dialog.setTitles(R.string.notice);
		dialog.setMessage(R.string.issercontactoutofdate);
		dialog.setPositiveButton(getString(R.string.outofdate_msg1));
		dialog.setNegativeButton(getString(R.string.outofdate_msg2));
		dialog.setPositiveButtonListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PaymentPackageListActivity.class);
				intent.putExtra("vehicleId", MyApplication.getDefaultCar().objId);
				intent.putExtra("lpno", MyApplication.getDefaultCar().lpno);
				startActivity(intent);

			}
		});

		dialog.show();
	}


	/**
	 * Local banners come first: the device-connect banner (only for a non-demo user with a bound
	 * device who is not on its Wi-Fi), then the PK banner when a URL is configured, then the
	 * server list.
	 */
	public void initPicture(ArrayList<NewInfo> list) {
		ArrayList<NewInfo> newList = new ArrayList<NewInfo>();

		if(!"demo".equalsIgnoreCase(mConfig.userName)&&curCarInfo != null && curCarInfo.isBindedRoadlens() && ! RoadLensHomeFragment.isRoadWifi(getActivity())){
			NewInfo newInfo = new NewInfo();
			newInfo.newsId = "0";
			newInfo.infoTitle = getString(R.string.connecting_device);
			newInfo.largeImgUrl = "drawable://"+R.drawable.bg_main_banner_more_street;
			newList.add(newInfo);
		}

		if(!"".equals(MyApplication.getInitPref().PKPicUrl)&&MyApplication.getInitPref().PKPicUrl!=null){
			NewInfo newInfo = new NewInfo();
			newInfo.largeImgUrl = MyApplication.getInitPref().PKPicUrl;
			newInfo.newsId = "1";
			newInfo.infoTitle = getString(R.string.vehicle_pk_text);
			newList.add(newInfo);
		}

		if(list != null){
			newList.addAll(list);
			txt_errorpager.setVisibility(View.GONE);
		}
		mAdapter.setData(newList);
		mAdapter.notifyDataSetChanged();
		// Index 1 is the first real item after padding. With a single item there is no padding,
		// and ViewPager clamps the index.
		mViewPager.setCurrentItem(1, false);
		mPagerIndicator.startPagerTask();
	}

	@Override
	public void uiError(OFNetMessage msg) {
		// News and exam errors are handled here without the base class handling. Every other
		// request falls through to super.uiError.
		if ("cmsHomePage4zt".equals(msg.threadName)) {
			currentNewInfoList.clear();
			initPicture(null);
		}else if ("getLastVehicleExamV1".equals(msg.threadName)) {
			GetLastVehicleExamV1Bean bean = (GetLastVehicleExamV1Bean) msg.responsebean;
			// The error response body is still applied, so the card shows whatever detail came
			// back.
			setConditionValues(bean.detail);
		}
		else {
			if("getVehicleUBIScore".equals(msg.threadName)) {
				GetVehicleDrivingBehaviorScoreBean bean = (GetVehicleDrivingBehaviorScoreBean) msg.responsebean;
				setDrivingHabitScore(bean);
			}
			if("queryHisVehicles".equals(msg.threadName)){
			}
			super.uiError(msg);
		}
	}


	@Override
	public void uiFailure(OFNetMessage msg) {
		super.uiFailure(msg);
		if ("cmsHomePage4zt".equals(msg.threadName)) {
			// On network failure the error text is shown, while the local banners are still built.
			txt_errorpager.setVisibility(View.VISIBLE);
			currentNewInfoList.clear();
			initPicture(null);
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
	}

	@Override
	public void onClick() {

	}

	/**
	 * A non-numeric code returns a transparent color resource. Numbers outside the table get the
	 * "yin" drawable; for example, "3" maps to light rain.
	 */
	public int getWeatherImageNameHL(String s) {
		int imageId = com.tordalia.vhr.R.color.trans;
		try {
			int weatherType = Integer.parseInt(s);
			switch (weatherType) {
			case 0:
				imageId =  R.drawable.cxz_weather_sunny;
				break;
			case 1:
				imageId =  R.drawable.cxz_weather_cloudy; 
				break;
			case 2:
				imageId =  R.drawable.cxz_weather_yin;
				break;
			case 3:
			case 6:
			case 7:
			case 8:
			case 9:
				imageId =  R.drawable.cxz_weather_light_rain;
				break;
			case 4:
				imageId =  R.drawable.cxz_weather_rainstorm;
				break; 
			case 5:
				imageId =  R.drawable.cxz_weather_thunderstorm;
				break;
			case 10:
			case 11:
				imageId =  R.drawable.cxz_weather_moderate_rain;
				break;
			case 12:
				imageId =  R.drawable.cxz_weather_heavy_rain;
				break;
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
				imageId =  R.drawable.cxz_weather_zsnow;
				break;
			case 18:
				imageId =  R.drawable.cxz_weather_yin;
				break;
			case 19:
				imageId =  R.drawable.cxz_weather_snow;
				break;
			case 20:
				imageId =  R.drawable.cxz_weather_snow;
				break;
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
				imageId =  R.drawable.cxz_weather_light_rain;
				break;
			case 26:
			case 27:
			case 28:
				imageId =  R.drawable.cxz_weather_dsnow;
				break;
			default:
				imageId =  R.drawable.cxz_weather_yin;
				break;
			}
		} catch (NumberFormatException e) {

		}
		return imageId;
	}
	

	/**
	 * Rebuilds the carousel from the cached list so the device-connect banner is added or removed.
	 */
	public void onEventMainThread(UpdateBandEvent event) {
		initPicture(currentNewInfoList);
	}
	/**
	 * Stops the wave animations, because their views go away with the view hierarchy.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mSlidingPanel = null;
		if(circle_progressviewHelper!=null){
			circle_progressviewHelper.cancel();
		}
		if(car_price_progressviewHelper!=null){
			car_price_progressviewHelper.cancel();
		}

		if(habit_progressviewHelper!=null){
			habit_progressviewHelper.cancel();
		}
		
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The city picker returns code 1999 with a "city" extra. The service layout is then
		// re-read from the cached support flag.
		if (requestCode == 0 && resultCode == 1999 && data != null) {
			//返回的是当前城市
			setTitles(data.getStringExtra("city"));
			if(InitPrefenrence.getSharedPreferences(getActivity()).getString("isSupportGuiZhouService", "").equals("1")) {
				llLater.setVisibility(View.VISIBLE);
				llPre.setVisibility(View.GONE);
			}else {
				llLater.setVisibility(View.GONE);
				llPre.setVisibility(View.VISIBLE);
			}

		}

		// On return from app settings, the permission is checked again and the scanner opens if it
		// was granted.
		if (requestCode == RC_SETTINGS_CAMERA) {
			rcCamera();
		}
	}
	

	/**
	 * The city tree is requested by the current coordinates. Its handler then resolves the city id
	 * and the service support.
	 */
	private void getCityList() {

		if (! CheckUtil.isStringEmpty(currentCity)) {
			String posLongitude =String.valueOf(LocManager.getInstance().getMyLongitude());
			String posLatitude = String.valueOf(LocManager.getInstance().getMyLatitude());
			String params = PackagePostData.cityTreeByCurrentCity(posLongitude, posLatitude,"");
			netPost("cityList", params, CityTreeByCurrentCityBean.class);
		}
	}
	
	
	/**
	 * 根据城市名查找城市信息
	 */
	public CityInfo getIdFromName(String name){
		// Cities are matched first by the pinyin initial of the name, then by the exact name. This
		// never returns null: when no city matches, the result has a null cityId.
		String firstName = Utils.getPinYinHeadChar(name);
		CityInfo city = new CityInfo();
		if(detail!=null&&detail.letterList!=null&&detail.letterList.size()>0){
			for(ProvinceInfo provinceInfo : detail.letterList){
				if(provinceInfo!=null&&provinceInfo.letter!=null&&firstName.equalsIgnoreCase(provinceInfo.letter)){
					if(provinceInfo.cityList!=null&&provinceInfo.cityList.size()>0){
						for(CityInfo cityInfo : provinceInfo.cityList){
							if(cityInfo!=null&&cityInfo.cityName!=null&&cityInfo.cityName.equals(name)){
								city.cityName = currentCity;
								city.cityId =cityInfo.cityId;
								city.provinceId =cityInfo.provinceId;
								return  city;
							}
						}
					}
				}
			}
			return  city;
		}else {
			return  city;
		}
	}

	
}
