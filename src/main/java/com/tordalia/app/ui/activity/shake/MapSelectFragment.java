/*
 * Lets the user pick a location on a map and shows nearby vehicles as markers. When the camera
 * stops, the point under the centre pin is reverse-geocoded into the address field. If the camera
 * has also moved more than 100 m or zoomed out, the fragment either reloads vehicles for the
 * visible bounds (host selectType 1) or re-keys the selected vehicle in markLayer under a "shake"
 * prefix. Tapping a marker centres it and builds an info window from that vehicle's data. The host
 * must be ShakeNaviActivity, and onActivityCreated must run before any camera or location
 * callback, because those callbacks use the views and geocoder it creates.
 */
package com.tordalia.app.ui.activity.shake;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.MarkObject;
import com.tordalia.app.bean.NavigateTaskMapVehicle;
import com.tordalia.app.bean.NavigateTaskMapVehicle.DetailEntity.VehicleListEntity;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.map.amap.MarkLayer;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.DrivingRoutePlanactivity;
import com.tordalia.app.ui.activity.NewLoginActivity;
import com.tordalia.app.ui.base.BaseAMapFragment;
import com.tordalia.app.utils.DrawableHelp;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.client.ui.tab.CarNetMainActivity;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.util.LanguageUtils;
import com.tordalia.oxygen.util.LocationConvert;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MapSelectFragment extends BaseAMapFragment implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener,
		AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, View.OnClickListener {
	/**
	 * Called for every info window that is built, with no null check, so it must be set before any
	 * marker window opens.
	 */
	public SetOnMarkerClickListener SetOnMarkerClickListener;

	Timer mTimer;

	/**
	 * Camera position at the last reload or re-key decision. While it is null, the first finished
	 * camera move always takes that branch.
	 */
	CameraPosition lastCp;

	TimerTask mTask;

	protected MarkLayer markLayer;
	/**
	 * When true, a repeat tap on the same marker repaints its icon once. A map click or opening a
	 * different marker sets it back to true.
	 */
	private boolean isWindowShow = true;
	/**
	 * Marker whose info window was built most recently; resetIcon and the navigation touch handler
	 * act on it.
	 */
	private Marker mMarker;
	TextView navi_location_edittext;
	private ImageView vChat;

	private GeocodeSearch eocoderSearch;
	/**
	 * Coordinates the shown address refers to. It is set from the stored location, the first fix
	 * or the pin, and getLatitude/getLongitude return 0 while it is null.
	 */
	private LatLng resPos;
	private Marker startMarker;
	private Marker startBubbleMarker;

	private ImageView mAddressMark;
	private TextView tvTitle;
	private Button btnJh;
	private Mark selectMark;// 查看不在该地图视窗内的车辆的位置，导航到该车
	public OnShakeMapClickListener onShakeMapClickListener;// 点击地图触发事件
	public OnSendObjectClickListener onSendObjectClickListener;// 点击发送
	private ChatConfiguration mConfig;
	/**
	 * Set by onMarkerClick so the centring move does not reload vehicles. It is cleared only when
	 * a later finished move passes the distance or zoom test, so small moves leave it set.
	 */
	public Boolean searchNotReq = false;

	/**
	 * At 0, camera moves overwrite the address text; addStartMarker sets it to 1, which stops
	 * onCameraChange from touching the text.
	 */
	private int mAddressStatus = 0;// 地图搜索地址

	public OnInitiativeMarkClickListener onInitiativeMarkClickListener;

	private DisplayImageOptions brandOptions;
	/**
	 * One span instance greys the label prefix in both popup lines.
	 */
	private ForegroundColorSpan hintColorSpan = new ForegroundColorSpan(Color.parseColor("#42000000"));

	public void setOnShakeMapClickListener(OnShakeMapClickListener onShakeMapClickListener) {
		this.onShakeMapClickListener = onShakeMapClickListener;
	}

	public void setOnSendObjectClickListener(OnSendObjectClickListener onSendObjectClickListener) {
		this.onSendObjectClickListener = onSendObjectClickListener;
	}

	public void setOnInitiativeMarkClickListener(OnInitiativeMarkClickListener onInitiativeMarkClickListener) {
		this.onInitiativeMarkClickListener = onInitiativeMarkClickListener;
	}

	public MapSelectFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layer is created again each time the view is created. The car logo is the
		// placeholder both while loading and when the URI is empty.
		markLayer = new MarkLayer();
		brandOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.shake_navi_car_logo)
				.showImageForEmptyUri(R.drawable.shake_navi_car_logo).cacheInMemory().cacheOnDisc().build();
		return inflater.inflate(R.layout.fragment_navi_map, container, false);
	}

	public void setSetOnMarkerClickListener(SetOnMarkerClickListener setOnMarkerClickListener) {
		this.SetOnMarkerClickListener = setOnMarkerClickListener;
	}

	private View onPopupViewCreate() {
		return LayoutInflater.from(getActivity()).inflate(R.layout.poup_vehicleinfo, null);
	}

	interface SetOnMarkerClickListener {
		void onMarkerSelected(VehicleListEntity sendObject);
	}

	/**
	 * Uses the building name when there is one. Otherwise it splits the full address on the
	 * district string, then the county string, then the city string, and keeps the part after the
	 * last match. Example: separator "D" turns "ADBDC" into [A, B, C], giving "C". An address
	 * ending in the separator, such as "XD", splits to one element and falls through to the next
	 * separator. split treats the resource text as a regex, and null input yields "".
	 */
	private String getShortFormatAddress(RegeocodeAddress rs) {
		String address;
		if (rs == null) {
			address = "";
		} else if (!TextUtils.isEmpty(rs.getBuilding())) {
			address = rs.getBuilding();
		} else {
			address = rs.getFormatAddress();
			String[] splits1 = address.split(getActivity().getString(R.string.district));
			if (splits1 != null && splits1.length > 1) {
				address = splits1[splits1.length - 1];
			} else {
				String[] splits2 = address.split(getActivity().getString(R.string.county));
				if (splits2 != null && splits2.length > 1) {
					address = splits2[splits2.length - 1];
				} else {
					String[] splits3 = address.split(getActivity().getString(R.string.city));
					if (splits3 != null && splits3.length > 1) {
						address = splits3[splits3.length - 1];
					}
				}
			}
		}
		return address;
	}

	/**
	 * Only a successful result that has a formatted address changes the view. The full address
	 * becomes the text and the short form the hint, which getShortAddress reads back. On failure
	 * the earlier text, possibly the placeholder, stays.
	 */
	private GeocodeSearch.OnGeocodeSearchListener geoListener = new GeocodeSearch.OnGeocodeSearchListener() {

		@Override
		public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
			if (rCode == AMapException.CODE_AMAP_SUCCESS) {
				if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
					RegeocodeAddress rs = result.getRegeocodeAddress();
					String address = rs.getFormatAddress();
					navi_location_edittext.setText(address);
					String shortaddress = getShortFormatAddress(rs);
					Logs.d(TAG, "short address : " + shortaddress);
					navi_location_edittext.setHint(shortaddress);
				}
			}
		}

		@Override
		public void onGeocodeSearched(GeocodeResult result, int rCode) {
		}
	};

	/**
	 * Asynchronous lookup with a 200 m radius; the answer arrives in geoListener. eocoderSearch
	 * must already exist, so this needs onActivityCreated to have run.
	 */
	private void regeocode(double lat, double lng) {
		LatLonPoint point = new LatLonPoint(lat, lng);
		RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
		eocoderSearch.getFromLocationAsyn(query);
	}

	/**
	 * Removes only the marker held in mCarMarker; markLayer entries are left untouched.
	 */
	public void clearMark() {
		if (mCarMarker != null) {
			mCarMarker.remove();
		}
	}

	/**
	 * Builds selectMark and moves the camera to it, but does not add it to the layer. The next
	 * qualifying camera finish (manual mode) or uiSuccess (auto mode) inserts it under "shake"+id.
	 * The title is set only when the plate is not "", and the alias is preferred over the plate.
	 */
	public void addMarkToMap(VehicleListEntity item) {
		Bitmap trans = BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car);
		selectMark = Mark.create(trans, item.latitude, item.longitude);
		if (!"".equals(item.licensePlateNo)) {
			selectMark.setTitle(TextUtils.isEmpty(item.idName) ? item.licensePlateNo : item.idName);
		}
		selectMark.setData(item);
		selectMark.setDirection(item.direction);
		selectMark.setId(item.vehicleId);
		changeCamera(item.latitude, item.longitude);
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cp) {
		// Geocoding follows the map only while the pin is visible, which addStartMarker turns off.
		// The point used is the pin's bottom centre.
		if (mAddressMark.getVisibility() == View.VISIBLE) {
			resPos = getViewBottomCenterPosition(mAddressMark);
			regeocode(resPos.latitude, resPos.longitude);
		}
		// Runs on the first finish, on a move of more than 100 m from lastCp, or on a zoom-out
		// (previous zoom greater). Zooming in never triggers it.
		if (lastCp == null
				|| (lastCp != null && (AMapUtils.calculateLineDistance(lastCp.target, cp.target) > 100 || Float.compare(lastCp.zoom, cp.zoom) > 0))) {// 距离变化范围
			if (!searchNotReq) {
				// The cast throws unless the host is ShakeNaviActivity; selectType 1 reloads
				// vehicles from the network.
				if (((ShakeNaviActivity) getActivity()).selectType == 1) {// 启动自动模式
					clearMark();
					reqForCars();
				} else {
					// Manual mode. Every marker holder is taken off the map. The selected
					// vehicle's old entry is dropped, and the "shake" entry is taken out to be
					// re-added under its plain key. Example: {"7": m7, "shake3": m3} with
					// selectMark id 7 ends as {"3": m3, "shake7": selectMark}.
					if (selectMark != null) {
						Mark shakeMark = null;
						String shakeKey = null;
						if (markLayer != null) {
							for (Iterator<Map.Entry<String, Mark>> iterator = markLayer.getMap().entrySet().iterator(); iterator.hasNext();) {
								Map.Entry<String, Mark> entry = iterator.next();
								Mark mark = entry.getValue();
								if (mark.getHolder() != null) {
									((Marker) mark.getHolder()).remove();
									mark.setHolder(null);
								}
								if (mark.getId().equals(selectMark.getId())) {// 无需请求显示
									iterator.remove();
									continue;
								}
								// If several keys contain "shake", only the last one iterated is
								// re-added; the others stay removed.
								if (entry.getKey().contains("shake")) {
									shakeMark = entry.getValue();
									shakeKey = entry.getKey();
									iterator.remove();
								}
							}
						}
						if (shakeMark != null) {// 地图视窗以外的车辆位置
							// replace strips every "shake" from the key, which brings back the
							// bare vehicle id key.
							markLayer.addPoi(shakeKey.replace("shake", ""), shakeMark);
						}
						markLayer.addPoi("shake" + selectMark.getId(), selectMark);
						printMarkLayer(markLayer);
						// Consumed so later camera moves do not insert it again.
						selectMark = null;
					}
				}
			} else {
				// Skips exactly one qualifying move after a marker tap, then normal reloading
				// resumes.
				searchNotReq = false;
			}
			// Updated only when the branch ran, so small moves add up against the last decision
			// point. Example: two 60 m moves in a line reach 120 m on the second and trigger a
			// reload.
			lastCp = cp;
		}
	}

	/**
	 * Views are looked up first and the map listeners registered next; the geocoder must exist
	 * before any camera or location callback geocodes. The Timer runs on a daemon thread, and
	 * mConfig supplies the user name checked by the chat button.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		setUpMap();
		eocoderSearch = new GeocodeSearch(getActivity());
		eocoderSearch.setOnGeocodeSearchListener(geoListener);
		mTimer = new Timer(true);
		mConfig = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(getActivity()));

	}

	@Override
	public void onMapLoaded() {
		super.onMapLoaded();
		LocManager manager = LocManager.getInstance();
		if (manager.getMyLatitude() != 0 && manager.getMyLongitude() != 0) {
			resPos = new LatLng(manager.getMyLatitude(), manager.getMyLongitude());
			CameraPosition cp = new CameraPosition.Builder().target(resPos).zoom(MyApplication.MAPZOOM).tilt(0.0f).build();
			changeCamera(CameraUpdateFactory.newCameraPosition(cp), null);
			regeocode(resPos.latitude, resPos.longitude);
		}
	}

	@Override
	public void onMyFirstLocation(LatLng myPos) {
		resPos = new LatLng(myPos.latitude, myPos.longitude);
		regeocode(myPos.latitude, myPos.longitude);
	}

	private void initView() {
		navi_location_edittext = (TextView) findView(R.id.navi_location_edittext);
		vChat = (ImageView) findView(R.id.btn_chat);
		DrawableHelp.getInstance(getContext().getApplicationContext()).setViewDrakBg(vChat);
		mAddressMark = (ImageView) findView(R.id.navi_mark);
		// Setting even an empty click listener makes the title clickable, so taps on it stop at
		// the view and do not reach the map.
		tvTitle = (TextView) findView(com.tordalia.vhr.R.id.title);
		tvTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		btnJh = (Button) findView(R.id.btn_jh);
		// Delegates to the host's mapJh; the cast requires ShakeNaviActivity.
		btnJh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((ShakeNaviActivity) getActivity()).mapJh();
			}
		});
		vChat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addaddFunctionClicks("1", "JYHD", getString(R.string.menu_carnet));
				// A user name of "demo" in any case gets the register dialog instead of the chat
				// screen. A null name fails equalsIgnoreCase and opens the chat screen.
				if (!"demo".equalsIgnoreCase(mConfig.userName)) {
					Intent intent = new Intent(getActivity(), CarNetMainActivity.class);
					startActivity(intent);

				} else {
					showDemoDialog();
				}
				MobclickAgent.onEvent(getActivity(), "eventid_riders");
			}
		});
	}

	/**
	 * Switches to fixed-point mode. Setting status 1 and hiding the title and pin stop camera
	 * moves from changing the address or geocoding. The old marker pair is removed, and a bubble
	 * and a pin are added at resPos, which must be non-null. The bubble's anchor y of 1.53 lifts
	 * it above the pin.
	 */
	@SuppressWarnings("deprecation")
	private void addStartMarker() {
		mAddressStatus = 1;
		tvTitle.setVisibility(View.GONE);
		mAddressMark.setVisibility(View.GONE);
		if (startMarker != null) {// 清理之前的mark
			startMarker.remove();
		}
		if (startBubbleMarker != null) {
			startBubbleMarker.remove();
		}

		startBubbleMarker = getAMap().addMarker(
				new MarkerOptions().position(resPos).title("start_").anchor(0.5f, 1.53f)
						.icon(BitmapDescriptorFactory.fromBitmap(getLocationMark(getString(R.string.navi_destination), R.drawable.ic_sos_start_location)))
						.setFlat(true));
		startMarker = getAMap().addMarker(
				new MarkerOptions().position(resPos).title("start").icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_sos_rescue_location_pin))).setFlat(true));
	}

	/**
	 * Restores the title and pin and removes both start markers; mAddressStatus is left as it is.
	 */
	private void removeStartMarker() {
		tvTitle.setVisibility(View.VISIBLE);
		mAddressMark.setVisibility(View.VISIBLE);
		if (startMarker != null) {// 清理之前的mark
			startMarker.remove();
		}
		if (startBubbleMarker != null) {
			startBubbleMarker.remove();
		}
	}

	/**
	 * Inflates a layout, puts the title over the given background, and renders it to a bitmap with
	 * the base class's getViewBitmap.
	 */
	protected Bitmap getLocationMark(String title, int bitmapResId) {
		View view = this.getActivity().getLayoutInflater().inflate(R.layout.mark_rescue_infowindow, null);
		TextView titleView = (TextView) view.findViewById(com.tordalia.vhr.R.id.title);
		titleView.setText(title);
		titleView.setBackgroundResource(bitmapResId);
		return getViewBitmap(view);
	}

	/**
	 * initMap must run before getAMap is used; this fragment then handles camera, marker-click,
	 * map-click and info-window building.
	 */
	private void setUpMap() {
		super.initMap();
		getAMap().getUiSettings().setMyLocationButtonEnabled(false);
		getAMap().setOnCameraChangeListener(this);
		getAMap().setOnMarkerClickListener(this);
		getAMap().setOnMapClickListener(this);
		getAMap().setInfoWindowAdapter(this);
	}

	public AMap getMapAMap() {
		return getAMap();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * In address mode, shows placeholder text during a move until geocoding after the move
	 * replaces it, and shows the title again if it was hidden.
	 */
	@Override
	public void onCameraChange(CameraPosition cp) {
		if (mAddressStatus == 0) {
			navi_location_edittext.setText(getString(R.string.getting_navigation_destinations));
			if (tvTitle.getVisibility() == View.GONE) {
				setTitleVisible(1);
			}
		}
	}

	/**
	 * Turns the view's bottom-centre pixel into map coordinates. Example: left 100, width 40 and
	 * bottom 300 give point (120, 300).
	 */
	public LatLng getViewBottomCenterPosition(View view) {
		Point point = new Point();
		point.x = view.getLeft() + view.getWidth() / 2;
		point.y = view.getBottom();
		return getAMap().getProjection().fromScreenLocation(point);
	}

	public String getAddress() {
		return navi_location_edittext.getText().toString();
	}

	/**
	 * Returns the hint set by geocoding, or "" when there is none.
	 */
	public String getShortAddress() {
		CharSequence hintText = navi_location_edittext.getHint();
		String hint = hintText != null ? hintText.toString() : "";
		return TextUtils.isEmpty(hint) ? "" : hint;
	}

	public double getLongitude() {
		return resPos != null ? resPos.longitude : 0;
	}

	public double getLatitude() {
		return resPos != null ? resPos.latitude : 0;
	}

	/**
	 * The request name matches the one uiSuccess filters on, and cancelNet is called with it first
	 * so only the newest bounds count. The vehicle count shrinks as zoom grows: ≤8 gives 100, ≤10
	 * gives 80, ≤11 gives 70, ≤12 gives 60, ≤13 gives 50, ≤14 gives 30, and anything higher gives
	 * 20. Example: zoom 12.5 requests 50.
	 */
	public void reqForCars() {
		cancelNet("findVehicleList");
		LatLngBounds latLngBounds = getAMap().getProjection().getVisibleRegion().latLngBounds;
		float zoom = getAMap().getCameraPosition().zoom;
		int num;
		if (zoom <= 8) {
			num = 100;
		} else if (zoom <= 10) {
			num = 80;
		} else if (zoom <= 11) {
			num = 70;
		} else if (zoom <= 12) {
			num = 60;
		} else if (zoom <= 13) {
			num = 50;
		} else if (zoom <= 14) {
			num = 30;
		} else if (zoom <= 15) {
			num = 20;
		} else {
			num = 20;
		}
		// The visible corners are converted from GCJ-02 to WGS-84 before they are sent.
		LocationConvert.GeoPoint start = LocationConvert.gcj02ToWgs84(new LocationConvert.GeoPoint(latLngBounds.southwest.latitude, latLngBounds.southwest.longitude));
		LocationConvert.GeoPoint end = LocationConvert.gcj02ToWgs84(new LocationConvert.GeoPoint(latLngBounds.northeast.latitude, latLngBounds.northeast.longitude));
		String params = PackagePostData.navigateTaskMapVehicleList(start.lat + "", start.lng + "", end.lat + "", end.lng + "", 0, num);
		netPostAlone("findVehicleList", params, NavigateTaskMapVehicle.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("findVehicleList".equals(msg.threadName)) {
			Activity activity = getActivity();
			// The response can arrive after the fragment is detached, and getResources would then
			// fail.
			if (activity == null || !isAdded()) {
				return;
			}
			boolean isExit = false;
			NavigateTaskMapVehicle fListbean = (NavigateTaskMapVehicle) msg.responsebean;
			// Rebuilds the layer from the response, keyed by vehicle id. One decoded bitmap is
			// shared by all marks.
			clear(markLayer);
			Bitmap trans = BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car);
			for (VehicleListEntity vehicle : fListbean.detail.vehicleList) {
				// For the selected vehicle, the existing selectMark is kept under "shake"+id
				// instead of a new mark.
				if (selectMark != null && vehicle.vehicleId.equals(selectMark.getId())) {
					markLayer.addPoi("shake" + selectMark.getId(), selectMark);
					selectMark = null;
					isExit = true;
					continue;
				}
				Mark mark = Mark.create(trans, vehicle.latitude, vehicle.longitude);
				mark.setData(vehicle);
				mark.setId(vehicle.vehicleId);
				mark.setDirection(vehicle.direction);
				if (!"".equals(vehicle.licensePlateNo)) {
					mark.setTitle(TextUtils.isEmpty(vehicle.idName) ? vehicle.licensePlateNo : vehicle.idName);
				}
				markLayer.addPoi(vehicle.vehicleId, mark);
			}
			// A selected vehicle missing from the response is still added, so it stays visible
			// outside the requested area.
			if (!isExit && selectMark != null) {
				markLayer.addPoi("shake" + selectMark.getId(), selectMark);
				selectMark = null;
			}
			printMarkLayer(markLayer);
		}
	}

	Marker mCarMarker;// 车辆Mark

	@Override
	public boolean onMarkerClick(final Marker marker) {
		searchNotReq = true;// 点击marker了，不用改车
		if (onInitiativeMarkClickListener != null) {
			onInitiativeMarkClickListener.onClick();
		}
		changeCamera(marker.getPosition(), new SimpleCancelableCallback() {// 偏移中心到地图中心

					@Override
					public void onFinish() {
						super.onFinish();
						marker.showInfoWindow();
					}
				});

		return true;
	}

	@Override
	public void onMapClick(LatLng latlng) {
		if (mMarker != null && mMarker.isInfoWindowShown()) {
			mMarker.hideInfoWindow();
			setTitleVisible(1);
		}
		isWindowShow = true;
		resetIcon();// 复原图标

		if (onShakeMapClickListener != null) {
			onShakeMapClickListener.onClick();
		}
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(final Marker marker) {
		if (mMarker != null) {
			if (!mMarker.getId().equals(marker.getId())) {
				isWindowShow = true;
				resetAndSetIcon(marker);
			} else {
				if (isWindowShow) {
					resetAndSetIcon(marker);
					isWindowShow = false;
				}
			}
		} else {
			setIcon(marker);
		}
		setTitleVisible(0);
		mMarker = marker;
		View v = onPopupViewCreate();
		onPrepareInfoWindow(getPOIFromLayer(markLayer, marker), v);
		return v;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	/**
	 * The mark's data must be a VehicleListEntity; the vehicle is reported to the listener before
	 * the popup is filled.
	 */
	protected void onPrepareInfoWindow(Mark mark, View popup) {
		final NavigateTaskMapVehicle.DetailEntity.VehicleListEntity vehicle = (com.tordalia.app.bean.NavigateTaskMapVehicle.DetailEntity.VehicleListEntity) mark.getData();
		SetOnMarkerClickListener.onMarkerSelected(vehicle);
		fillPopView(vehicle, popup);
	}

	private void fillPopView(final NavigateTaskMapVehicle.DetailEntity.VehicleListEntity vehicle, View popup) {
		TextView lpnootername = (TextView) popup.findViewById(R.id.lpnoothername);
		TextView lpnoname = (TextView) popup.findViewById(com.tordalia.vhr.R.id.lpno);
		ImageView lpnoImgView = (ImageView) popup.findViewById(R.id.lpnoImgView);
		TextView tvNo = (TextView) popup.findViewById(R.id.tv_no);
		TextView tvSend = (TextView) popup.findViewById(R.id.tv_send);

		popup.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// On ACTION_DOWN the window is hidden. Position (0,0) shows a toast instead of navigating;
		// any other position starts navigation through showBaiDduNavi. Every event is consumed.
		tvNo.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (mMarker != null && mMarker.isInfoWindowShown()) {
						mMarker.hideInfoWindow();
						if (mMarker.getPosition().latitude == 0 && mMarker.getPosition().longitude == 0) {
							Toast.makeText(getActivity(), R.string.toast_msg, Toast.LENGTH_LONG).show();
							return true;
						}
						showBaiDduNavi(mMarker.getPosition().latitude, mMarker.getPosition().longitude);
					}
				}
				return true;
			}

		});
		// Reports the vehicle captured when this window was built; all events are consumed.
		tvSend.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (onSendObjectClickListener != null) {
						onSendObjectClickListener.onClick(vehicle);
					}
				}
				return true;
			}
		});
		String otername;
		if (vehicle.idName != null && !"".equals(vehicle.idName)) {
			otername = String.format(getString(R.string.vehiclealias), vehicle.idName);
		} else {
			otername = String.format(getString(R.string.vehiclealias), getString(R.string.not_set));
		}
		SpannableStringBuilder lpnoOtherSpannable = new SpannableStringBuilder(otername);

		// For "en" the first 15 characters of the alias line are greyed, otherwise the first 5.
		// setSpan throws if the formatted text is shorter than that end index.
		if (LanguageUtils.country().equals("en")) {
			lpnoOtherSpannable.setSpan(hintColorSpan, 0, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			lpnootername.setText(lpnoOtherSpannable);
		} else {
			lpnoOtherSpannable.setSpan(hintColorSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			lpnootername.setText(lpnoOtherSpannable);

		}

		String lpno;
		if (vehicle.licensePlateNo != null && !"".equals(vehicle.licensePlateNo)) {
			lpno = String.format(getString(R.string.carlpno), vehicle.licensePlateNo);
		} else {
			lpno = String.format(getString(R.string.carlpno), "");
		}
		SpannableStringBuilder lpnoNameSpannable = new SpannableStringBuilder(lpno);

		// Same rule for the plate line: 13 characters for "en", otherwise 4.
		if (LanguageUtils.country().equals("en")) {
			lpnoNameSpannable.setSpan(hintColorSpan, 0, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			lpnoname.setText(lpnoNameSpannable);
		} else {
			lpnoNameSpannable.setSpan(hintColorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			lpnoname.setText(lpnoNameSpannable);
		}

		// Image URL is the configured picture prefix plus the vehicle's logoPath.
		String vehicleUrl = MyApplication.getInitPref().vehicle_picUrl + vehicle.logoPath;
		ImageLoader.getInstance().displayImage(vehicleUrl, lpnoImgView, brandOptions);
	}

	interface OnSendObjectClickListener {
		public void onClick(VehicleListEntity vehicle);
	}

	interface OnShakeMapClickListener {
		public void onClick();
	}

	interface OnInitiativeMarkClickListener {
		public void onClick();
	}

	/**
	 * Finishes the host, then starts the route screen from it.
	 */
	public void initRoutePlan() {

		Intent intent = new Intent(getActivity(), DrivingRoutePlanactivity.class);
		getActivity().finish();
		getActivity().startActivity(intent);
	}

	public void clearMarkLayer() {
		if (markLayer != null) {
			clear(markLayer);
		}
	}

	/**
	 * Replaces the layer contents with the given vehicles, using the same title rules as
	 * uiSuccess; the bitmap is decoded once per vehicle.
	 */
	public void addMarkLayer(List<VehicleListEntity> carSendObjects) {
		clearMarkLayer();
		for (VehicleListEntity sendObject : carSendObjects) {
			Bitmap trans = BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car);
			Mark mark = Mark.create(trans, sendObject.latitude, sendObject.longitude);
			mark.setData(sendObject);
			mark.setId(sendObject.vehicleId);
			mark.setDirection(sendObject.direction);
			if (!"".equals(sendObject.licensePlateNo)) {
				mark.setTitle(TextUtils.isEmpty(sendObject.idName) ? sendObject.licensePlateNo : sendObject.idName);
			}
			markLayer.addPoi(sendObject.vehicleId, mark);
		}
		printMarkLayer(markLayer);
	}

	public void clearSendObjectMark(String id) {
		if (markLayer != null) {
			clearMark(markLayer, id);
		}
	}

	/**
	 * Removes every entry whose mark id matches, whatever its key, so both plain and "shake"
	 * entries go. Each map marker is removed before its entry.
	 */
	public void clearMark(MarkLayer markLayer, String id) {
		for (Iterator<Map.Entry<String, Mark>> iterator = markLayer.getMap().entrySet().iterator(); iterator.hasNext();) {
			Map.Entry<String, Mark> entry = iterator.next();
			Mark mark = entry.getValue();
			if (mark.getId().equals(id)) {
				if (mark.getHolder() != null) {
					((Marker) mark.getHolder()).remove();
					mark.setHolder(null);
				}
				iterator.remove();
			}
		}
	}

	/**
	 * 0 hides the title and 1 shows it; any other value changes nothing.
	 */
	public void setTitleVisible(int visible) {
		if (visible == 0) {
			tvTitle.setVisibility(View.GONE);
		} else if (visible == 1) {
			tvTitle.setVisibility(View.VISIBLE);
		}
	}

	public Button getJh() {
		return btnJh;
	}

	/**
	 * Repaints the last marker's normal look: the car bitmap rotated by its direction and combined
	 * with its title by getMark. Any failure, such as a marker object that is missing or not a
	 * MarkObject, is swallowed and the icon stays as it was.
	 */
	public void resetIcon() {
		if (mMarker != null) {
			try {
				MarkObject markObject = (MarkObject) mMarker.getObject();
				Bitmap trans = BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car);
				Matrix matrix = new Matrix();
				matrix.postRotate(markObject.direction);
				trans = Bitmap.createBitmap(trans, 0, 0, trans.getWidth(), trans.getHeight(), matrix, true);
				mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getMark(markObject.title, trans)));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * When the titles match, only the new marker is repainted; otherwise the previous marker is
	 * reset first.
	 */
	public void resetAndSetIcon(Marker marker) {
		if (mMarker != null && mMarker.getTitle().equals(marker.getTitle())) {
			setIcon(marker);
		} else {
			resetIcon();
			setIcon(marker);
		}
	}

	/**
	 * Selected look: the rotated car bitmap with no title. Example: direction 90 turns it a
	 * quarter turn clockwise. A non-MarkObject object throws here, because nothing catches it.
	 */
	public void setIcon(Marker marker) {
		MarkObject markObject = (MarkObject) marker.getObject();
		Bitmap trans = BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car);
		Matrix matrix = new Matrix();
		matrix.postRotate(markObject.direction);
		marker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(trans, 0, 0, trans.getWidth(), trans.getHeight(), matrix, true)));
	}

	/**
	 * The positive button opens login and finishes the host.
	 */
	private void showDemoDialog() {
		OFAlertDialog dialog = new OFAlertDialog(getActivity());
		dialog.setTitles(R.string.notice);
		dialog.setMessage(R.string.show_register_carnet);
		dialog.setPositiveButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), NewLoginActivity.class);
				MapSelectFragment.this.startActivity(intent);
				getActivity().finish();
			}
		});
		dialog.show();
	}
}
