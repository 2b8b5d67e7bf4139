/*
 * Lets the user choose a place on an AMap map and send it as a vehicle navigation target. The
 * first successful location fix shows the device address, records the city and centres the camera
 * there. From then on, a camera move that ends while the navi mark is visible converts the point
 * under the mark's bottom centre into resPos and reverse-geocodes it into the address label.
 * Typing in the search box fetches input tips for the city; choosing a tip runs a POI search, and
 * its first hit moves the camera and fills the label. The send button posts a "navigateVehicle"
 * request with resPos and the label text, and a zero result shows a toast and closes the screen.
 */
package com.tordalia.app.ui.activity;

import android.app.ProgressDialog;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.NavigateResponseBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseAMapActivity;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.network.OFNetMessage;

import java.util.ArrayList;
import java.util.List;

public class SendMyPosition extends BaseAMapActivity implements AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnCameraChangeListener, TextWatcher,
														PoiSearch.OnPoiSearchListener, Inputtips.InputtipsListener {
	/**
	 * True until the first successful location fix is handled in locationSuccess. Later fixes only
	 * update lat and lng.
	 */
	private boolean					initMyPos	= true;

	private ImageView				imgMyPosition;
	private GeocodeSearch			eocoderSearch;
	/**
	 * Latest device fix, used as the target of changeCameraToMyPosition. Both stay 0 until a fix
	 * arrives.
	 */
	private double					lat, lng;
	private String					keyWord		= "";
	private ProgressDialog			progDialog	= null;
	private PoiResult				poiResult;			// poi返回的结果
	private int						currentPage	= 0;// 当前页面，从0开始计数
	private PoiSearch.Query			query;				// Poi查询条件实例
	private PoiSearch				poiSearch;			// Poi查询实例
	private AutoCompleteTextView	tvSearch;
	private String					currentCity;
	/**
	 * Tip names in the same order as the dropdown adapter, so a clicked position indexes straight
	 * into this list.
	 */
	List<String>					listString;
	private float					zoom		= 14;		// 放大比例
	/**
	 * The first camera move uses zoom 14; later moves keep the map's current zoom.
	 */
	private boolean					isFirst		= true;
	private TextView				tvAddress;
	/**
	 * Map point under the navi mark, set when a camera move finishes. While it is null, the send
	 * button treats the coordinates as 0.
	 */
	private LatLng					resPos;
	/**
	 * Set by onCameraChange, so onCameraChangeFinish reverse-geocodes only after an actual
	 * movement; cleared after each such lookup.
	 */
	private boolean					flag;
	
	ImageView naviNark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_my_position);
		initView();
	}

	private void initView() {
		tvSearch = (AutoCompleteTextView) findViewById(R.id.et_send_position_search);
		imgMyPosition = (ImageView) findViewById(R.id.img_my_position);
		
		naviNark=(ImageView) findViewById(R.id.navi_mark);
		initMap();
		getAMap().setOnInfoWindowClickListener(this);
		getAMap().setOnMapClickListener(this);
		getAMap().setOnMarkerClickListener(this);
		getAMap().setOnCameraChangeListener(this);
		getAMap().setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 定位一次，且将视角移动到地图中心点。
		eocoderSearch = new GeocodeSearch(this);
		eocoderSearch.setOnGeocodeSearchListener(geoListener);
		intMarkTitle();
		setTitles(getString(R.string.send_loaction));
		// The send action is wired only when the base class provides a send view.
		if (getTvSend() != null) {
			getTvSend().setVisibility(View.VISIBLE);
			getTvSend().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String address = tvAddress.getText().toString();
					double longitude = resPos != null ? resPos.longitude : 0;
					double latitude = resPos != null ? resPos.latitude : 0;
					// A blank address or a zero coordinate counts as no position. For example, a
					// null resPos gives longitude 0 and shows the toast instead of posting.
					if (address.equals("") || longitude == 0 || latitude == 0) {
						Toast.makeText(SendMyPosition.this, getString(R.string.no_access_address), Toast.LENGTH_LONG).show();
					} else {
						showProgressHUD(null, "navigateVehicle");
						netPost("navigateVehicle",
							PackagePostData.startVehicleNavigateTaskMirror(MyApplication.getPref().userId, String.valueOf(longitude), String.valueOf(latitude),
								MyApplication.getDefaultCar().objId, "1", address, MyApplication.getPref().userId), NavigateResponseBean.class);
					}
				}
			});
		}
		imgMyPosition.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeCameraToMyPosition();
			}
		});
		tvSearch.addTextChangedListener(this);
	}

	private void intMarkTitle() {
		tvAddress = (TextView) findViewById(com.tordalia.vhr.R.id.title);
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		flag = true;
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// The mark becomes visible only in changeCameraToMyPosition, so camera moves before that
		// do not update resPos.
		if (flag && naviNark.getVisibility() == View.VISIBLE) {
			resPos = getViewBottomCenterPosition(naviNark);
			regeocode(resPos.latitude, resPos.longitude);
			flag = false;
		}
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@Override
	public void onMapClick(LatLng point) {
	}

	@Override
	public void onDestroy() {
		// The search dialog is dismissed before the activity's window goes away, so it is not left
		// attached to a destroyed activity.
		dissmissProgressDialog();
		super.onDestroy();
	}

	@Override
	public void locationSuccess(AMapLocation aLoc) {
		super.locationSuccess(aLoc);
		if (aLoc != null) {
			if (aLoc.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
				lat = aLoc.getLatitude();
				lng = aLoc.getLongitude();
				// Only the first fix shows the address, sets currentCity for later tip and POI
				// searches, centres the camera and starts a reverse geocode.
				if (initMyPos) {
					tvAddress.setVisibility(View.VISIBLE);
					currentCity = aLoc.getCity();
					tvAddress.setText(aLoc.getAddress());
					changeCameraToMyPosition();
					initMyPos = false;
					onMyFirstLocation(lat, lng);
				}
			}
		}

	}

	private void onMyFirstLocation(Double doubleLat, Double doubleLng) {
		regeocode(doubleLat, doubleLng);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	private void regeocode(double lat, double lng) {
		LatLonPoint point = new LatLonPoint(lat, lng);
		// Searches within 200 metres of the point using AMap coordinates. The label is hidden
		// until a result arrives.
		RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
		tvAddress.setVisibility(View.GONE);
		eocoderSearch.getFromLocationAsyn(query);
	}

	private GeocodeSearch.OnGeocodeSearchListener	geoListener	= new GeocodeSearch.OnGeocodeSearchListener() {
																	@Override
																	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
																		// Only a successful result with a formatted address
																		// makes the label visible again; otherwise it stays
																		// hidden after regeocode.
																		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
																			if (result != null && result.getRegeocodeAddress() != null
																				&& result.getRegeocodeAddress().getFormatAddress() != null) {
																				RegeocodeAddress rs = result.getRegeocodeAddress();
																				String address = rs.getFormatAddress();
																				tvAddress.setVisibility(View.VISIBLE);
																				tvAddress.setText(address);
																			}
																		}
																	}

																	@Override
																	public void onGeocodeSearched(GeocodeResult result, int rCode) {
																	}

																};

	// 将视图底部中心的屏幕坐标转换为地图坐标
	private LatLng getViewBottomCenterPosition(View mView) {
		Point mPoint = new Point();
		// Takes the horizontal centre and bottom edge of the view. For example, left 100 and width
		// 40 give x 120, the point the mark's tip sits on.
		mPoint.x = mView.getLeft() + mView.getWidth() / 2;
		mPoint.y = mView.getBottom();
		LatLng mPosition = aMap.getProjection().fromScreenLocation(mPoint);
		return mPosition;
	}

	// ---------------------search------------------------

	protected void changetoCamera(double lat, double lng) {
		if (isFirst) {
			zoom = 14;
		} else {
			// Reads the live zoom so a search result keeps the user's zoom level after the first
			// move.
			zoom = aMap.getCameraPosition().zoom;
		}
		isFirst = false;
		CameraPosition cp = new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(zoom).tilt(0).build();
		CameraUpdate update = CameraUpdateFactory.newCameraPosition(cp);
		// Goes through the base class's changeCamera, while changeCameraToMyPosition below jumps
		// at once with moveCamera.
		changeCamera(update, null);
	}

	@Override
	public void changeCameraToMyPosition() {
		// Showing the mark is what lets onCameraChangeFinish start resolving the map centre into
		// resPos.
		naviNark.setVisibility(View.VISIBLE);
		if (isFirst) {
			zoom = 14;
		} else {
			zoom = aMap.getCameraPosition().zoom;
		}
		isFirst = false;
		CameraPosition cp = new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(zoom).tilt(0).build();
		CameraUpdate update = CameraUpdateFactory.newCameraPosition(cp);
		aMap.moveCamera(update);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		// Only the navigation response is handled here. A non-zero result leaves the screen open
		// without a message.
		if ("navigateVehicle".equals(msg.threadName)) {
			NavigateResponseBean navigateResponseBean = (NavigateResponseBean) msg.responsebean;
			if (navigateResponseBean != null) {
				if (0 == navigateResponseBean.result) {
					Toast.makeText(this, getString(R.string.pickedmeactivity_msg1), Toast.LENGTH_LONG).show();
					// 返回页面
					finish();
				}
			}

		}

	}

	// ------------------------SearchPos----------------

	/**
	 * 显示进度条对话框
	 */
	private void showProgressDialog() {
		// The dialog is created once and reused, with its message showing the current keyword.
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setMessage(getString(R.string.searching) + keyWord);
		progDialog.show();
	}

	/**
	 * 隐藏进度条对话框
	 */
	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/**
	 * 开始进行poi搜索
	 */
	protected void doSearchQuery() {
		showProgressDialog();// 显示进度框
		// Each new keyword restarts at the first page. Only the first item of that page is used in
		// onPoiSearched.
		currentPage = 0;
		query = new PoiSearch.Query(keyWord, "", currentCity);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查第一页

		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();// 异步poi查询
	}

	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			listString = new ArrayList<String>();
			for (int i = 0; i < tipList.size(); i++) {
				listString.add(tipList.get(i).getName());
			}
			// A new adapter is built for every tip response, replacing the previous dropdown
			// contents.
			ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.route_inputs, listString);
			tvSearch.setAdapter(aAdapter);
			tvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Choosing a tip makes its name the POI keyword and starts the search right
					// away.
					String address = listString.get(position);
					keyWord = address;
					doSearchQuery();
				}
			});

			aAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		dissmissProgressDialog();// 隐藏对话框
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Results for a query other than the latest one are ignored, so a slow earlier
				// search cannot move the camera.
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有搜索关键字相关的城市
					if (poiItems != null && poiItems.size() > 0) {
						PoiItem poiItem = poiItems.get(0);
						if (poiItem != null) {
							double lat = poiItem.getLatLonPoint().getLatitude();
							double lng = poiItem.getLatLonPoint().getLongitude();
							// Builds the label by joining the city, district, snippet and the
							// item's toString() with no separators.
							String addressName = poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet() + poiItem.toString();
							changetoCamera(lat, lng);
							tvAddress.setText(addressName);
							// Clearing the box fires afterTextChanged with empty text, which sends
							// no tip request.
							tvSearch.setText("");
							hideKeyboard(tvSearch);
						}
					}
				}
			} else {
				Toast.makeText(this, R.string.no_result, Toast.LENGTH_LONG).show();
			}
		} else {
			// Shows the raw AMap error code as the toast text.
			Toast.makeText(this, rCode + "", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int i) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Blank or whitespace-only input sends no request. Every other change sends a new
		// asynchronous tip request limited to currentCity.
		String newText = s.toString().trim();
		if (!CheckUtil.isStringEmpty(newText)) {
			InputtipsQuery inputquery = new InputtipsQuery(newText, currentCity);
			Inputtips inputTips = new Inputtips(this, inputquery);
			inputTips.setInputtipsListener(this);
			inputTips.requestInputtipsAsyn();
		}
	}

}
