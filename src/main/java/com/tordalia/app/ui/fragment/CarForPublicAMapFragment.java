/*
 * Shows vehicles inside the visible map area as markers, and shows a popup with the owner's chat
 * profile when a marker is tapped. When the camera stops moving, reqForCars posts the visible
 * bounds under "findVehicleList", and uiSuccess replaces the contents of markLayer with the
 * result. Preparing an info window first checks resCache for the owner name. On a miss it posts
 * "chat_userMapNearby", and the success or error handler fills the popup and caches either a Card
 * or the vehicle. The deactiveSearch flag, set by a marker click, skips the next camera-triggered
 * reload.
 */
package com.tordalia.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.ChatMapUserNearbyBean;
import com.tordalia.app.bean.NavigateTaskMapVehicle;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.VehicleSearchActivity;
import com.tordalia.app.ui.base.BasePoiAMapFragment;
import com.tordalia.app.utils.CircleBitmapDisplayer;
import com.tordalia.client.iqprovider.Card;
import com.tordalia.client.ui.tab.CarNetMainActivity;
import com.tordalia.client.ui.tab.TabFragmentActivity;
import com.tordalia.client.ui.widget.ChatActionBar;
import com.tordalia.client.util.XMPPHelper;
import com.tordalia.network.NetProcessor;
import com.tordalia.network.OFNetMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class CarForPublicAMapFragment extends BasePoiAMapFragment implements TabFragmentActivity.TabListener {
	public static final String TAG = "CarForPublicAMapFragment";
	/**
	 * Set by onMarkerClick so the camera move that follows a marker tap does not reload vehicles;
	 * the next onCameraChangeFinish clears it.
	 */
	private boolean deactiveSearch;
	/**
	 * Keys are lowercased owner names. A Card is stored after a successful profile lookup and the
	 * vehicle entity after a failed one. Nothing here removes entries, so a failed owner is not
	 * requested again while this fragment lives.
	 */
	private Map<String, Object> resCache = new HashMap<String, Object>();
	private Button naviBtn;
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions brandOptions;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Avatars are cropped to a circle and show the default user image while loading or when
		// the URI is empty.
		avatarOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_chat_userimg_d).showImageForEmptyUri(R.drawable.cxz_chat_userimg_d).cacheInMemory().cacheOnDisc()
				.displayer(new CircleBitmapDisplayer()).build();

		brandOptions = new DisplayImageOptions.Builder().showStubImage(com.tordalia.network.R.drawable.cxz_condition_index_icon_car_logo_default)
				.showImageForEmptyUri(com.tordalia.network.R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory().cacheOnDisc().build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View allView = inflater.inflate(R.layout.car_nearby_fragment, container, false);
		setInitMyPos(true);
		naviBtn = (Button) findView(allView, R.id.btn_navi);
		findView(allView, R.id.btn_positioncar).setVisibility(View.GONE);
		findView(allView, R.id.btn_search_vehicle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), VehicleSearchActivity.class));
			}
		});
		return allView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listeners are registered before the camera moves to my position, so that move's
		// finish callback can issue the first vehicle request.
		initMap();
		initMapStatus();
		changeCameraToMyPosition();
	}

	@Override
	public void onTabStart(Activity act) {
		// The action bar is reconfigured on every tab start; the cast requires the host to be a
		// CarNetMainActivity.
		initScreen(act);
	}

	@Override
	public void onTabStop() {
	}

	protected View onPopViewCreate() {
		return LayoutInflater.from(getActivity()).inflate(R.layout.poup_chat_map_vehicle, null);
	}

	protected void initScreen(Activity act) {
		ChatActionBar actionBar = ((CarNetMainActivity) act).getChatActionBar();
		actionBar.setImgRightOnclickListener(R.drawable.cxz_chat_icon_list, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((CarNetMainActivity) getActivity()).switchList();
			}
		});
		actionBar.setTitles(R.string.chat_search_nearby_btn);
	}

	protected void initMapStatus() {

		getAMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			// Camera position at the last issued request; null until the first one.
			private CameraPosition lastCp;

			@Override
			public void onCameraChangeFinish(CameraPosition cp) {
				// One-shot skip: only the first camera finish after a marker click is ignored.
				if (deactiveSearch) {
					deactiveSearch = false;
				} else {
					if (lastCp == null) {
						reqForCars();
						lastCp = cp;
					} else {
						// lastCp changes only when a reload fires, so shifts add up. Two 60 m pans
						// in the same direction give 120 m and reload. Zooming out from 15 to 14
						// reloads because compare(15, 14) > 0, while zooming in never does.
						if ((lastCp != null && AMapUtils.calculateLineDistance(lastCp.target, cp.target) > 100) // target位移超过100米，重新刷
								|| (Float.compare(lastCp.zoom, cp.zoom) > 0)) {// 或zoom变小了，重新刷
							reqForCars();
							lastCp = cp;
						}
					}
				}
			}

			@Override
			public void onCameraChange(CameraPosition position) {
			}
		});

		getAMap().setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker infoWindowMarker) {
				Mark mark = getPOIFromLayer(markLayer, infoWindowMarker);
				NavigateTaskMapVehicle.DetailEntity.VehicleListEntity vehicle = (NavigateTaskMapVehicle.DetailEntity.VehicleListEntity) mark.getData();

				// Chat opens only when the cache holds a Card; a cached vehicle entity or a
				// missing entry just closes the window.
				Object card = getFromCache(vehicle.ownerName);

				if (card instanceof Card) {
					XMPPHelper.startChartInfoActivity(getActivity(), vehicle.ownerName, (Card) card);
				} else {
					infoWindowMarker.hideInfoWindow();
				}
			}
		});
	}

	@Override
	public boolean onMarkerClick(final Marker marker) {
		deactiveSearch = true;
		naviBtn.setVisibility(View.VISIBLE);
		naviBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Navigation uses the tapped marker's position, captured per click.
				showBaiDduNavi(marker.getPosition().latitude, marker.getPosition().longitude);
			}
		});
		return super.onMarkerClick(marker);
	}

	@Override
	public void onMapClick(LatLng latLng) {
		super.onMapClick(latLng);
		// A tap on empty map hides the navigation button that a marker click showed.
		naviBtn.setVisibility(View.GONE);
	}

	private void reqForCars() {
		// Cancels any pending request under the same thread name before posting one for the
		// current bounds.
		cancelNet("findVehicleList");
		LatLngBounds latLngBounds = getAMap().getProjection().getVisibleRegion().latLngBounds;
		// Bounds are sent as strings, southwest corner first, then northeast.
		String params = PackagePostData.navigateTaskMapVehicleList(latLngBounds.southwest.latitude + "", latLngBounds.southwest.longitude + "", latLngBounds.northeast.latitude + "",
				latLngBounds.northeast.longitude + "", 0, 20);
		netPostAlone("findVehicleList", params, NavigateTaskMapVehicle.class);
	}

	@Override
	protected void onPrepareInfoWindow(Mark mark) {
		// Cancels the lookup for a previously tapped marker, so only the latest marker's profile
		// fills the popup.
		cancelNet("chat_userMapNearby");
		NavigateTaskMapVehicle.DetailEntity.VehicleListEntity vehicle = (NavigateTaskMapVehicle.DetailEntity.VehicleListEntity) mark.getData();
		// Resets the popup before the async lookup; plate number and brand logo appear at once
		// from the vehicle itself.
		clearPopView(vehicle);
		if (containsInCache(vehicle.ownerName)) {
			fillVehicleToPopView(getFromCache(vehicle.ownerName));
		} else {
			String params = PackagePostData.getMapNearbyParams(vehicle.ownerName);
			// The vehicle is passed along with the request so uiError can read it back from
			// msg.object.
			netPost("chat_userMapNearby", MyApplication.CHAT_URL, params, ChatMapUserNearbyBean.class, vehicle, new NetProcessor() {
				@Override
				public void processBeanSuccess(Object bean) {
					ChatMapUserNearbyBean.User user = ((ChatMapUserNearbyBean) bean).detail;
					user.getCard();
				}
			});
		}
	}

	/**
	 * A Card fills nickname, signature and avatar. A vehicle entity hides the nickname and plate
	 * rows and puts the plate in the signature field. Null is ignored.
	 */
	private void fillVehicleToPopView(Object data) {
		if (data != null) {
			ImageView avatarView = (ImageView) popupController.findViewById(R.id.avatarImgView);
			TextView nickNameView = (TextView) popupController.findViewById(R.id.nicknameView);
			TextView signView = (TextView) popupController.findViewById(R.id.signView);
			TextView lpnoView = (TextView) popupController.findViewById(R.id.lpnoView);
			View arrawView = popupController.findViewById(R.id.arrowView);
			if (data instanceof Card) {
				Card card = (Card) data;
				nickNameView.setVisibility(View.VISIBLE);
				arrawView.setVisibility(View.VISIBLE);
				lpnoView.setVisibility(View.VISIBLE);
				nickNameView.setText(card.getNickName());
				signView.setText(card.getSignature());
				// A missing avatar passes null, which makes the loader show the empty-URI default
				// image.
				String s = card.getAvatar() == null ? null : card.getAvatar().thumbnail;
				ImageLoader.getInstance().displayImage(s, avatarView, avatarOptions);
			} else if (data instanceof NavigateTaskMapVehicle.DetailEntity.VehicleListEntity) {
				nickNameView.setVisibility(View.GONE);
				lpnoView.setVisibility(View.GONE);
				signView.setText(((NavigateTaskMapVehicle.DetailEntity.VehicleListEntity) data).licensePlateNo);
			}
		}
	}

	private void clearPopView(NavigateTaskMapVehicle.DetailEntity.VehicleListEntity vehicle) {
		ImageView avatarView = (ImageView) popupController.findViewById(R.id.avatarImgView);
		TextView nickNameView = (TextView) popupController.findViewById(R.id.nicknameView);
		TextView signView = (TextView) popupController.findViewById(R.id.signView);
		TextView lpnoView = (TextView) popupController.findViewById(R.id.lpnoView);
		ImageView lpnoImgView = (ImageView) popupController.findViewById(R.id.lpnoImgView);

		View arrawView = popupController.findViewById(R.id.arrowView);
		arrawView.setVisibility(View.GONE);
		nickNameView.setText("");
		signView.setText("");
		avatarView.setImageResource(R.drawable.cxz_chat_userimg_d);
		lpnoView.setText(vehicle.licensePlateNo);
		// The full image URL is the configured vehicle picture base followed by the vehicle's
		// logoPath.
		String vehicleUrl = MyApplication.getInitPref().vehicle_picUrl + vehicle.logoPath;
		ImageLoader.getInstance().displayImage(vehicleUrl, lpnoImgView, brandOptions);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		// Drops callbacks that arrive after the fragment has left its activity, since getResources
		// would throw then.
		if (isDetached() || !isAdded()) {
			return;
		}
		super.uiSuccess(msg);
		if ("findVehicleList".equals(msg.threadName)) {
			NavigateTaskMapVehicle fListbean = (NavigateTaskMapVehicle) msg.responsebean;
			// Each list response replaces all markers instead of merging.
			clear(markLayer);
			for (NavigateTaskMapVehicle.DetailEntity.VehicleListEntity vehicle : fListbean.detail.vehicleList) {
				Bitmap carIcon = BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car);
				Mark mark = Mark.create(carIcon, vehicle.latitude, vehicle.longitude);
				mark.setData(vehicle);
				mark.setDirection(vehicle.direction);
				// The title prefers idName, then the plate. For example, plate "A1" with an empty
				// idName gives the title "A1". An empty plate leaves no title.
				if (!"".equals(vehicle.licensePlateNo)) {
					mark.setTitle(TextUtils.isEmpty(vehicle.idName) ? vehicle.licensePlateNo : vehicle.idName);
				}
				// Markers are keyed by vehicleId.
				markLayer.addPoi(vehicle.vehicleId, mark);
			}
			printMarkLayer(markLayer);
		} else if ("chat_userMapNearby".equals(msg.threadName)) {
			ChatMapUserNearbyBean chatMapBean = (ChatMapUserNearbyBean) msg.responsebean;
			Card card = chatMapBean.detail.getCard();
			fillVehicleToPopView(card);
			// The cache key here is detail.userName, not the vehicle's ownerName; lowercasing lets
			// both spellings match.
			putToCache(chatMapBean.detail.userName, card);
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		if ("chat_userMapNearby".equals(msg.threadName)) {
			// msg.object is the vehicle handed to netPost in onPrepareInfoWindow.
			NavigateTaskMapVehicle.DetailEntity.VehicleListEntity vehicle = (NavigateTaskMapVehicle.DetailEntity.VehicleListEntity) msg.object;
			fillVehicleToPopView(vehicle);
			// Caching the vehicle means later taps reuse the plate-only view without posting
			// again.
			putToCache(vehicle.ownerName, vehicle);
		}
		Log.i("CarForPublicMapActivity", String.valueOf(msg));
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		Log.i("CarForPublicMapActivity", String.valueOf(msg));
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
	}

	protected void putToCache(String name, Object data) {
		// Lowercasing makes the cache case-insensitive; a null name throws NullPointerException.
		resCache.put(name.toLowerCase(), data);
	}

	protected Object getFromCache(String name) {
		return resCache.get(name.toLowerCase());
	}

	protected boolean containsInCache(String name) {
		return resCache.containsKey(name.toLowerCase());
	}
}
