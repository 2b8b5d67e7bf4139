/*
 * Shows service businesses as map markers around a query centre and returns the final camera
 * centre to the caller. onCreate reads the title, category and start coordinates from the intent
 * and binds the popup views. onMapLoaded then starts a query through getPoi, and each later camera
 * stop that moves the view far enough starts another. uiSuccess hands the result list to
 * printMark, which rebuilds the markers while keeping the car's mark. A marker tap runs markShow
 * to fill the popup, and a tap on the popup opens a detail screen. The query centre, the marker
 * layer and the last tapped marker are shared across these callbacks.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.ServiceListBean;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BasePoiMapActivity;
import com.tordalia.myyAggregation.util.LocationConvert;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingPanel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

//服务地图
public class ServiceMapActivity extends BasePoiMapActivity {

	List<ServiceListBean.Business> businesses;
	Button positionRoleBtn;

	CarInfo curCarInfo;
	String titleName;
	/**
	 * Category sent with the query; it falls back to defaultCegory when the intent has none, which
	 * selects the multi-category query in getPoi.
	 */
	private int mCategory;
	private SlidingPanel mSlidingPanel;
	private boolean isCar = true;
	private boolean isOut = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_map);
		titleName = getIntent().getStringExtra("titleName");
		// The intent's start coordinates override the fields; they fall back to the field's
		// current value, which is 0.0 before anything is assigned.
		mCategory = getIntent().getIntExtra("category", defaultCegory);
		curCarInfo = MyApplication.getDefaultCar();
		initMap();
		setAnimated(true);
		setInitMyPos(true);
		mUiSettings.setMyLocationButtonEnabled(false);
		geoLat= getIntent().getDoubleExtra("geoLat", geoLat);
		geoLng=getIntent().getDoubleExtra("geoLng", geoLng);
		markLayout = (RelativeLayout) findView(R.id.markLayout);
		positionRoleBtn = (Button) findViewById(R.id.positionRoleBtn);
		positionRoleBtn.setBackgroundResource(R.drawable.cxz_location_button_location_person);
		positionRoleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				changeCamera(geoLat, geoLng, 14);
			}
		});
		setTitles(titleName);
		// The "list" button shares the back path, so it also returns the camera centre.
		setRightBtn(R.string.list, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		service_map_shop_picture = (ImageView) findView(R.id.service_map_shop_picture);
		service_map_shop_name=(TextView) findView(R.id.service_map_shop_name);
		service_map_shop_address=(TextView) findView(R.id.service_map_shop_address);
		service_map_shop_tell=(TextView) findView(R.id.service_map_shop_tell);
		service_map_shop_distance=(TextView) findView(R.id.service_map_shop_distance);
		
		// 查询
		businesses = (List<ServiceListBean.Business>) MyApplication.getFromTransfer("businesses");
		if (businesses == null) {
			setInitMyPos(true);
		}
	}

	@Override
	public void onBackPressed() {
		// Reads the camera target rather than geoLat/geoLng, so the caller gets the centre the
		// user left the map at, even when no new query was made.
		double lat = aMap.getCameraPosition().target.latitude;
		double lng = aMap.getCameraPosition().target.longitude;
		Intent intent = getIntent();
		intent.putExtra("lat", lat);
		intent.putExtra("lng", lng);
		setResult(RESULT_OK, intent);
		finish();
	}

	RelativeLayout markLayout;
	Marker lastMarker;

	/**
	 * Highlights the tapped marker, restores the previous one's normal icon, and fills the popup
	 * from the POI held by the marker's Mark.
	 */
	public void markShow(Marker marker) {
		Mark mark = (Mark) marker.getObject();
		final POI poi = (POI) mark.getData();
		if (lastMarker != null) {
			Mark lastMark = (Mark) lastMarker.getObject();
			POI lastPoi = (POI) lastMark.getData();
			lastMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.position));
		}

		marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.position_hl));

		markLayout.setVisibility(View.VISIBLE);
		String category = poi.category;
		// An empty POI category picks a placeholder by the screen's category; for example,
		// category "" with mCategory 9 uses the weixu image. A non-empty category is matched as
		// "1" to "4", and anything else uses the generic image.
		if (TextUtils.isEmpty(category)) {
			if (mCategory == 8) {
				displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.four_list_image_default,
                        R.drawable.four_list_image_default);
			} else if (mCategory == 9) {
				displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.weixu_list_image_default,
                        R.drawable.weixu_list_image_default);
			} else if (mCategory == 13) {
				displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.zuling_list_image_default,
                        R.drawable.zuling_list_image_default);
			} else if (mCategory == 7) {
				displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.peijian_list_image_default,
                        R.drawable.peijian_list_image_default);
			}
			else {
				displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.list_image_default,
                        R.drawable.list_image_default);
			}
		} else if (category.equals("1")) {
			displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.zuling_list_image_default,
                    R.drawable.zuling_list_image_default);
		} else if (category.equals("2")) {
			displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.four_list_image_default,
                    R.drawable.four_list_image_default);
		} else if (category.equals("3")) {
			displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.weixu_list_image_default,
                    R.drawable.weixu_list_image_default);
		} else if (category.equals("4")) {
			displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.peijian_list_image_default,
                    R.drawable.peijian_list_image_default);
		}
		else {
			displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.list_image_default,
                    R.drawable.list_image_default);
		}
		ImageLoader.getInstance().displayImage(poi.iconUrl, service_map_shop_picture, displayImageOptions);
		service_map_shop_name.setText(poi.name);
		service_map_shop_address.setText(poi.address);
		service_map_shop_tell.setText(poi.phone);
		
		
		// A null or non-numeric distance throws and is swallowed, and the distance view is
		// cleared.
		try {
			double distance = Double.parseDouble(poi.distance);
			if (distance < 1000) {
				String d = String.valueOf(distance);
				service_map_shop_distance.setText(getString(R.string.distance_to_you_mi, d));
			} else {
				// From 1000 upward the value is divided by 1000 and rounded, so 2600 becomes 3;
				// below that the raw double is shown, so 850 appears as "850.0".
				String d = String.valueOf(Math.round(distance / 10 / 100));
				service_map_shop_distance.setText(getString(R.string.distance_to_you, d));
			}
		} catch (Exception e) {
			service_map_shop_distance.setText("");
		}
		markLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fromPoiFlag of "1" opens the native merchant page by business_id; any other
				// value opens the business's web page.
				if("1".equals(poi.fromPoiFlag)){
					Intent intent = new Intent(ServiceMapActivity.this, MerchantDetailsActivity.class);
					intent.putExtra("poiId", poi.business_id);
					startActivity(intent);
					}else {
						Intent intent = new Intent(ServiceMapActivity.this, ServiceDetailWebActivity.class);
						intent.putExtra("url", poi.WebUrl);
						startActivity(intent);
					}
			}
		});

	}

	ImageView service_map_shop_picture;
	TextView service_map_shop_tell;
	TextView service_map_shop_name,service_map_shop_address,service_map_shop_distance;
	private DisplayImageOptions displayImageOptions;

	@Override
	public void onMapClick(LatLng latlng) {
		// A tap on empty map hides the shop popup before the base handling runs.
		markLayout.setVisibility(View.GONE);
		super.onMapClick(latlng);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Mark mm = (Mark) marker.getObject();

			if (mm != null && mm.getData() != null) {
				markShow(marker);
				// Recorded after markShow, so the next tap can restore this marker's normal icon.
				lastMarker = marker;
			} else {
				// The user's own car has no shop: its tap is taken here, so no shop popup is built.
				return true;
			}
		return super.onMarkerClick(marker);
	}

	@Override
	public void onMapLoaded() {
		getAMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
			}

			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
				LatLng latLng = cameraPosition.target;
				if (latLng != null) {
					double lat = latLng.latitude;
					double lng = latLng.longitude;
					if (lat != 0 && lng != 0) {
						// A new query runs only when the camera stops more than defaultDistance
						// metres from the last query centre. For example, a 3 km pan keeps the
						// current markers, while a 6 km pan moves the centre and queries again.
						if (AMapUtils.calculateLineDistance(new LatLng(lat, lng), new LatLng(geoLat, geoLng)) > defaultDistance) {
							geoLat = lat;
							geoLng = lng;
							getPoi(geoLng, geoLat, 0);
						}
					}
				}
			}
		});
		// The first query is made once the map has loaded, using the centre taken from the intent.
		getPoi(geoLng, geoLat, 0);
		if (curCarInfo != null) {
			// The car is marked only when it has non-zero coordinates; in every branch the camera
			// centres on the query point at zoom 14.
			if (curCarInfo.latitude == 0 && curCarInfo.longitude == 0) {
				changeCamera(geoLat, geoLng, 14);
			} else {
				addMark();
				changeCamera(geoLat, geoLng, 14);
			}
		} else {
			changeCamera(geoLat, geoLng, 14);
		}

	}

	/**
	 * Draws the default car under its objId, using the disabled icon when onlineStatus is 0;
	 * printMark looks the mark up by that key to keep it across rebuilds.
	 */
	private void addMark() {
		Bitmap bitmap;
		if (curCarInfo.onlineStatus == 0) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car_disable);
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car);
		}
		Mark mark = Mark.create(bitmap, curCarInfo.latitude, curCarInfo.longitude);
		mark.setDirection(curCarInfo.direction);
		markLayer.addPoi(curCarInfo.objId, mark);
		printMarkLayer(markLayer);
		// Only when isOut is set does the camera move to the user's own position after the car is
		// drawn.
		if (isOut) {
			Log.e("isOut", "true");
			setInitMyPos(true);
			changeCameraToMyPosition();
		} else {
			Log.e("isOut", "false");
		}
	}

	public synchronized void printMark(List<ServiceListBean.Business> businesses) {
		// Markers are cleared before rebuilding; the car's mark is kept and drawn again by addPoi.
		// An entry with an unparseable latitude or longitude is skipped.
		Mark carMark = curCarInfo == null ? null : markLayer.getPoi(curCarInfo.objId);
		clear(markLayer);
		if (carMark != null) {
			markLayer.addPoi(curCarInfo.objId, carMark);
		}
		// The outer catch covers a failure outside a single entry, such as a null list; markers
		// already built for earlier entries are then not handed to addPoi.
		try {
			for (int i = 0; i < businesses.size(); i++) {
				try {
					ServiceListBean.Business service = businesses.get(i);
					Mark mark = Mark.create(BitmapFactory.decodeResource(getResources(), R.drawable.position),
							Double.parseDouble(service.latitude), Double.parseDouble(service.longitude));
					// The POI carries everything markShow and the popup click need: the display
					// fields, the web URL, the detail flag, the id and the category.
					mark.setData(new POI(service.name, service.telephone, service.address, service.distance, service.s_photo_url,
							service.business_url, service.fromPoiFlag, service.business_id, service.category));
					markLayer.addPoi(service.business_id, mark);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			addPoi(markLayer);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Category codes sent together when no single category was given.
	 */
	private String[] mCategorys = new String[] { "1", "2", "3", "4" };
	/**
	 * Sentinel category meaning that none was passed in the intent.
	 */
	private int defaultCegory = 10000;
	private String type;

	/**
	 * Page size used only by the multi-category query.
	 */
	private int onePageNum = 200;

	public void getPoi(double lng, double lat, int pageNo) {
		// 查询数据
		showProgressHUD("findBusinessList");
		cancelNet();
		String post;
		// The multi-category query sends the map's coordinates unchanged with a zero-based page. A
		// single category converts them from GCJ-02 to WGS-84 first and sends a one-based page, so
		// pageNo 0 goes out as 1.
		if (mCategory == defaultCegory) {
			post = PackagePostData.poiQuery(mCategorys, onePageNum, pageNo, lng, lat);
		} else {
			LocationConvert.GeoPoint geoPoint = LocationConvert.gcj02ToWgs84(new LocationConvert.GeoPoint(lat, lng));
			post = PackagePostData.findBusinessList(String.valueOf(geoPoint.lng), String.valueOf(geoPoint.lat), mCategory + "",
					pageNo + 1);
		}
		showProgressHUD("findBusinessList");
		// The page number is passed along with the request tag "findBusinessList".
		netPost("findBusinessList", post, ServiceListBean.class, pageNo);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		ServiceListBean sb = (ServiceListBean) msg.responsebean;
		businesses = sb.detail.dataList;
		// An empty or missing result returns early, so the markers from the previous query stay on
		// the map.
		if (businesses == null || businesses.size() == 0) {
			return;
		}
		printMark(businesses);
	}

	/**
	 * Distance in metres that the camera must move before getPoi is called again.
	 */
	private float defaultDistance = 5000;
	/**
	 * Centre of the last query; the camera listener compares against it and moves it forward.
	 */
	private double geoLat;
	private double geoLng;
}
