/*
 * Shows a car-service screen with two grids. One grid lists nearby-service categories fetched from
 * the server by getGoodsTypeList. The other lists the column entries passed in through the
 * "toolBar" intent extra. Taps on either grid go through one shared one-second debounce. A tap
 * then opens a screen directly, or sends a netPost whose reply comes back in uiSuccess, where the
 * thread name passed to netPost picks the branch. goToService maps fixed link strings to screens.
 * Some values saved by earlier steps are read by later ones: category ids from the category reply,
 * the service type from the toolbar scan, and serviceType from the last tap.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarListAdapter;
import com.tordalia.app.bean.CheckDrivingBehaviorCondBean;
import com.tordalia.app.bean.CheckeMobileValidatePassBean;
import com.tordalia.app.bean.DynamicDisplayColumnBean;
import com.tordalia.app.bean.DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean;
import com.tordalia.app.bean.GetGoodsTypeListBean;
import com.tordalia.app.bean.GetGoodsTypeListBean.Type;
import com.tordalia.app.bean.VehServiceUrlConfigBean;
import com.tordalia.app.bean.VehServiceUrlConfigBean.VehServiceUrlConfigInfo;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.bean.VehicleBean.Vehicle;
import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.countdown.CountDownActivity;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.NavigatePrefenrence;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.shake.ShakeNaviActivity;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.base.CommonWebActivity;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.client.ui.tab.CarNetMainActivity;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.vhr.bean.QueryHisVehiclesBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CarServiceActivity extends BaseActivtiy {
	/**
	 * Static, so both grid adapters and every instance of this screen share one loader and one set
	 * of display options.
	 */
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	protected static DisplayImageOptions options = ImageLoaderFactory.getImageOptions(R.drawable.default_pic, R.drawable.default_pic);
	/**
	 * Holds the categories from the latest getGoodsTypeList reply. It is cleared and refilled on
	 * each reply, and adapter1 is given this same list object.
	 */
	private List<Type> typeList = new ArrayList<Type>();
	private SurroundGridViewAdapter adapter1;
	private GridView gridView;
	private GridView gridView2;
	ChatConfiguration mConfig;
	private TextView surround_service_tip;
	private TextView common_service_tip;
	private String serviceType;
	public RelativeLayout no_data;
	public static ArrayList<VehicleBean.Vehicle> carInfoList;
	public CarListAdapter adapter;
	/**
	 * The toolbar columns from the intent. It stays an empty list when the extra is absent, and
	 * uiSuccess reads it later to decide whether to show no_data.
	 */
	List<ColumnDataBean> data2 = new ArrayList<DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean>();
	private int Pass = -1;
	/**
	 * Shared by both grid listeners, so a tap on one grid also blocks taps on the other for one
	 * second.
	 */
	private long mLastClickTime = 0;
	/**
	 * Filled from the category reply and from the toolbar scan, then forwarded as extras to the
	 * WeiXiaoBao screen. Each stays null if no matching entry was found or if the reply has not
	 * arrived yet.
	 */
	private String maintainId, maintainName, carId, carName, itemServiceType, itemServiceName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_service);
		setTitles(R.string.car_service);
		mConfig = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(this));
		adapter = new CarListAdapter(this);
		
		// For each column whose link contains getVehServiceUrlConfig, the text after the first '='
		// is taken as the service type. For example, a link ending in "=5" gives "5". If the link
		// has no '=', indexOf returns -1 and the whole link is kept. When several columns give
		// "5", the last one wins.
		if (getIntent() != null && getIntent().getSerializableExtra("toolBar") != null) {
			data2 = (List<ColumnDataBean>) getIntent().getSerializableExtra("toolBar");
			for (ColumnDataBean columnDataBean : data2) {
				if (columnDataBean.linkUrl.contains("getVehServiceUrlConfig")) {
					String serviceType = columnDataBean.linkUrl.substring(columnDataBean.linkUrl.indexOf("=") + 1);
					if ("5".equals(serviceType)) {
						itemServiceType = serviceType;
						itemServiceName = columnDataBean.name;
					}
				}
			}
		}

		no_data = (RelativeLayout) findViewById(R.id.no_data);
		surround_service_tip = (TextView) findViewById(R.id.surround_service_tip);
		common_service_tip = (TextView) findViewById(R.id.common_service_tip);
		gridView = (GridView) findViewById(R.id.gv_surround_service);
		adapter1 = new SurroundGridViewAdapter();
		gridView.setAdapter(adapter1);
		// Opens the merchant list for the tapped category, passing its id and name.
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps less than 1000 ms after the last accepted tap are dropped. The time is
				// updated only when a tap is accepted, so a steady stream of quick taps lets one
				// through about once a second.
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
					return;
				} else {
					mLastClickTime = SystemClock.elapsedRealtime();
				}
				Type item = (Type) parent.getAdapter().getItem(position);
				addaddFunctionClicks("3", "", item.name);
				Intent intent = new Intent(CarServiceActivity.this, MerchantListActivity.class);
				MobclickAgent.onEvent(CarServiceActivity.this, "eventid_aroundservice");
				intent.putExtra("id", item.id);
				intent.putExtra("name", item.name);
				startActivity(intent);
			}
		});

		gridView2 = (GridView) findViewById(R.id.gv_common_service);
		MyGridViewAdapter adapter = new MyGridViewAdapter();
		gridView2.setAdapter(adapter);
		// The adapter keeps a reference to data2, not a copy.
		adapter.setData(data2);
		// Only this grid's header and the grid itself are hidden here. no_data is decided in
		// uiSuccess, once it is known whether the categories are empty too.
		if (data2 == null || data2.size() == 0) {
			common_service_tip.setVisibility(View.GONE);
			gridView2.setVisibility(View.GONE);
		} else {
			gridView2.setVisibility(View.VISIBLE);
			common_service_tip.setVisibility(View.VISIBLE);
		}

		gridView2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
					return;
				} else {
					mLastClickTime = SystemClock.elapsedRealtime();
				}
				ColumnDataBean item = (ColumnDataBean) parent.getAdapter().getItem(position);
				addaddFunctionClicks("3", "", item.name);
				// moduleType picks the route. "1" sends the link to goToService. "2" parses a
				// parameter out of the link. "3" opens the link in a web screen.
				if ("1".equals(item.moduleType)) {
					goToService(item.linkUrl);
				} else if ("2".equals(item.moduleType)) {
					// The text after the first '=' must be an integer. Otherwise Integer.parseInt
					// throws NumberFormatException.
					if (item.linkUrl.contains("findBusinessList")) {
						String category = item.linkUrl.substring(item.linkUrl.indexOf("=") + 1);
						Intent intent = new Intent(CarServiceActivity.this, ServiceListActivity.class);
						intent.putExtra("category", Integer.parseInt(category));
						intent.putExtra("titleName", item.name);
						startActivity(intent);
					}
					if (item.linkUrl.contains("getVehServiceUrlConfig")) {
						// Stored in a field because the getVehServiceUrlConfig branch of uiSuccess
						// reads it to build the category extra. A later tap made before the reply
						// arrives changes that value.
						serviceType = item.linkUrl.substring(item.linkUrl.indexOf("=") + 1);
						if (serviceType.equals("5")) {
							// For service type "5", a demo account gets a toast and nothing else.
							// If the stored pass value is 0, a dialog offering
							// MobileApproveActivity is shown and no request is sent.
							if ("demo".equalsIgnoreCase(mConfig.userName)) {
								Toast.makeText(CarServiceActivity.this, getResources().getString(R.string.account_is_trial), Toast.LENGTH_SHORT).show();
								return;
							}
							if (MyApplication.getPref().pass == 0) {
								final OFAlertDialog dialog = new OFAlertDialog(CarServiceActivity.this);
								dialog.setTitles(R.string.notice);
								dialog.setMessage(getString(R.string.confirm_phone_number));
								dialog.setPositiveButton(R.string.go_to, new OnClickListener() {
									@Override
									public void onClick(View v) {
										startActivity(new Intent(CarServiceActivity.this, MobileApproveActivity.class));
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
								// The dialog is only shown if it is not already on screen.
								if (!dialog.isShowing()) {
									dialog.show();
								}
								return;
							} else {
								MobclickAgent.onEvent(CarServiceActivity.this, "eventid_shakenavi", "eventid_fuel");
							}
						} else if ("2".equals(serviceType)) {
							MobclickAgent.onEvent(CarServiceActivity.this, "eventid_shakenavi", "eventid_vehicle");
						} else if ("4".equals(serviceType)) {
							MobclickAgent.onEvent(CarServiceActivity.this, "eventid_shakenavi", "eventid_vmoney");
						}

						String provinceId = MyApplication.getPref().provinceId;
						// Asks for page 1. The tapped item goes to netPost as an extra argument
						// and comes back in uiSuccess as msg.object, where its name is used as the
						// next screen's title.
						getVehServiceUrlConfig(provinceId, Integer.parseInt(serviceType), 1,item);
					}
				} else if ("3".equals(item.moduleType)) {
					// The item whose name matches the wei_xiao_bao string also gets the wash and
					// maintenance category ids and names. These are null if the category reply has
					// not arrived.
					if (item.name.equals(getResources().getString(R.string.wei_xiao_bao))) {
						Intent intent = new Intent(CarServiceActivity.this, WeiXiaoBaoActivity.class);
						intent.putExtra("url", item.linkUrl);
						intent.putExtra("name", item.name);
						intent.putExtra("carName", carName);
						intent.putExtra("carId", carId);
						intent.putExtra("maintainName", maintainName);
						intent.putExtra("maintainId", maintainId);
						intent.putExtra("itemServiceType", itemServiceType);
						intent.putExtra("itemServiceName", itemServiceName);
						startActivity(intent);
					} else {
						Intent intent = new Intent(CarServiceActivity.this, MarketDetailWebActivity.class);
						intent.putExtra("url", item.linkUrl);
						intent.putExtra("name", item.name);
						startActivity(intent);
					}
				}
			}
		});
		// Sent last in onCreate because its reply changes the views and adapters that were set up
		// above.
		getGoodsTypeList();
	}

	private void checkeMobileValidatePass() {
		String param = PackagePostData.checkeMobileValidatePass();
		netPost("checkeMobileValidatePass", param, CheckeMobileValidatePassBean.class);
	}

	private void getGoodsTypeList() {
		String params = PackagePostData.getGoodsTypeList();
		showProgressHUD("getGoodsTypeList");
		netPost("getGoodsTypeList", params, GetGoodsTypeListBean.class);
	}

	/**
	 * The item passed to netPost comes back as msg.object, so the reply branch knows which column
	 * started the request.
	 */
	public void getVehServiceUrlConfig(String privinceId, int serviceType, int page,ColumnDataBean item) {
		showProgressHUD("getVehServiceUrlConfig");
		String param = PackagePostData.getVehServiceUrlConfig(serviceType, privinceId, page);
		showProgressHUD("getVehServiceUrlConfig");
		netPost("getVehServiceUrlConfig", param, VehServiceUrlConfigBean.class,item);
	}

	/**
	 * A request is sent only if a default car exists and its objId is not empty. Otherwise the
	 * method returns with no request and no message. The reply is handled in the vehicleProperty
	 * branch of uiSuccess.
	 */
	public void getVehicleDetail() {
		String vehicleObjectId = "";
		if (MyApplication.getDefaultCar() == null) {
		} else {
			vehicleObjectId = MyApplication.getDefaultCar().objId;
		}

		if (!TextUtils.isEmpty(vehicleObjectId)) {
			showProgressHUD("", "vehicleProperty");
			String param = PackagePostData.vehicleProperty(vehicleObjectId);
			netPost("vehicleProperty", param, VehiclePropertyBean.class);
		}
	}

	/**
	 * The reply arrives under the thread name "carBind", not under this method's name.
	 */
	public void requestInfoData() {
		String param = PackagePostData.getGrantedVehicleList(0);
		netPost("carBind", param, VehicleBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("getGoodsTypeList".equals(msg.threadName)) {
			GetGoodsTypeListBean bean = (GetGoodsTypeListBean) msg.responsebean;

			// no_data is shown only when both the category list and the toolbar list are empty.
			if (bean.detail.list == null || bean.detail.list.size() == 0) {
				surround_service_tip.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				if (data2 == null || data2.size() == 0) {
					no_data.setVisibility(View.VISIBLE);
				} else {
					no_data.setVisibility(View.GONE);
				}
			} else {
				gridView.setVisibility(View.VISIBLE);
				surround_service_tip.setVisibility(View.VISIBLE);
				typeList.clear();
				typeList.addAll(bean.detail.list);
				// Scans the categories for the ones whose names equal the wash-car and maintain
				// strings, and keeps their ids and names for the WeiXiaoBao screen.
				for (Type item : typeList) {
					if (item.name.equals(getResources().getString(R.string.string_wash_car))) {
						carId = item.id;
						carName = item.name;
					} else if (item.name.equals(getResources().getString(R.string.string_maintain))) {
						maintainId = item.id;
						maintainName = item.name;
					}
				}
				adapter1.setData(typeList);
				adapter1.notifyDataSetChanged();
			}
		} else if ("queryHisVehicles".equals(msg.threadName)) {
			QueryHisVehiclesBean beans = (QueryHisVehiclesBean) msg.responsebean;
			Intent intent = new Intent();
			QueryHisVehiclesBean.DetailBean carInfo = null;
			// Picks the vehicle flagged isDefault "1", and the last one wins if several are
			// flagged. If none is flagged, the first vehicle is used. An empty or null list opens
			// TrafficPeccancyActivity with traffics_status 1 instead.
			if (beans.detail != null && beans.detail.size() > 0) {
				for (QueryHisVehiclesBean.DetailBean o : beans.detail) {
					if (o.isDefault != null && o.isDefault.equals("1")) {
						carInfo = o;
					}
				}
				if (carInfo == null) {
					carInfo = beans.detail.get(0);
				}

				intent.setClass(CarServiceActivity.this, TrafficPeccancyHistoryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("carInfo", carInfo);
				bundle.putString("from", "home");
				intent.putExtras(bundle);
			} else {
				intent.setClass(CarServiceActivity.this, TrafficPeccancyActivity.class);
				intent.putExtra("traffics_status", 1);
			}
			startActivity(intent);
		} else if ("checkDrivingBehaviorCond".equals(msg.threadName)) {
			CheckDrivingBehaviorCondBean bean = (CheckDrivingBehaviorCondBean) msg.responsebean;
			// A checkStatus of "1" opens the habit page at the returned url. Otherwise checkFlag
			// "1" offers CarAddActivity, "2" offers the car-setting path, any other value shows
			// checkResult as a toast, and a null flag does nothing.
			if ("1".equals(bean.detail.checkStatus)) {
				Intent intent = new Intent(this, CarHabitActivity.class);
				intent.putExtra("url", bean.detail.url);
				startActivity(intent);
			} else {
				if (bean.detail.checkFlag != null) {
					if ("1".equals(bean.detail.checkFlag)) {
						showHabitDialog(bean.detail.checkResult, false);
					} else if ("2".equals(bean.detail.checkFlag)) {
						showHabitDialog(bean.detail.checkResult, true);
					} else {
						showToast(bean.detail.checkResult);
					}
				}
			}
		} else if ("vehicleProperty".equals(msg.threadName)) {
			VehiclePropertyBean vehiclepropertybean = (VehiclePropertyBean) msg.responsebean;
			if (vehiclepropertybean != null) {
				VehiclePropertyBean.BasicProperty basicProperty = vehiclepropertybean.detail.basicProperty;
				if (basicProperty != null) {
					// A value counts as missing when registTime is "" or displayDistance is "" or
					// "0.0". For example, registTime "" with displayDistance "12.5" shows
					// notice_no_vehicle_registertime, and both missing shows the combined notice.
					// Only when both are present does the daily price screen open.
					if ("".equals(basicProperty.registTime) || "".equals(basicProperty.displayDistance) || "0.0".equals(basicProperty.displayDistance)) {
						if ("".equals(basicProperty.registTime)) {
							if ("".equals(basicProperty.displayDistance) || "0.0".equals(basicProperty.displayDistance)) {
								showToast(getString(R.string.notice_no_vehicle_registertime_displayDistance));
							} else {
								showToast(getString(R.string.notice_no_vehicle_registertime));
							}
						} else {
							if ("".equals(basicProperty.displayDistance) || "0.0".equals(basicProperty.displayDistance)) {
								if ("".equals(basicProperty.registTime)) {
									showToast(getString(R.string.notice_no_vehicle_registertime_displayDistance));
								} else {
									showToast(getString(R.string.notice_no_vehicle_displayDistance));
								}
							}
						}
					} else {
						MobclickAgent.onEvent(this, "eventid_carprice", "GoCarPrice");
						Intent intent = new Intent(this, DailyVehiclePriceActivity.class);
						startActivity(intent);
					}
				}
			}

		} else if ("getVehServiceUrlConfig".equals(msg.threadName)) {
			VehServiceUrlConfigBean bean = (VehServiceUrlConfigBean) msg.responsebean;
			// If dataList is null, nothing happens. With multiType "1", the url of the first entry
			// opens in CommonWebActivity. Any other value opens the service list with category
			// parsed from the serviceType field.
			String multiType = bean.detail.multiType;
			ColumnDataBean item = (ColumnDataBean) msg.object;
			
			List<VehServiceUrlConfigInfo> list = bean.detail.dataList;
			if (list != null) {
				if ("1".equals(multiType)) {
					String url = list.get(0).url;
					Intent intent = new Intent(this, CommonWebActivity.class);
					intent.putExtra("title",item.name);
					intent.putExtra("url", url);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, NewServiceListActivity.class);
					intent.putExtra("category", Integer.parseInt(serviceType));
					intent.putExtra("titleName",item.name);
					startActivity(intent);
				}
			}
		} else if ("carBind".equals(msg.threadName)) {
			VehicleBean vehicleBean = (VehicleBean) msg.responsebean;
			if (vehicleBean != null) {
				if (vehicleBean.detail.vehicleList != null) {
					// carInfoList is static, so it outlives this screen. It is replaced whenever
					// the response carries a list, even an empty one; otherwise the list from an
					// earlier response is kept.
					carInfoList = vehicleBean.detail.vehicleList;
				}
			}
			if (carInfoList == null) {
				carInfoList = new ArrayList<Vehicle>();
			}

			// The list view is refreshed before deciding. Exactly one vehicle opens
			// CarSetHasActivity, unless its isbind is "0", which gives a toast and stops. That
			// vehicle and the adapter are handed over through MyApplication's transfer store. Zero
			// vehicles, or more than one, opens ServiceRenewalActivity.
			adapter.setDataSource(carInfoList);
			adapter.notifyDataSetChanged();

			if (carInfoList != null && carInfoList.size() == 1) {
				String isbind = carInfoList.get(0).isbind;
				if (isbind.equals("0")) {
					Toast.makeText(this, R.string.sffa_isbind_toast_msg,Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(this, CarSetHasActivity.class);
				MyApplication.putToTransfer("carInfo", adapter.getItem(0));
				MyApplication.putToTransfer("carAdapter", adapter);
				startActivity(intent);

			} else {
				Intent intent = new Intent(this, ServiceRenewalActivity.class);
				startActivity(intent);
			}
		} else if ("checkeMobileValidatePass".equals(msg.threadName)) {
			CheckeMobileValidatePassBean bean = (CheckeMobileValidatePassBean) msg.responsebean;
			Pass = bean.detail.pass;
			// commit writes the preference synchronously before returning.
			SharedPreferences sharef = UserPrefenrence.getSharedPreferences(CarServiceActivity.this);
			Editor editor = sharef.edit();
			editor.putInt("pass", bean.detail.pass);
			editor.commit();
		} else if ("closeNavigateTaskGroup".equals(msg.threadName)) {
			// Runs after the server confirms the navigation group was closed, and sets every
			// stored navigation task key to null.
			SharedPreferences sharepre = NavigatePrefenrence.getSharedPreferences(CarServiceActivity.this);
			Editor editor = sharepre.edit();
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

	/**
	 * Renders ColumnDataBean entries using their pictureUrl and name. setData swaps the list
	 * reference and does not notify, so the caller must refresh the grid when that is needed.
	 */
	class MyGridViewAdapter extends BaseAdapter {
		List<DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean> datas = new ArrayList<DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean>();

		public void setData(List<DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean> data) {
			datas = data;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// View-holder pattern: a cell is inflated once, its child views are cached in the tag,
			// and recycled cells reuse them.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(CarServiceActivity.this).inflate(R.layout.item_car_service, null);
				holder.item_for_main_4s_gridview_icon = (ImageView) view.findViewById(R.id.item_for_main_4s_gridview_icon);
				holder.item_for_main_4s_gridview_name = (TextView) view.findViewById(R.id.item_for_main_4s_gridview_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			DynamicDisplayColumnBean.DetailBean.DataListBean.ColumnDataBean item = getItem(position);
			if (item != null) {
				imageLoader.getInstance().displayImage(item.pictureUrl, holder.item_for_main_4s_gridview_icon, options);
				holder.item_for_main_4s_gridview_name.setText(item.name);
			}

			return view;
		}

		class ViewHolder {
			ImageView item_for_main_4s_gridview_icon;
			TextView item_for_main_4s_gridview_name;
		}
	}

	/**
	 * Renders category entries using imgUrl and name, in the same cell layout as the toolbar grid.
	 * As with the toolbar adapter, setData does not notify.
	 */
	class SurroundGridViewAdapter extends BaseAdapter {
		List<Type> datas = new ArrayList<GetGoodsTypeListBean.Type>();

		public void setData(List<Type> data) {
			datas = data;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public GetGoodsTypeListBean.Type getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(CarServiceActivity.this).inflate(R.layout.item_car_service, null);
				holder.item_for_main_4s_gridview_icon = (ImageView) view.findViewById(R.id.item_for_main_4s_gridview_icon);
				holder.item_for_main_4s_gridview_name = (TextView) view.findViewById(R.id.item_for_main_4s_gridview_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			GetGoodsTypeListBean.Type item = getItem(position);
			if (item != null) {
				imageLoader.getInstance().displayImage(item.imgUrl, holder.item_for_main_4s_gridview_icon, options);
				holder.item_for_main_4s_gridview_name.setText(item.name);
			}

			return view;
		}

		class ViewHolder {
			public ImageView item_for_main_4s_gridview_icon;
			public TextView item_for_main_4s_gridview_name;
		}
	}

	/**
	 * Matches the whole link against fixed strings. A link with no matching case does nothing, and
	 * a null link makes the switch throw NullPointerException.
	 */
	private void goToService(String item) {
		switch (item) {
		case "dina://Violation":
			if (!"demo".equalsIgnoreCase(mConfig.userName)) {
				// Demo accounts get a toast instead of the history request. The analytics event
				// below fires either way.
				String params = PackagePostData.queryHisVehicles();
				netPost("queryHisVehicles", params, QueryHisVehiclesBean.class);
			} else {
				Toast.makeText(this, R.string.show_car_register_carnet, Toast.LENGTH_SHORT).show();
			}
			MobclickAgent.onEvent(this, "eventid_violation");
			break;
		case "dina://VehicleExam":
			// Requires a non-empty privateCars preference and then a bound default car. The exam
			// screen opens only when task_examResultType is "1", and it gets the stored score.
			if (MyApplication.getPref().privateCars != null && !MyApplication.getPref().privateCars.equals("")) {
				if (MyApplication.getDefaultCar().isBinded()) {
					if ("1".equals(MyApplication.getPref().task_examResultType)) {
						Intent intent = new Intent(CarServiceActivity.this, DetectionActivity.class);
						intent.putExtra("scoreValue", MyApplication.getPref().task_examScore);
						startActivity(intent);
					} else {
						Toast.makeText(CarServiceActivity.this, R.string.no_vehicle_data, Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(CarServiceActivity.this, R.string.condition_index_notice_no_bind_vehicle, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(CarServiceActivity.this, R.string.has_not_add_car, Toast.LENGTH_SHORT).show();
			}
			break;
		case "dina://DrivingBehavior":
			// The request is sent even when there is no default car, with an empty object id. What
			// happens next is decided by the reply's checkStatus and checkFlag.
			String vehicleObjectId = "";
			if (MyApplication.getDefaultCar() != null) {
				vehicleObjectId = MyApplication.getDefaultCar().objId;

			}
			String params = PackagePostData.checkDrivingBehaviorCond(MyApplication.getPref().userId, vehicleObjectId);
			showProgressHUD("", "checkDrivingBehaviorCond");
			netPost("checkDrivingBehaviorCond", params, CheckDrivingBehaviorCondBean.class);
			break;

		case "dina://ShakeNavigation":

			// When both a task id and a group id are stored, the start time decides the screen. If
			// it is empty or null, no screen opens. Without a task or group, a new
			// shake-navigation screen opens.
			if (!TextUtils.isEmpty(MyApplication.getNavPref().taskId) && !TextUtils.isEmpty(MyApplication.getNavPref().groupId)) {

				if (!"".equals(MyApplication.getNavPref().startTime) && MyApplication.getNavPref().startTime != null) {
					// The start time must be a number in epoch milliseconds, or parseLong throws.
					// Four hours is 14,400,000 ms, so a start time one hour old opens the
					// route-plan screen. A stored 0 is never treated as expired.
					long tasktime = Long.parseLong(MyApplication.getNavPref().startTime);
					long nowtime = System.currentTimeMillis();
					// a navigation task older than four hours is closed and a new one is started
					if (nowtime - tasktime > 4 * 60 * 60 * 1000 && tasktime != 0) {
						String params1 = PackagePostData.closeNavigateTaskGroup(MyApplication.getNavPref().groupId, MyApplication.getPref().userId, "0", "");
						netPost("closeNavigateTaskGroup", params1, OFBaseBean.class);
						Intent intent = new Intent(CarServiceActivity.this, ShakeNaviActivity.class);
						startActivity(intent);

					} else {
						Intent intent = new Intent(CarServiceActivity.this, DrivingRoutePlanactivity.class);
						startActivity(intent);
					}

				}

			} else {
				Intent intent = new Intent(CarServiceActivity.this, ShakeNaviActivity.class);
				startActivity(intent);
			}
			// Fires on every path through this case, including the one where no screen opens.
			MobclickAgent.onEvent(CarServiceActivity.this, "eventid_shakenavi", "GoShakeNavi");
			break;
		case "dina://Interacting":
			// Demo accounts get a dialog leading to login instead of the car-net screen.
			if (!"demo".equalsIgnoreCase(mConfig.userName)) {
				Intent intent = new Intent(this, CarNetMainActivity.class);
				startActivity(intent);
			} else {
				showDemoDialog(getString(R.string.show_register_carnet));
			}
			break;
		case "dina://CmsActivity":
			Intent MarketIntent = new Intent(this, MarketingActivity.class);
			startActivity(MarketIntent);
			MobclickAgent.onEvent(getBaseContext(), "eventid_cmsactivity");
			break;
		case "dina://OnlineBooking":
			if (MyApplication.getDefaultCar() != null) {
				Intent intent = new Intent(CarServiceActivity.this, OnlineBooking.class);
				startActivity(intent);
				MobclickAgent.onEvent(getBaseContext(), "eventid_pois", getString(R.string.online_booking));
			} else {
				Toast.makeText(CarServiceActivity.this, R.string.nosupportorder, Toast.LENGTH_SHORT).show();
			}
			break;
		case "dina://StopCounting":
			Intent CountDownIntent = new Intent(this, CountDownActivity.class);
			startActivity(CountDownIntent);
			MobclickAgent.onEvent(getBaseContext(), "eventid_stopcounting");
			break;
		case "dina://RenewCalculating":
			Intent RenewalCalculationIntent = new Intent(this, RenewalCalculationActivity.class);
			startActivity(RenewalCalculationIntent);
			MobclickAgent.onEvent(getBaseContext(), "eventid_renewcalculating");
			break;
		case "dina://VehicleMaintain":
			Intent MaintainIntent = new Intent(this, MaintainActivity.class);
			startActivity(MaintainIntent);
			MobclickAgent.onEvent(getBaseContext(), "eventid_vehiclemaintain");
			break;
		case "dina://DailyPrice":
			if (MyApplication.getPref().privateCars != null && !MyApplication.getPref().privateCars.equals("")) {
				// The daily price screen opens later, from the vehicleProperty reply, and only if
				// the registration time and distance are both present.
				getVehicleDetail();
				MobclickAgent.onEvent(getBaseContext(), "eventid_fordriving");
			} else {
				Toast.makeText(this, R.string.has_not_add_car, Toast.LENGTH_SHORT).show();
			}
			break;
		case "dina://VehiclePK":
			if (MyApplication.getPref().privateCars != null && !MyApplication.getPref().privateCars.equals("")) {
				if (MyApplication.getDefaultCar().isBinded()) {
					Intent intent = new Intent(CarServiceActivity.this, VehiclePKActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(CarServiceActivity.this, R.string.condition_index_notice_no_bind_vehicle, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(CarServiceActivity.this, R.string.has_not_add_car, Toast.LENGTH_SHORT).show();
			}
			break;
		case "dina://ForDriving":
			Intent CommonWebIntent = new Intent(this, CommonWebActivity.class);
			CommonWebIntent.putExtra("title", getString(R.string.poi_daijia));
			double geoLng = LocManager.getInstance().getMyLongitude();
			double geoLat = LocManager.getInstance().getMyLatitude();
			// The url template is filled with latitude first, then longitude, from the current
			// location.
			CommonWebIntent.putExtra("url", String.format(MyApplication.daijia_url, geoLat, geoLng));
			startActivity(CommonWebIntent);
			break;
		case "dina://VehicleAccount":
			if (MyApplication.getDefaultCar() == null) {
				Toast.makeText(CarServiceActivity.this, R.string.sffa_toast_msg, Toast.LENGTH_SHORT).show();
			} else {
				Intent KeepAccountsIntent = new Intent(this, KeepAccountsActivity.class);
				startActivity(KeepAccountsIntent);
				MobclickAgent.onEvent(getBaseContext(), "eventid_vehicleaccount");
			}
			break;
		case "dina://ServiceRenew":
			if (MyApplication.getDefaultCar() == null) {
				Toast.makeText(CarServiceActivity.this, R.string.sffa_toast_msg, Toast.LENGTH_SHORT).show();
			} else {
				// The next screen is chosen by the "carBind" branch of uiSuccess, based on how
				// many vehicles come back.
				requestInfoData();
				MobclickAgent.onEvent(getBaseContext(), "eventid_servicerenew");
			}
			break;
		}
	}

	/**
	 * The positive button opens the login screen and finishes this one. No negative button is set
	 * here.
	 */
	private void showDemoDialog(String message) {
		OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(R.string.notice);
		dialog.setMessage(message);
		dialog.setPositiveButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CarServiceActivity.this, NewLoginActivity.class);
				CarServiceActivity.this.startActivity(intent);
				CarServiceActivity.this.finish();
			}
		});
		dialog.show();
	}

	/**
	 * With addcar false, the positive button opens CarAddActivity. With addcar true, it copies the
	 * default car's objId, bind state (as a string), lpno and idName into a new Vehicle, puts it
	 * in the transfer store and opens CarSetNoActivity. If there is no default car, it falls back
	 * to CarAddActivity.
	 */
	public void showHabitDialog(String message, final boolean addcar) {
		OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(R.string.notice);
		dialog.setMessage(message);
		dialog.setPositiveButton(R.string.go_to, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!addcar) {
					startActivity(new Intent(CarServiceActivity.this, CarAddActivity.class));
				} else {
					Intent intent = new Intent(CarServiceActivity.this, CarSetNoActivity.class);

					VehicleBean.Vehicle carData = new VehicleBean.Vehicle();
					if (MyApplication.getDefaultCar() == null) {
						startActivity(new Intent(CarServiceActivity.this, CarAddActivity.class));
					} else {
						CarInfo carinfo = MyApplication.getDefaultCar();
						carData.objId = carinfo.objId;
						carData.isbind = String.valueOf(carinfo.isBind);
						carData.lpno = carinfo.lpno;
						carData.idName = carinfo.idName;
						MyApplication.putToTransfer("carInfo", carData);
						startActivity(intent);
					}
				}
			}
		});
		dialog.show();
	}
}
