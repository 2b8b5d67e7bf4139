// Stand-in for the AMap SDK (com.amap.api.maps.AMap): the map controller. It keeps the markers,
// polylines and camera in memory so the app's own logic runs, stores the listeners and calls them
// from the map view's touches and camera changes.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.OverlayHost;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera changes take effect at once and reach the camera listener on the next main-loop turn,
 * whereas the real AMap animates moves over time; the stub never calls a callback's onCancel.
 */
public final class AMap {
	public static final int LOCATION_TYPE_LOCATE = 1;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
	private MapView view;
	private Marker infoWindowMarker;
	private boolean loaded;
	private int myLocationType = LOCATION_TYPE_LOCATE;

	private OnMapLoadedListener onMapLoadedListener;
	private InfoWindowAdapter infoWindowAdapter;
	private OnMarkerClickListener onMarkerClickListener;
	private OnMapClickListener onMapClickListener;
	private OnCameraChangeListener onCameraChangeListener;
	private OnInfoWindowClickListener onInfoWindowClickListener;
	private OnMapTouchListener onMapTouchListener;
	private AMapGestureListener gestureListener;

	private final OverlayHost host = new OverlayHost() {
		@Override
		public void removeOverlay(Object overlay) {
			markers.remove(overlay);
			polylines.remove(overlay);
			if (overlay == infoWindowMarker) {
				hideInfoWindow(infoWindowMarker);
			}
			invalidate();
		}

		@Override
		public void overlayChanged() {
			invalidate();
			if (view != null && infoWindowMarker != null) view.requestLayout();
		}

		@Override
		public void showInfoWindow(Marker marker) {
			infoWindowMarker = marker;
			if (view != null) view.showInfoWindow(marker, makeInfoWindow(marker));
		}

		@Override
		public void hideInfoWindow(Marker marker) {
			if (marker != null && marker == infoWindowMarker) {
				infoWindowMarker = null;
				if (view != null) view.hideInfoWindow();
			}
		}

		@Override
		public boolean isInfoWindowShown(Marker marker) {
			return marker != null && marker == infoWindowMarker;
		}

		@Override
		public void bringToTop(Marker marker) {
			if (markers.remove(marker)) {
				markers.add(marker);
				invalidate();
			}
		}
	};

	AMap(Context context) {
		this.context = context;
	}

	void attach(MapView view) {
		this.view = view;
	}

	void detach(MapView v) {
		if (view == v) view = null;
	}

	// ---- overlays ----

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(host, options);
		markers.add(marker);
		invalidate();
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline line = new Polyline(host, options == null ? new PolylineOptions() : options);
		polylines.add(line);
		invalidate();
		return line;
	}

	/** Removes every marker and line. */
	public void clear() {
		if (infoWindowMarker != null) host.hideInfoWindow(infoWindowMarker);
		for (Marker m : new ArrayList<Marker>(markers)) {
			m.remove();
		}
		for (Polyline p : new ArrayList<Polyline>(polylines)) {
			p.remove();
		}
		markers.clear();
		polylines.clear();
		invalidate();
	}

	/** The visible markers whose position lies inside the map view. */
	public List<Marker> getMapScreenMarkers() {
		List<Marker> out = new ArrayList<Marker>();
		Projection projection = getProjection();
		int w = getWidth();
		int h = getHeight();
		for (Marker m : markers) {
			if (!m.isVisible() || m.getPosition() == null) continue;
			android.graphics.Point p = projection.toScreenLocation(m.getPosition());
			if (p.x >= 0 && p.y >= 0 && p.x <= w && p.y <= h) out.add(m);
		}
		return out;
	}

	List<Marker> markers() {
		return markers;
	}

	List<Polyline> polylines() {
		return polylines;
	}

	// ---- camera ----

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		applyCamera(update, null);
	}

	public void animateCamera(CameraUpdate update) {
		applyCamera(update, null);
	}

	public void animateCamera(CameraUpdate update, CancelableCallback callback) {
		applyCamera(update, callback);
	}

	/**
	 * The duration is ignored here and the camera jumps at once, unlike the real SDK, which
	 * animates over the given milliseconds.
	 */
	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		applyCamera(update, callback);
	}

	private void applyCamera(CameraUpdate update, final CancelableCallback callback) {
		if (update != null) {
			CameraPosition next = update.apply(camera, getWidth(), getHeight());
			if (next != null && next.target != null) camera = next;
		}
		invalidate();
		if (view != null && infoWindowMarker != null) view.requestLayout();
		final CameraPosition cp = camera;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onCameraChangeListener != null) {
					onCameraChangeListener.onCameraChange(cp);
					onCameraChangeListener.onCameraChangeFinish(cp);
				}
				if (callback != null) callback.onFinish();
			}
		});
	}

	/** A drag of the map view moves the camera by the given pixels. */
	void scrollBy(float dx, float dy) {
		Projection projection = getProjection();
		android.graphics.Point center = new android.graphics.Point((int) (getWidth() / 2f + dx), (int) (getHeight() / 2f + dy));
		camera = new CameraPosition(projection.fromScreenLocation(center), camera.zoom, camera.tilt, camera.bearing);
		invalidate();
		if (onCameraChangeListener != null) onCameraChangeListener.onCameraChange(camera);
	}

	void zoomByGesture(float amount) {
		camera = new CameraPosition(camera.target, camera.zoom + amount, camera.tilt, camera.bearing);
		invalidate();
		if (onCameraChangeListener != null) {
			onCameraChangeListener.onCameraChange(camera);
			onCameraChangeListener.onCameraChangeFinish(camera);
		}
	}

	void cameraGestureFinished() {
		if (onCameraChangeListener != null) onCameraChangeListener.onCameraChangeFinish(camera);
	}

	public Projection getProjection() {
		return new Projection(camera, getWidth(), getHeight());
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * The type is only stored; nothing in this stub reads it, while the real SDK changes how the
	 * user's location is shown and followed.
	 */
	public void setMyLocationType(int type) {
		this.myLocationType = type;
	}

	/** Draws the map view into a bitmap and hands it over on the main thread. */
	public void getMapScreenShot(final OnMapScreenShotListener listener) {
		if (listener == null) return;
		handler.post(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = view == null ? null : view.snapshot();
				listener.onMapScreenShot(bitmap);
				listener.onMapScreenShot(bitmap, bitmap == null ? 0 : 1);
			}
		});
	}

	// ---- listeners ----

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		this.onMapLoadedListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		this.infoWindowAdapter = adapter;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.onMarkerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.onMapClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		this.onCameraChangeListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		this.onInfoWindowClickListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		this.onMapTouchListener = listener;
	}

	public void setAMapGestureListener(AMapGestureListener listener) {
		this.gestureListener = listener;
	}

	// ---- called by the map view ----

	void mapLoaded() {
		if (loaded) return;
		loaded = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onMapLoadedListener != null) onMapLoadedListener.onMapLoaded();
			}
		});
	}

	void touched(MotionEvent event) {
		if (onMapTouchListener != null) onMapTouchListener.onTouch(event);
	}

	AMapGestureListener gestureListener() {
		return gestureListener;
	}

	/** A tap on the map: the topmost marker under it is clicked, else the map is. */
	void tapped(float x, float y) {
		Marker hit = view == null ? null : view.markerAt(x, y);
		if (hit != null) {
			boolean handled = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(hit);
			if (!handled) {
				hit.showInfoWindow();
			}
			return;
		}
		if (onMapClickListener != null) {
			onMapClickListener.onMapClick(getProjection().fromScreenLocation(new android.graphics.Point((int) x, (int) y)));
		}
	}

	void infoWindowClicked(Marker marker) {
		if (onInfoWindowClickListener != null && marker != null) onInfoWindowClickListener.onInfoWindowClick(marker);
	}

	Marker infoWindowMarker() {
		return infoWindowMarker;
	}

	private View makeInfoWindow(Marker marker) {
		View v = null;
		if (infoWindowAdapter != null) {
			v = infoWindowAdapter.getInfoWindow(marker);
			if (v == null) v = infoWindowAdapter.getInfoContents(marker);
		}
		if (v == null && view != null && marker.getTitle() != null) {
			android.widget.TextView tv = new android.widget.TextView(view.getContext());
			tv.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
			tv.setBackgroundColor(0xFFFFFFFF);
			tv.setPadding(16, 8, 16, 8);
			v = tv;
		}
		return v;
	}

	private void invalidate() {
		if (view != null) view.invalidate();
	}

	int getWidth() {
		if (view != null && view.getWidth() > 0) return view.getWidth();
		DisplayMetrics dm = context == null ? null : context.getResources().getDisplayMetrics();
		return dm == null || dm.widthPixels <= 0 ? 1080 : dm.widthPixels;
	}

	int getHeight() {
		if (view != null && view.getHeight() > 0) return view.getHeight();
		DisplayMetrics dm = context == null ? null : context.getResources().getDisplayMetrics();
		return dm == null || dm.heightPixels <= 0 ? 1920 : dm.heightPixels;
	}

	void restoreCamera(CameraPosition cp) {
		if (cp != null && cp.target != null) camera = cp;
	}

	// ---- listener interfaces ----

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	public interface OnMapScreenShotListener {
		void onMapScreenShot(Bitmap bitmap);

		void onMapScreenShot(Bitmap bitmap, int status);
	}
}
