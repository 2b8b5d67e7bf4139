/*
 * Adds an AMap-backed base fragment that tracks the device location, draws marker layers and red
 * path polylines, moves the camera, and starts in-app navigation. Location fixes come in through
 * EventBus as MyLocUpdateEvent and redraw an animated position marker. The first fix after
 * initMyPos is set also recenters the camera and calls onMyFirstLocation. Subclasses must call
 * initMap before any method that touches aMap. Camera helpers funnel into
 * changeCamera(CameraUpdate, callback), which the animated flag switches between a one-second
 * animation and an instant move.
 */
package com.tordalia.app.ui.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CoordinateBean;
import com.tordalia.app.bean.MarkObject;
import com.tordalia.app.event.MyLocUpdateEvent;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.map.amap.MarkLayer;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.navigation.NavigatioActivity;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.util.LocationConvert;
import com.tordalia.oxygen.widget.OFAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Also receives onMapLoaded from AMap once initMap registers it, though the base handler does
 * nothing.
 */
public class BaseAMapFragment extends BaseFragment implements AMap.OnMapLoadedListener {
	private static final int SIZE = 20;
	private AMap aMap;
	private MapView mapView;
	/**
	 * Only the latest polyline drawn by printMarkLayer is held here, and addPath appends points to
	 * it.
	 */
	private Polyline path;
	/**
	 * Hold the current start and end flag markers so that a redraw removes the old ones before
	 * adding new ones.
	 */
	private Marker pathStart, pathEnd;
	private LatLng myPos;
	/**
	 * When true, the next location event recenters the camera at MAPZOOM, clears the flag and
	 * calls onMyFirstLocation.
	 */
	private boolean initMyPos;
	/**
	 * Recreated on every location fix and by resetMyPosMarker.
	 */
	private Marker myPosMarker;
	/**
	 * Chooses whether changeCamera(CameraUpdate, callback) animates or jumps.
	 */
	private boolean animated;
	/**
	 * Six frame icons for the position marker, passed together through MarkerOptions.icons.
	 */
	ArrayList<BitmapDescriptor> giflist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		LocManager mLocService = LocManager.getInstance();
		// A zero latitude or longitude counts as no fix, so myPos stays null and
		// changeCameraToMyPosition does nothing until an event arrives.
		if (mLocService.getMyLatitude() != 0 && mLocService.getMyLongitude() != 0) {
			myPos = new LatLng(mLocService.getMyLatitude(), mLocService.getMyLongitude());
		}
	}

	/**
	 * Must run before any other method here that uses aMap, since aMap stays null until then. It
	 * also hides the built-in zoom buttons.
	 */
	protected void initMap() {
		SupportMapFragment mapFragment = (SupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.mapFragment);
		aMap = mapFragment.getMap();
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setOnMapLoadedListener(this);
	}

	/**
	 * 定位按钮监听
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Button locBtn = (Button) getActivity().findViewById(R.id.btn_positionme);
		if (locBtn != null) {
			locBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeCameraToMyPosition();
				}
			});
		}
		// These frames must be loaded before the first location event, because each position
		// marker is built from this list.
		giflist = new ArrayList<BitmapDescriptor>();
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point1));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point2));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point3));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point4));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point5));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point6));
	}

	public boolean isInitMyPos() {
		return initMyPos;
	}

	public void setInitMyPos(boolean initMyPos) {
		this.initMyPos = initMyPos;
	}

	public boolean isAnimated() {
		return animated;
	}

	public void setAnimated(boolean animated) {
		this.animated = animated;
	}

	protected AMap getAMap() {
		return aMap;
	}

	protected LatLng getMyPos() {
		return myPos;
	}

	@Override
	public void onResume() {
		super.onResume();

		LocManager manager = LocManager.getInstance();
		// The option is set first, then applied by intLocationOption, and only then does
		// startLocation run.
		manager.setLocationOption(manager.getAlwaysOption());
		manager.intLocationOption();
		manager.startLocation();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops updates while the fragment is not visible, and onResume starts them again.
		LocManager.getInstance().stopLocation();
	}

	/**
	 * EventBus calls this on the main thread because of its onEventMainThread name, so touching
	 * map objects here runs on the UI thread.
	 */
	public void onEventMainThread(MyLocUpdateEvent event) {
		myPos = new LatLng(event.getLat(), event.getLon());

		// Any existing marker is removed and a fresh one is added at the new position, so there is
		// only one position marker at a time.
		if (myPosMarker == null) {
			myPosMarker = aMap.addMarker(new MarkerOptions().position(myPos).icons(giflist));
		} else {
			myPosMarker.remove();
			myPosMarker = aMap.addMarker(new MarkerOptions().position(myPos).icons(giflist));
		}
		// This runs once per setInitMyPos(true), because the flag is cleared right after the
		// camera moves.
		if (initMyPos) {
			// Zoom in the camera.
			CameraPosition cp = new CameraPosition.Builder().target(myPos).zoom(MyApplication.MAPZOOM).tilt(0).build();
			changeCamera(CameraUpdateFactory.newCameraPosition(cp), null);

			initMyPos = false;
			onMyFirstLocation(myPos);
		}
	}

	/**
	 * Empty hook that subclasses override to act on the first fix after initMyPos was set.
	 */
	public void onMyFirstLocation(LatLng myPos) {

	}

	/**
	 * Rebuilds the position marker at its current spot. The printMarkLayer overloads call this as
	 * their last step, so the marker is re-added after the layer's markers. It does nothing before
	 * the first fix.
	 */
	public void resetMyPosMarker() {
		if (myPosMarker != null) {
			LatLng myLoc = myPosMarker.getPosition();
			myPosMarker.remove();
			myPosMarker = aMap.addMarker(new MarkerOptions().position(myLoc).icons(giflist));
		}
	}

	/** The Class SimpleCancelableCallback. */
	public class SimpleCancelableCallback implements AMap.CancelableCallback {

		@Override
		public void onCancel() {
		}

		@Override
		public void onFinish() {
		}

	}

	@Override
	public void onMapLoaded() {

	}

	/**
	 * 转到到我的位置;
	 * */
	public void changeCameraToMyPosition() {
		// Always uses MyApplication.MAPZOOM, whatever the current zoom is.
		if (myPos != null) {
			float zoom = aMap.getCameraPosition().zoom;
			CameraPosition cp = new CameraPosition.Builder().target(myPos).zoom(MyApplication.MAPZOOM).tilt(0).build();
			changeCamera(CameraUpdateFactory.newCameraPosition(cp), null);
		}
	}

	/**
	 * Fits the camera to every mark and path point in the layer. With no marks and no path points
	 * the builder stays empty and the camera does not move.
	 */
	public void adjustMapBy(MarkLayer markLayer) {
		LatLngBounds.Builder builder = LatLngBounds.builder();

		boolean canAdjust = false;
		if (!markLayer.getMap().isEmpty()) {
			for (Mark mark : markLayer.getMap().values()) {
				builder.include(new LatLng(mark.getLat(), mark.getLng()));
			}
			canAdjust = true;
		}
		for (MarkLayer.PathPoint point : markLayer.getPathLayer()) {
			builder.include(new LatLng(point.getLat(), point.getLng()));
			canAdjust = true;
		}
		if (canAdjust) {
			// The 5 is the padding in pixels around the bounds, and the move obeys the animated
			// flag.
			changeCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 5), null);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The map child fragment is removed only while it is resumed.
		SupportMapFragment mapFragment = (SupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.mapFragment);
		if (mapFragment.isResumed()) {
			getFragmentManager().beginTransaction().remove(mapFragment).commit();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Adds one marker per layer entry, keyed by its map key as the title so getPOIFromLayer can
	 * find it later. It then draws the path with start and end flags.
	 */
	protected void printMarkLayer(MarkLayer markLayer) {
		for (String info : markLayer.getMap().keySet()) {
			MarkObject mark = new MarkObject();
			Mark m = markLayer.getMap().get(info);
			LatLng loc = new LatLng(m.getLat(), m.getLng());
			// Bitmap.copy needs a config, so ARGB_8888 is used when the icon reports none. The
			// copy, not the layer's own icon, goes into the marker.
			Bitmap.Config rgba = m.getIcon().getConfig();
			if (rgba == null)
				rgba = Bitmap.Config.ARGB_8888;
			Bitmap bitmap = m.getIcon().copy(rgba, m.getIcon().isMutable());
			// A titled mark gets its icon redrawn through the amap_marker layout, with the title
			// text above or beside it.
			if (m.getTitle() != null)
				bitmap = getMark(m.getTitle(), bitmap);
			Marker marker = aMap.addMarker(new MarkerOptions().position(loc).title(info).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
			mark.direction = m.getDirection();// 赋值
			mark.title = m.getTitle();
			// Stores direction and title on the marker so click handlers can read them back with
			// getObject.
			marker.setObject(mark);
			// 存marker对象的角度值
			if (info.contains("shake")) {
				marker.showInfoWindow();
			}
			// The holder links the layer entry to its map marker, and clear and clearMarkLayer use
			// this link.
			m.setHolder(marker);
		}

		if (!markLayer.getPathLayer().isEmpty()) {
			PolylineOptions pl_options = new PolylineOptions();
			pl_options.color(Color.RED); // 轨迹色--红色
			for (MarkLayer.PathPoint point : markLayer.getPathLayer()) {
				pl_options.add(new LatLng(point.getLat(), point.getLng())); // 一条轨迹里的一个点
			}
			path = aMap.addPolyline(pl_options); // move path to map

			// Start is the first path point and end is the last. With a single point, both flags
			// sit on the same spot.
			MarkLayer.PathPoint startPointMark = markLayer.getPathLayer().get(0);
			MarkLayer.PathPoint endPointMark = markLayer.getPathLayer().get(markLayer.getPathLayer().size() - 1);

			// Each flag replaces any earlier one, unless the layer hides it.
			if (!markLayer.isHiddenStartFlag()) {
				if (pathStart != null) {
					pathStart.remove();
				}
				pathStart = aMap.addMarker(new MarkerOptions().position(new LatLng(startPointMark.getLat(), startPointMark.getLng())).title("start")
						.icon(BitmapDescriptorFactory.fromBitmap(getMark(markLayer.getStartTime(), markLayer.getStartBitmap()))));
			}

			if (!markLayer.isHiddenEndFlag()) {
				if (pathEnd != null) {
					pathEnd.remove();
				}
				pathEnd = aMap.addMarker(new MarkerOptions().position(new LatLng(endPointMark.getLat(), endPointMark.getLng())).title("end")
						.icon(BitmapDescriptorFactory.fromBitmap(getMark(markLayer.getEndTime(), markLayer.getEndBitmap()))));
			}
		}

		resetMyPosMarker();
	}

	// 打印中心点
	protected void printMarkLayer(MarkLayer markLayer, String where) {
		for (String info : markLayer.getMap().keySet()) {
			Mark m = markLayer.getMap().get(info);
			LatLng loc = new LatLng(m.getLat(), m.getLng());
			Bitmap.Config rgba = m.getIcon().getConfig();
			if (rgba == null)
				rgba = Bitmap.Config.ARGB_8888;
			Bitmap bitmap = m.getIcon().copy(rgba, m.getIcon().isMutable());
			if (m.getTitle() != null)
				bitmap = getMark(m.getTitle(), bitmap);
			if (where.equals("middle")) {
				Marker marker = aMap.addMarker(new MarkerOptions().position(loc).title(info).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
				m.setHolder(marker);
			}
		}

		if (!markLayer.getPathLayer().isEmpty()) {
			PolylineOptions pl_options = new PolylineOptions();
			pl_options.color(Color.RED); // 轨迹色--红色
			for (MarkLayer.PathPoint point : markLayer.getPathLayer()) {
				pl_options.add(new LatLng(point.getLat(), point.getLng())); // 一条轨迹里的一个点
			}
			path = aMap.addPolyline(pl_options); // move path to map

			MarkLayer.PathPoint startPointMark = markLayer.getPathLayer().get(0);
			MarkLayer.PathPoint endPointMark = markLayer.getPathLayer().get(markLayer.getPathLayer().size() - 1);

			if (!markLayer.isHiddenStartFlag()) {
				if (pathStart != null) {
					pathStart.remove();
				}
				pathStart = aMap.addMarker(new MarkerOptions().position(new LatLng(startPointMark.getLat(), startPointMark.getLng())).title("start")
						.icon(BitmapDescriptorFactory.fromBitmap(getMark(markLayer.getStartTime(), markLayer.getStartBitmap()))));
			}

			if (!markLayer.isHiddenEndFlag()) {
				if (pathEnd != null) {
					pathEnd.remove();
				}
				pathEnd = aMap.addMarker(new MarkerOptions().position(new LatLng(endPointMark.getLat(), endPointMark.getLng())).title("end")
						.icon(BitmapDescriptorFactory.fromBitmap(getMark(markLayer.getEndTime(), markLayer.getEndBitmap()))));
			}
		}

		resetMyPosMarker();
	}

	protected boolean isPathInited() {
		return path == null;
	}

	/**
	 * Removes the polyline from the map and forgets it, so addPath returns false until
	 * printMarkLayer draws a new one.
	 */
	protected void clearPath() {
		if (path != null)
			path.remove();
		path = null;
	}

	/**
	 * Appends one point to the current polyline by reading its point list, adding the point and
	 * writing the list back. It returns false when no polyline exists.
	 */
	protected boolean addPath(MarkLayer.PathPoint pathPoint) {
		if (path == null)
			return false;
		LatLng loc = new LatLng(pathPoint.getLat(), pathPoint.getLng());
		Log.i(TAG, "addPath : " + loc);
		List<LatLng> points = path.getPoints();
		points.add(loc);
		path.setPoints(points);
		return true;
	}

	/**
	 * Looks the mark up by the marker title, which printMarkLayer set to the layer key.
	 */
	protected Mark getPOIFromLayer(MarkLayer markLayer, Marker marker) {
		return markLayer.getPoi(marker.getTitle());
	}

	/**
	 * Removes each mark's map marker and then empties the layer itself.
	 */
	protected void clear(MarkLayer markLayer) {
		for (Mark mark : markLayer.getMap().values()) {
			Marker marker = (Marker) mark.getHolder();
			marker.remove();
		}
		markLayer.clear();
	}

	/**
	 * Removes the markers but keeps the layer's data, and nulls each holder so the layer can be
	 * printed again. Marks without a holder are skipped.
	 */
	protected void clearMarkLayer(MarkLayer markLayer) {
		for (Mark mark : markLayer.getMap().values()) {
			if (mark.getHolder() != null) {
				Marker marker = (Marker) mark.getHolder();
				marker.remove();
				mark.setHolder(null);
			}
		}
	}

	/**
	 * Resource-id variant of getMark. It inflates amap_marker, fills the title and icon, and
	 * renders the view to a bitmap.
	 */
	private Bitmap getMark(String mark, int bitmap) {
		View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.amap_marker, null);
		TextView title = (TextView) view.findViewById(com.tordalia.vhr.R.id.title);
		ImageView icon = (ImageView) view.findViewById(com.tordalia.vhr.R.id.icon);
		title.setText(mark);
		icon.setImageResource(bitmap);
		return getViewBitmap(view);
	}

	protected Bitmap getMark(String mark, Bitmap bitmap) {
		View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.amap_marker, null);
		TextView title = (TextView) view.findViewById(com.tordalia.vhr.R.id.title);
		ImageView icon = (ImageView) view.findViewById(com.tordalia.vhr.R.id.icon);
		title.setText(mark);
		icon.setImageBitmap(bitmap);
		return getViewBitmap(view);
	}

	/**
	 * 把Marker弄成图片;
	 */
	public static Bitmap getViewBitmap(View addViewContent) {
		// 计算View的大小
		addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));// 没有控制大小的作用这里
		// The view is measured with UNSPECIFIED specs, so it takes its natural size, and is then
		// laid out at that size from the origin, because the drawing cache needs a laid-out view.
		addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(), addViewContent.getMeasuredHeight());
		// 缓存视图，缓存bitmap
		addViewContent.buildDrawingCache();

		// Returns the view's drawing cache bitmap directly.
		Bitmap bitmap = addViewContent.getDrawingCache();

		return bitmap;
	}

	// 移动到具体某点,保持当前缩放级别
	public void changeCamera(double lat, double lng) {
		// 保持当前缩放级别
		float zoom = aMap.getCameraPosition().zoom;
		// Keeps the current zoom and sets the tilt to 0. The move obeys the animated flag.
		CameraPosition cp = new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(zoom).tilt(0).build();
		changeCamera(CameraUpdateFactory.newCameraPosition(cp), null);
	}

	// 以指定缩放级别移动到指定位置
	protected void changeCamera(double lat, double lng, float zoom) {
		// Like the two-argument version, but with an explicit zoom level.
		CameraPosition cp = new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(zoom).tilt(0).build();
		changeCamera(CameraUpdateFactory.newCameraPosition(cp), null);
	}

	// 变更视角
	protected void changeCamera(LatLng latLng, AMap.CancelableCallback callback) {
		// latLng 中心点
		// 保持当前缩放级别
		float zoom = aMap.getCameraPosition().zoom;
		// Recenters at the current zoom. This variant always animates for 500 ms and ignores the
		// animated flag.
		CameraPosition cp = new CameraPosition.Builder().target(latLng).zoom(zoom).tilt(0).build();
		aMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp), 500, callback);// 这里系统动画会自动移动到地图中央
	}

	/**
	 * 地图移动或缩放动画
	 */
	public void changeCamera(CameraUpdate factory, AMap.CancelableCallback callback) {
		// When animated, the update runs over 1000 ms and the callback is told when it finishes or
		// is cancelled. Otherwise the camera jumps at once and the callback is never used.
		if (animated)
			aMap.animateCamera(factory, 1000, callback);
		else
			aMap.moveCamera(factory);
	}

	/**
	 * Always moves instantly, whatever the animated flag says.
	 */
	protected void moveCamera(double lat, double lng, float zoom) {
		CameraPosition cp = new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(zoom).tilt(0).build();
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
	}

	// ###########################航路规划#############################
	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		// Handles the reply to the request that showBaiDduNavi posts. Entry 0 is the user's
		// position and entry 1 is the destination. Both are converted from bd09 to gcj02 before
		// NavigatioActivity starts.
		if ("coordinateChange".equals(msg.threadName)) {
			CoordinateBean coordinateBean = (CoordinateBean) msg.responsebean;
			Intent navi_intent = new Intent(getActivity(), NavigatioActivity.class);
			LocationConvert.GeoPoint mstart = LocationConvert.bd09ToGcj02(new LocationConvert.GeoPoint(coordinateBean.getLoc(0).latitude, coordinateBean.getLoc(0).longitude));
			LocationConvert.GeoPoint mend = LocationConvert.bd09ToGcj02(new LocationConvert.GeoPoint(coordinateBean.getLoc(1).latitude, coordinateBean.getLoc(1).longitude));
			// The start position goes under "mLat"/"mLongitude" and the destination under
			// "latitude"/"longitude".
			navi_intent.putExtra("mLat", mstart.lat);
			navi_intent.putExtra("mLongitude", mstart.lng);
			navi_intent.putExtra("latitude", mend.lat);
			navi_intent.putExtra("longitude", mend.lng);
			startActivity(navi_intent);
		}
	}

	/**
	 * Asks for confirmation first. Only the positive button sends the two-point coordinate
	 * conversion, and uiSuccess opens navigation when the reply comes in.
	 */
	public void showBaiDduNavi(final double deslat, final double deslng) {

		OFAlertDialog dialog = new OFAlertDialog(getActivity());
		dialog.setTitles(R.string.remind);
		dialog.setMessage(getString(R.string.navigation_car_location));
		dialog.setPositiveButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no known position, a toast is shown and nothing is sent.
				if (myPos != null) {
					List<CoordinateBean.Loc> locs = new ArrayList<CoordinateBean.Loc>();
					locs.add(new CoordinateBean.Loc(myPos.latitude, myPos.longitude));
					locs.add(new CoordinateBean.Loc(deslat, deslng));
					// Origin first and destination second, an order that uiSuccess depends on when
					// it reads indexes 0 and 1.
					String params = PackagePostData.coordinateChange("google", "baidu", locs);
					netPost("coordinateChange", params, CoordinateBean.class);
				} else {
					Toast.makeText(getActivity(), R.string.get_myposition_false, Toast.LENGTH_SHORT).show();
				}

			}
		});
		dialog.show();
	}

	private void IntentBaiDuNavi(double orglat, double orglng, double deslat, double deslng) {
		try {
			Intent intent = Intent.getIntent("intent://" + "map/direction?" + "origin=latlng:" + orglat + "," + orglng + getActivity().getString(R.string.my_position)
					+ "&" + "destination=latlng:" + deslat + "," + deslng + getActivity().getString(R.string.car_position) + "&&" + "mode=driving#Intent;" + "scheme=bdapp;"
					+ "package=com.baidu.BaiduMap;end");
			startActivity(intent);
		} catch (Exception e) {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse("http://shouji.baidu.com/software/10846830.html");
				intent.setData(content_url);
				startActivity(intent);
				e.printStackTrace();
			} catch (Exception e2) {
				Toast.makeText(getActivity(), getString(R.string.install_baidumaps), Toast.LENGTH_LONG).show();
			}
		}
	}
}
