/*
 * Builds the service tab: on creation it requests a banner list and a column list, shows the
 * banners in an auto-advancing pager and the filtered columns in a list, then routes each column
 * tap to another screen. Some taps open a screen at once; others post a network request tagged
 * with a thread name, and uiSuccess matches that name to open the screen once the reply arrives.
 * Values set at tap time (serviceType, mMobileTrafficTitle) are read again in the reply handler,
 * so the reply uses whatever the most recent tap stored. The static carInfoList is shared by every
 * instance of the fragment.
 */
package com.tordalia.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarListAdapter;
import com.tordalia.app.adapter.ServiceAdapter;
import com.tordalia.app.adapter.ServiceMarketPageAdapter;
import com.tordalia.app.bean.CheckDrivingBehaviorCondBean;
import com.tordalia.app.bean.CheckeMobileValidatePassBean;
import com.tordalia.app.bean.CmsInfoBannerListBean;
import com.tordalia.app.bean.DisplayColumnBean;
import com.tordalia.app.bean.MobileTrafficH5UrlBean;
import com.tordalia.app.bean.VehServiceUrlConfigBean;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.countdown.CountDownActivity;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.NetNameID;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.NavigatePrefenrence;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.CarAddActivity;
import com.tordalia.app.ui.activity.CarHabitActivity;
import com.tordalia.app.ui.activity.CarSetHasActivity;
import com.tordalia.app.ui.activity.CarSetNoActivity;
import com.tordalia.app.ui.activity.DailyVehiclePriceActivity;
import com.tordalia.app.ui.activity.DetectionActivity;
import com.tordalia.app.ui.activity.DrivingRoutePlanactivity;
import com.tordalia.app.ui.activity.KeepAccountsActivity;
import com.tordalia.app.ui.activity.MaintainActivity;
import com.tordalia.app.ui.activity.MarketDetailWebActivity;
import com.tordalia.app.ui.activity.MarketingActivity;
import com.tordalia.app.ui.activity.MerchantListActivity;
import com.tordalia.app.ui.activity.MobileApproveActivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.activity.NewServiceListActivity;
import com.tordalia.app.ui.activity.OnlineBooking;
import com.tordalia.app.ui.activity.RenewalCalculationActivity;
import com.tordalia.app.ui.activity.ServiceListActivity;
import com.tordalia.app.ui.activity.ServiceRenewalActivity;
import com.tordalia.app.ui.activity.TrafficPeccancyActivity;
import com.tordalia.app.ui.activity.TrafficPeccancyHistoryActivity;
import com.tordalia.app.ui.activity.VehiclePKActivity;
import com.tordalia.app.ui.activity.shake.ShakeNaviActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.base.CommonWebActivity;
import com.tordalia.app.ui.widget.LoopCirclePageIndicator;
import com.tordalia.app.ui.widget.MyListView;
import com.tordalia.app.utils.StatusBarUtil;
import com.tordalia.client.ui.tab.CarNetMainActivity;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vhr.bean.QueryHisVehiclesBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * service tab
 * 
 */

public class ServiceMarketClassificationFragment extends BaseFragment {

	/**
	 * Banner pager; stays empty until the cmsInfoBannerList reply hands its data to
	 * serviceMarketPageAdapter.
	 */
	private ViewPager viewPager;
	private ServiceMarketPageAdapter serviceMarketPageAdapter;
	private MyListView service_listview;
	private ServiceAdapter serviceAdapter;
	/**
	 * Set from the tapped column's URL suffix and read again in the getVehServiceUrlConfig reply
	 * to pick the list category.
	 */
	private String serviceType;
	private LoopCirclePageIndicator indicator;
	private RelativeLayout title_rl;
	/**
	 * Name of the tapped mobileTraffic item, stored before getMobileTrafficH5Url so the reply can
	 * use it as the web page title.
	 */
	private String mMobileTrafficTitle;
	private ScrollView scrollView;

	/**
	 * Not attached to any view here; it is filled on the carBind reply and passed to
	 * CarSetHasActivity through MyApplication.putToTransfer.
	 */
	public CarListAdapter adapter;
	public static ArrayList<VehicleBean.Vehicle> carInfoList;
	/**
	 * Province id from the host activity's intent; it can be null when the extra is absent, and
	 * initData then sends an empty id instead.
	 */
	private String provinceId;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (activity.getIntent() != null) {
			provinceId = activity.getIntent().getStringExtra("provinceId");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_for_service_market, container, false);

		// initView must run first because it creates serviceAdapter, which setListener registers
		// the click handler on.
		initView(view);
		initData();
		setListener();

		return view;
	}

	/**
	 * The thread name "cmsInfoBannerList" is what routes the reply to the banner branch of
	 * uiSuccess.
	 */
	private void cmsInfoBannerList() {
		String params = PackagePostData.cmsInfoBannerList();
		
		this.showProgressHUD("", "cmsInfoBannerList");
		netPost("cmsInfoBannerList", params, CmsInfoBannerListBean.class);
	}

	private void initView(View view) {
		// The back button finishes the whole host activity, not just this fragment.
		ImageButton actionbar_left_btn = (ImageButton) view.findViewById(com.tordalia.vhr.R.id.actionbar_left_btn);
		actionbar_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		// The spacer view is resized to the status bar height, so the title row is drawn below the
		// status bar.
		View viewBar = view.findViewById(R.id.view_bar);
		android.view.ViewGroup.LayoutParams para = viewBar.getLayoutParams();
		para.height = StatusBarUtil.getStatusBarHeight(getActivity());
		viewBar.setLayoutParams(para);
		
		title_rl = (RelativeLayout) view.findViewById(R.id.title_rl);
		// With the argument from = "main" the title row is hidden; without arguments, from keeps
		// its default "".
		if (getArguments()!=null) {
			from = getArguments().getString("from");
			if ("main".equals(from)) {
				title_rl.setVisibility(View.GONE);
			}
		}
		scrollView=(ScrollView) view.findViewById(com.tordalia.vhr.R.id.scrollView);
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		serviceMarketPageAdapter = new ServiceMarketPageAdapter(getActivity());
		viewPager.setAdapter(serviceMarketPageAdapter);
		// Keeps up to three pages on each side of the current one alive instead of recreating them
		// while swiping.
		viewPager.setOffscreenPageLimit(3);

		indicator = (LoopCirclePageIndicator) view.findViewById(R.id.indicator);
		// The indicator drives the pager's automatic advance, with 4000 ms between pages.
		indicator.setViewPager(viewPager);
		indicator.setDelayTime(4000L);
		service_listview = (MyListView) view.findViewById(R.id.service_listview);
		serviceAdapter = new ServiceAdapter(getActivity());
		service_listview.setAdapter(serviceAdapter);
		adapter = new CarListAdapter(getActivity());
	}

	/**
	 * Sends both startup requests without waiting; each reply is handled on its own in uiSuccess.
	 */
	private void initData() {
		cmsInfoBannerList();
		// Example: an intent with no "provinceId" extra leaves the field null, so the else branch
		// sends an empty id with the current province name.
		if ((provinceId != null) & (!"".equals(provinceId))) {
			displayColumn(LocManager.getInstance().getProvince(), provinceId);
		} else {

			displayColumn(LocManager.getInstance().getProvince(), "");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Auto-advance runs only while the fragment is resumed; onPause stops it, and the banner
		// reply starts it again once data arrives.
		indicator.startPagerTask();

	}

	@Override
	public void onPause() {
		super.onPause();
		indicator.stopPagerTask();
	}

	/**
	 * Time of the last accepted tap on elapsedRealtime, which wall-clock changes do not affect; 0
	 * lets the first tap through.
	 */
	private long mLastClickTime=0;
	private void setListener() {
		// Routes a tap first by columnType, then by data.type: "1" goes to goToService, "2" is
		// parsed from the URL, and "3" opens the URL in a web screen.
		serviceAdapter.setOnGridViewClickListener(new ServiceAdapter.GridViewListener() {

			@Override
			public void onGridViewOnClick(DisplayColumnBean.ColumnData data, String columnType) {
				// ignore clicks within one second of the previous one
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {  
		            return;  
		        }  
		        mLastClickTime = SystemClock.elapsedRealtime();  
		        
				// columnType "0" opens the merchant list and passes the column's id and name.
				if ("0".equals(columnType)) {
					addaddFunctionClicks("3", "", data.name);
					Intent intent = new Intent(getActivity(), MerchantListActivity.class);
					MobclickAgent.onEvent(getActivity(), "eventid_aroundservice");
					intent.putExtra("id", data.id);
					intent.putExtra("name", data.name);
					startActivity(intent);
				} else {

					if ("1".equals(data.type)) {
						goToService(data);

					} else if ("2".equals(data.type)) {
						// The category is the text after the first "=", e.g.
						// "...findBusinessList?category=3" gives "3" and the extra 3; for "7" no
						// category extra is added. Any other suffix must parse as an integer.
						if (data.url.contains("findBusinessList")) {
							String category = data.url.substring(data.url.indexOf("=") + 1);
							Intent defineintent = new Intent(getActivity(), ServiceListActivity.class);
							if (!category.equals("7")) {
								defineintent.putExtra("category", Integer.parseInt(category));
							}
							defineintent.putExtra("titleName", data.name);
							startActivity(defineintent);
						}
						// Same suffix rule: "...getVehServiceUrlConfig?type=5" stores "5" in
						// serviceType, which must also parse as an integer for the request.
						if (data.url.contains("getVehServiceUrlConfig")) {
							serviceType = data.url.substring(data.url.indexOf("=") + 1);

							// Type "5" is refused for the demo account and, when the stored pass
							// is 0, replaced by a dialog offering phone verification; both cases
							// return before any request is sent.
							if ("5".equals(serviceType)) {
								if("demo".equalsIgnoreCase(MyApplication.getPref().username)){
								    Toast.makeText(getActivity(), getResources().getString(R.string.account_is_trial), Toast.LENGTH_SHORT).show();
								    return;
								}
								if(MyApplication.getPref().pass==0){
									final OFAlertDialog dialog = new OFAlertDialog(getActivity());
									dialog.setTitles(R.string.notice);
									dialog.setMessage(getString(R.string.confirm_phone_number));
									dialog.setPositiveButton(R.string.go_to, new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											startActivity(new Intent(getActivity(),MobileApproveActivity.class));
										}
									});
									dialog.setNegativeButton(com.tordalia.vhr.R.string.cancel, new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											if(dialog.isShowing()){
												dialog.dismiss();
											}
										}
									});
									if(!dialog.isShowing()){
										dialog.show();
									}
									return;
								}
								// Only reached when the account passed both checks above; the
								// analytics event is logged just before the request.
								MobclickAgent.onEvent(getActivity(), "eventid_shakenavi", "eventid_fuel");
							}else if("2".equals(serviceType)){
								MobclickAgent.onEvent(getActivity(), "eventid_shakenavi", "eventid_vehicle");
							}else if("4".equals(serviceType)){
								MobclickAgent.onEvent(getActivity(), "eventid_shakenavi", "eventid_vmoney");
							}
							// This local shadows the field, so the request uses the province id
							// from stored preferences, not the intent extra.
							String provinceId = MyApplication.getPref().provinceId;
							// Always asks for page 1; the tapped item travels with the request and
							// comes back as msg.object, so the reply knows the title.
							getVehServiceUrlConfig(provinceId, Integer.parseInt(serviceType), 1, data);
						}
					} else if ("3".equals(data.type)) {
						Intent intent = new Intent(getActivity(), MarketDetailWebActivity.class);
						intent.putExtra("url", data.url);
						intent.putExtra("name", data.name);
						startActivity(intent);
					}
				}
			}

		});
	}

	/**
	 * The reply, tagged "displayColumnService", is filtered and shown by uiSuccess.
	 */
	private void displayColumn(String provinceName, String provinceId) {
		String params = PackagePostData.displayColumnService(provinceName, provinceId);
		showProgressHUD("", "displayColumnService");
		netPost("displayColumnService", params, DisplayColumnBean.class);
	}

	

	/**
	 * Sends the vehicle-list request with 0 and no progress indicator; the reply is handled by the
	 * "carBind" branch.
	 */
	public void requestInfoData() {
		String param = PackagePostData.getGrantedVehicleList(0);
		netPost("carBind", param, VehicleBean.class);

	}

	/**
	 * Shows a progress indicator tagged with the thread name, then attaches item so the reply can
	 * read its name.
	 */
	public void getVehServiceUrlConfig(String provinceId, int category, int page, DisplayColumnBean.ColumnData item) {
		showProgressHUD("getVehServiceUrlConfig");

		String params = PackagePostData.getVehServiceUrlConfig(category, provinceId, page);
		netPost("getVehServiceUrlConfig", params, VehServiceUrlConfigBean.class, item);

	}
	
	public void getMobileTrafficH5Url() {
		String param = PackagePostData.getMobileTrafficH5Url();
		netPost(NetNameID.getMobileTrafficH5Url, param, MobileTrafficH5UrlBean.class);
	}
	
	/**
	 * Uses the default car's objId; with no default car or an empty id nothing is sent and the
	 * user sees no message.
	 */
	public void getVehicleDetail() {
		String objId = "";

		if (MyApplication.getDefaultCar() == null) {
			objId = "";
		} else {
			objId = MyApplication.getDefaultCar().objId;
		}

		if (!TextUtils.isEmpty(objId)) {
			showProgressHUD("", "vehicleProperty");
			netPost("vehicleProperty", PackagePostData.vehicleProperty(objId), VehiclePropertyBean.class);
		}

	}

	/**
	 * Dispatches on msg.threadName, the tag given to netPost; the else-if chain runs only the
	 * first branch whose name matches.
	 */
	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("cmsInfoBannerList".equals(msg.threadName)) {
			CmsInfoBannerListBean bean = (CmsInfoBannerListBean) msg.responsebean;
			// A null banner list leaves the pager as it was; otherwise it jumps, without
			// animation, to position 1 and restarts auto-advance.
			if (bean.detail.dataList != null) {
				
				serviceMarketPageAdapter.setData(bean.detail.dataList);
				viewPager.setCurrentItem(1, false);
				indicator.startPagerTask();
			}
		} else if ("displayColumnService".equals(msg.threadName)) {
			DisplayColumnBean bean = (DisplayColumnBean) msg.responsebean;
			// Only columns whose columnType is "1" are shown; all others are dropped, and a null
			// list leaves the adapter unchanged.
			List<DisplayColumnBean.DataList> filterData = new ArrayList<DisplayColumnBean.DataList>();
			if (bean.detail.dataList != null) {
				for (DisplayColumnBean.DataList data : bean.detail.dataList) {
					if ("1".equals(data.columnType)) {
						filterData.add(data);
					}
				}
				serviceAdapter.setData(filterData);
				serviceAdapter.notifyDataSetChanged();
			}
		} else if ("carBind".equals(msg.threadName)) {
			VehicleBean vehicleBean = (VehicleBean) msg.responsebean;
			if (vehicleBean != null) {
				if (vehicleBean.detail.vehicleList != null) {
					// A null vehicle list keeps whatever carInfoList already held; an empty one
					// replaces it. The field is static, so that list is shared by every instance
					// of this fragment.
					carInfoList = vehicleBean.detail.vehicleList;
				}
			}
			// Ensures the adapter gets a non-null list even when neither this reply nor an earlier
			// one supplied one.
			if (carInfoList == null) {
				carInfoList = new ArrayList<VehicleBean.Vehicle>();
			}
			adapter.setDataSource(carInfoList);
			adapter.notifyDataSetChanged();
			Intent intent =null;
			// Exactly one vehicle: if its isbind is "0", a toast is shown and nothing opens;
			// otherwise CarSetHasActivity gets the car and adapter. Zero or several vehicles, e.g.
			// an empty list, open ServiceRenewalActivity.
			if (carInfoList != null && carInfoList.size() == 1) {
				String isbind=carInfoList.get(0).isbind;
				if (isbind.equals("0")) {
					Toast.makeText(getActivity(), R.string.sffa_isbind_toast_msg, Toast.LENGTH_SHORT).show();
					return;
				}
				intent = new Intent(getActivity(), CarSetHasActivity.class);
				MyApplication.putToTransfer("carInfo", adapter.getItem(0));
				MyApplication.putToTransfer("carAdapter", adapter);
			}else{
				intent = new Intent(getActivity(), ServiceRenewalActivity.class);
			}
			startActivity(intent);
		} else if ("vehicleProperty".equals(msg.threadName)) {
			VehiclePropertyBean vehiclePropertyBean = (VehiclePropertyBean) msg.responsebean;
			Intent intent;
			if(vehiclePropertyBean != null && vehiclePropertyBean.detail.basicProperty != null){
				// The price screen needs a non-empty registTime and a displayDistance that is
				// neither "" nor "0.0"; otherwise a toast names what is missing, e.g. registTime
				// "" with distance "0.0" gives the combined message.
				if (!"".equals(vehiclePropertyBean.detail.basicProperty.registTime) && !"".equals(vehiclePropertyBean.detail.basicProperty.displayDistance) && !"0.0".equals(vehiclePropertyBean.detail.basicProperty.displayDistance)) {
					MobclickAgent.onEvent(getActivity(), "eventid_carprice", "GoCarPrice");
					intent = new Intent(getActivity(), DailyVehiclePriceActivity.class);
					startActivity(intent);
					
				}else{
					if ("".equals(vehiclePropertyBean.detail.basicProperty.registTime)) {
						if ("".equals(vehiclePropertyBean.detail.basicProperty.displayDistance) || "0.0".equals(vehiclePropertyBean.detail.basicProperty.displayDistance)) {
							showToast(getString(R.string.notice_no_vehicle_registertime_displayDistance));
						}else{
							showToast(getString(R.string.notice_no_vehicle_registertime));	
						}
					}else{
						if ("".equals(vehiclePropertyBean.detail.basicProperty.displayDistance) || "0.0".equals(vehiclePropertyBean.detail.basicProperty.displayDistance)) {
							if ("".equals(vehiclePropertyBean.detail.basicProperty.registTime)) {
								showToast(getString(R.string.notice_no_vehicle_registertime_displayDistance));
							}else{
								showToast(getString(R.string.notice_no_vehicle_displayDistance));
							}
						}
					}
				}
			}
		} else if ("getVehServiceUrlConfig".equals(msg.threadName)) {
			VehServiceUrlConfigBean bean = (VehServiceUrlConfigBean) msg.responsebean;
			// multiType "1" opens the first configured URL in a web screen; any other value opens
			// the list screen, using the category stored in serviceType at tap time.
			String multiType = bean.detail.multiType;
			DisplayColumnBean.ColumnData item = (DisplayColumnBean.ColumnData) msg.object;
			List<VehServiceUrlConfigBean.VehServiceUrlConfigInfo> list = bean.detail.dataList;
			if (list != null) {
				if ("1".equals(multiType)) {
					String url = list.get(0).url;
					Intent intent = new Intent(getActivity(), CommonWebActivity.class);
					intent.putExtra("title", item.name);
					intent.putExtra("url", url);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), NewServiceListActivity.class);
					intent.putExtra("category", Integer.parseInt(serviceType));
					intent.putExtra("titleName", item.name);
					startActivity(intent);
				}
			}

		} else if ("closeNavigateTaskGroup".equals(msg.threadName)) {
			// Clears every stored trip field in the navigation preferences; commit writes them
			// before it returns.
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
		}else if ("queryHisVehicles".equals(msg.threadName)) {
			QueryHisVehiclesBean beans = (QueryHisVehiclesBean)msg.responsebean;

			Intent intent = new Intent();
			QueryHisVehiclesBean.DetailBean carBean = null;
			// The loop does not stop early, so if several entries have isDefault "1" the last one
			// is used; if none does, the first entry is used.
			if (beans.detail != null && beans.detail.size() > 0) {
				for (QueryHisVehiclesBean.DetailBean cBean : beans.detail) {
					if (cBean.isDefault != null && cBean.isDefault.equals("1")) {
						carBean = cBean;
					}
				}
				if (carBean == null) {
					carBean = beans.detail.get(0);
				}
				intent.setClass(getActivity(), TrafficPeccancyHistoryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("carInfo", carBean);
				bundle.putString("from", "home");
				intent.putExtras(bundle);
			}else{
				// An empty or null history opens the plain violation screen with status 1 instead
				// of the history screen.
				intent.setClass(getActivity(), TrafficPeccancyActivity.class);
				intent.putExtra("traffics_status", 1);
			}
			startActivity(intent);
		} else if ("checkDrivingBehaviorCond".equals(msg.threadName)) {
			CheckDrivingBehaviorCondBean bean = (CheckDrivingBehaviorCondBean) msg.responsebean;
			// checkStatus "1" opens the web page; otherwise checkFlag "1" offers adding a car, "2"
			// offers the car setup screen, any other value shows checkResult as a toast, and a
			// null flag does nothing.
			if(!"1".equals(bean.detail.checkStatus)){
				if(bean.detail.checkFlag!=null){
				if("1".equals(bean.detail.checkFlag)){
					showHabitDialog(bean.detail.checkResult,false);
				}else if("2".equals(bean.detail.checkFlag)){
					showHabitDialog(bean.detail.checkResult,true);
				}else{
					showToast(bean.detail.checkResult);
				}
			}}else{
				// 进入web
				Intent intent = new Intent(getActivity(), CarHabitActivity.class);
				intent.putExtra("url", bean.detail.url);
				startActivity(intent);
			}
		}else if("checkeMobileValidatePass".equals(msg.threadName)){
			CheckeMobileValidatePassBean bean = (CheckeMobileValidatePassBean)msg.responsebean;
			// Keeps the returned pass both in the field and in the user preferences under "pass".
			Pass = bean.detail.pass;
			SharedPreferences sharef = UserPrefenrence.getSharedPreferences(getActivity());
			SharedPreferences.Editor edito = sharef.edit();
			edito.putInt("pass", bean.detail.pass);
			edito.commit();
		} else if ("vehicleProperty".equals(msg.threadName)) {
			VehiclePropertyBean vehiclePropertyBean = (VehiclePropertyBean) msg.responsebean;
			Intent intent;
			if(vehiclePropertyBean != null && vehiclePropertyBean.detail.basicProperty != null){
				if (!"".equals(vehiclePropertyBean.detail.basicProperty.registTime) && !"".equals(vehiclePropertyBean.detail.basicProperty.displayDistance) && !"0.0".equals(vehiclePropertyBean.detail.basicProperty.displayDistance)) {
					MobclickAgent.onEvent(getActivity(), "eventid_carprice", "GoCarPrice");
					intent = new Intent(getActivity(), DailyVehiclePriceActivity.class);
					startActivity(intent);
					
				}else{
					if ("".equals(vehiclePropertyBean.detail.basicProperty.registTime)) {
						if ("".equals(vehiclePropertyBean.detail.basicProperty.displayDistance) || "0.0".equals(vehiclePropertyBean.detail.basicProperty.displayDistance)) {
							showToast(getString(R.string.notice_no_vehicle_registertime_displayDistance));
						}else{
							showToast(getString(R.string.notice_no_vehicle_registertime));	
						}
					}else{
						if ("".equals(vehiclePropertyBean.detail.basicProperty.displayDistance) || "0.0".equals(vehiclePropertyBean.detail.basicProperty.displayDistance)) {
							if ("".equals(vehiclePropertyBean.detail.basicProperty.registTime)) {
								showToast(getString(R.string.notice_no_vehicle_registertime_displayDistance));
							}else{
								showToast(getString(R.string.notice_no_vehicle_displayDistance));
							}
						}
					}
				}
			}
		} else if (NetNameID.getMobileTrafficH5Url.equals(msg.threadName)) {
			MobileTrafficH5UrlBean mobileTrafficH5UrlBean = (MobileTrafficH5UrlBean) msg.responsebean;
			// Opens the traffic web page with the title stored at tap time and the returned
			// redirect URL; a missing detail does nothing.
			if (mobileTrafficH5UrlBean != null && mobileTrafficH5UrlBean.detail != null) {
				String url = mobileTrafficH5UrlBean.detail.mobileTrafficH5Url;
				Intent intent = new Intent(getActivity(), CommonWebActivity.class);
				intent.putExtra("title", mMobileTrafficTitle);
				intent.putExtra("url", url);
				intent.putExtra("redirectUrl", mobileTrafficH5UrlBean.detail.redirectUrl);
				startActivity(intent);
				
			}
		}
	}
	/**
	 * Holds -1 until a checkeMobileValidatePass reply arrives.
	 */
	private int Pass = -1;
	/**
	 * Set from the "from" argument in initView; "main" hides the title row.
	 */
	private String from = "";

	@Override
	public void uiError(OFNetMessage msg) {
		super.uiError(msg);
	}
	
	/**
	 * Matches the column URL exactly; a URL that matches no case does nothing.
	 */
	private void goToService(DisplayColumnBean.ColumnData item){
		switch (item.url) {
		// The demo account gets a toast instead of the history request, but the analytics event is
		// logged either way.
		case "dina://Violation":
			// 违章
			if(!"demo".equalsIgnoreCase(MyApplication.getPref().username)){
				String params = PackagePostData.queryHisVehicles();
				netPost("queryHisVehicles", params , QueryHisVehiclesBean.class);
			}else{
				Toast.makeText(getActivity(), R.string.show_car_register_carnet, Toast.LENGTH_SHORT).show();
			}
			
			MobclickAgent.onEvent(getActivity(), "eventid_violation");
			break;
		// Requires a non-empty privateCars preference, a bound default car and an exam result type
		// of "1" before opening the detection screen with the stored score.
		case "dina://VehicleExam":
			// 车况检测
			if ((MyApplication.getPref().privateCars != null) && (!"".equals(MyApplication.getPref().privateCars))) {
				if (!MyApplication.getDefaultCar().isBinded()) {
					Toast.makeText(getActivity(), R.string.condition_index_notice_no_bind_vehicle, Toast.LENGTH_SHORT).show();

				} else if("1".equals(MyApplication.getPref().task_examResultType)){
					// 进入车况检测
					Intent intent = new Intent(getActivity(), DetectionActivity.class);
					intent.putExtra("scoreValue", MyApplication.getPref().task_examScore);
					startActivity(intent);
				}else{
					Toast.makeText(getActivity(), R.string.no_vehicle_data, Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(getActivity(), R.string.has_not_add_car, Toast.LENGTH_SHORT).show();
			}
			break;
		// An empty objId is sent when there is no default car; the reply decides between the web
		// page and a dialog.
		case "dina://DrivingBehavior":
		//  车主习惯养成计划
			String objId = "";
			if (MyApplication.getDefaultCar() != null) {
				objId = MyApplication.getDefaultCar().objId;
			}
			String params = PackagePostData.checkDrivingBehaviorCond(MyApplication.getPref().userId, objId);
			this.showProgressHUD("", "checkDrivingBehaviorCond");
			netPost("checkDrivingBehaviorCond", params, CheckDrivingBehaviorCondBean.class);
			break;
		// Without a stored task and group id the fresh navigation screen opens; with a trip the
		// start time decides what opens next.
		case "dina://ShakeNavigation":
			// 摇车导航
			String taskId = MyApplication.getNavPref().taskId;
			String groupId = MyApplication.getNavPref().groupId;
			if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(groupId)){
				// 没有行程
				Intent intent = new Intent(getActivity(), ShakeNaviActivity.class);
					startActivity(intent);
			} else {
				if (!"".equals(MyApplication.getNavPref().startTime) && MyApplication.getNavPref().startTime != null) {
					// The start time is stored as milliseconds text and must parse as a long.
					long tasktime = Long.parseLong(MyApplication.getNavPref().startTime);
					long nowtime = System.currentTimeMillis();

					// 1000 * 3600 * 4 = 14,400,000 ms, i.e. four hours. Example: a trip started
					// five hours ago is closed on the server and a fresh navigation screen opens;
					// a start time of 0 never counts as expired.
					if ((nowtime - tasktime > (1000 * 3600 * 4)) && (tasktime != 0)) {
						// 关闭行程
						String params2 = PackagePostData.closeNavigateTaskGroup(groupId,MyApplication.getPref().userId , "0", "");
						netPost("closeNavigateTaskGroup", params2, OFBaseBean.class);
						Intent intent = new Intent(getActivity(), ShakeNaviActivity.class);
						startActivity(intent);
					} else {
						// 进入详细路线
						Intent intent = new Intent(getActivity(), DrivingRoutePlanactivity.class);
						startActivity(intent);
					}
				}
			}
			// Logged for every ShakeNavigation tap, including the case with a trip but an empty
			// start time, where no screen opens.
			MobclickAgent.onEvent(getActivity(), "eventid_shakenavi", "GoShakeNavi");
			break;
		case "dina://Interacting":
			// The demo account gets a dialog leading to the login screen instead of the
			// interconnect screen.
			if(!"demo".equalsIgnoreCase(MyApplication.getPref().username)){
				// 车机互联
				Intent intent = new Intent(getActivity(), CarNetMainActivity.class);
				startActivity(intent);
			}else{
				showDemoDialog(getString(R.string.show_register_carnet));
			}
			
			break;
		case "dina://CmsActivity":
			// 营销活动
			Intent MarketIntent = new Intent(getActivity(), MarketingActivity.class);
			startActivity(MarketIntent);
			MobclickAgent.onEvent(getActivity().getApplicationContext(), "eventid_cmsactivity");
			break;
		case "dina://OnlineBooking":
			// 在线预约保养
			// 判断当前车辆
			if (MyApplication.getDefaultCar() != null) {
				Intent intent2 = new Intent(getActivity(), OnlineBooking.class);
				startActivity(intent2);
				MobclickAgent.onEvent(getActivity().getApplicationContext(), "eventid_pois", getString(R.string.online_booking));
			} else {
				Toast.makeText(getActivity(), R.string.nosupportorder, Toast.LENGTH_SHORT).show();
			}
			
			break;
		case "dina://StopCounting":
			// 计时收费
			Intent CountDownIntent = new Intent(getActivity(), CountDownActivity.class);
			startActivity(CountDownIntent);
			MobclickAgent.onEvent(getActivity().getApplicationContext(), "eventid_stopcounting");
			break;
		case "dina://RenewCalculating":
			// 续费计算器
			Intent RenewalCalculationIntent = new Intent(getActivity(), RenewalCalculationActivity.class);
			startActivity(RenewalCalculationIntent);
			MobclickAgent.onEvent(getActivity().getApplicationContext(), "eventid_renewcalculating");
			break;
		case "dina://VehicleMaintain":
			// 车辆保养
			Intent MaintainIntent = new Intent(getActivity(), MaintainActivity.class);
			startActivity(MaintainIntent);
			MobclickAgent.onEvent(getActivity().getApplicationContext(), "eventid_vehiclemaintain");
			break;
		case "dina://DailyPrice":
			// 每日车价
			if ((MyApplication.getPref().privateCars != null) && (!"".equals(MyApplication.getPref().privateCars))) {
				getVehicleDetail();
				MobclickAgent.onEvent(getActivity().getApplicationContext(), "eventid_fordriving");
			} else {
				Toast.makeText(getActivity(), R.string.has_not_add_car, Toast.LENGTH_SHORT).show();
			}
			break;
		case "dina://VehiclePK":
			// 车型PK
			if ((MyApplication.getPref().privateCars != null) && (!"".equals(MyApplication.getPref().privateCars))) {
				// Model comparison needs both a car in privateCars and a bound default car, just
				// as the vehicle exam does.
				if (!MyApplication.getDefaultCar().isBinded()) {
					Toast.makeText(getActivity(), R.string.condition_index_notice_no_bind_vehicle, Toast.LENGTH_SHORT).show();

				} else {
					Intent intent = new Intent(getActivity(), VehiclePKActivity.class);
					startActivity(intent);
				}

			} else {
				Toast.makeText(getActivity(), R.string.has_not_add_car, Toast.LENGTH_SHORT).show();
			}
			break;
		case "dina://ForDriving":
			// 代驾
			Intent CommonWebIntent = new Intent(getActivity(), CommonWebActivity.class);
			CommonWebIntent.putExtra("title", getString(R.string.poi_daijia));
			double geoLng = LocManager.getInstance().getMyLongitude();
			double geoLat = LocManager.getInstance().getMyLatitude();
			// daijia_url receives latitude first and longitude second, so its format placeholders
			// must follow that order.
			CommonWebIntent.putExtra("url", String.format(MyApplication.daijia_url, geoLat, geoLng));
			startActivity(CommonWebIntent);
			break;
		case "dina://VehicleAccount":
			// Without a default car the method returns at once, so neither the screen nor the
			// analytics event happens.
			if (MyApplication.getDefaultCar() == null) {
				Toast.makeText(getActivity(), R.string.sffa_toast_msg, Toast.LENGTH_SHORT).show();
				return;
			}
			Intent KeepAccountsIntent = new Intent(getActivity(), KeepAccountsActivity.class);
			startActivity(KeepAccountsIntent);
			MobclickAgent.onEvent(getActivity().getApplicationContext(), "eventid_vehicleaccount");
			break;
		case "dina://ServiceRenew":
			// 办理
			if (MyApplication.getDefaultCar() == null) {
				Toast.makeText(getActivity(), R.string.sffa_toast_msg, Toast.LENGTH_SHORT).show();
				return;
			}
			requestInfoData();
			MobclickAgent.onEvent(getActivity().getApplicationContext(), "eventid_servicerenew");
			break;
		case "dina://mobileTraffic":
			// The title must be stored before the request, because the reply reads it from the
			// field.
			mMobileTrafficTitle =item.name;
			getMobileTrafficH5Url();
			break;
		}
		
	}
	/**
	 * Confirming the dialog opens the login screen and finishes the host activity.
	 */
	private void showDemoDialog(String message){
		OFAlertDialog dialog = new OFAlertDialog(getActivity());
		dialog.setTitles(R.string.notice);
		dialog.setMessage(message);
		dialog.setPositiveButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), NewLoginActivity.class);
				startActivity(intent);
				getActivity().finish();
			}
		});
		dialog.show();
	}

	/**
	 * Does nothing when called.
	 */
	public void setTop() {
	}
	
	
	
	/**
	 * addcar false always opens the add-car screen; addcar true copies the default car's objId,
	 * bind flag, lpno and idName into a new Vehicle for CarSetNoActivity, or opens the add-car
	 * screen when there is no default car.
	 */
	public void showHabitDialog(String message,final boolean addcar) {
		OFAlertDialog dialog = new OFAlertDialog(getActivity());
		dialog.setTitles(R.string.notice);
		dialog.setMessage(message);
		dialog.setPositiveButton(R.string.go_to, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 进入添加车辆
				if(!addcar){
					startActivity(new Intent(getActivity(), CarAddActivity.class));
				}else{
					Intent intent = new Intent(getActivity(), CarSetNoActivity.class);
					VehicleBean.Vehicle vehicle = new VehicleBean.Vehicle();
					if (MyApplication.getDefaultCar() == null) {
						startActivity(new Intent(getActivity(), CarAddActivity.class));
					}else{
						CarInfo carinfo = MyApplication.getDefaultCar();
						vehicle.objId = carinfo.objId;
						// isBind is turned into text with String.valueOf because the Vehicle field
						// holds a string.
						vehicle.isbind = String.valueOf(carinfo.isBind);
						vehicle.lpno = carinfo.lpno;
						vehicle.idName = carinfo.idName;
						MyApplication.putToTransfer("carInfo",vehicle);
						startActivity(intent);
					}
				}
			}
		});
		dialog.show();
	}
}
