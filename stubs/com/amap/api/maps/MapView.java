// Stand-in for the AMap SDK (com.amap.api.maps.MapView): a plain view that draws a background with
// the map's lines and markers, shows the info window of one marker, and turns taps and drags into
// the map's clicks and camera moves. No tiles are loaded.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;

/**
 * Only drags and double taps move the camera here; there is no pinch zoom, rotation or tilt, which
 * the real view offers.
 */
public class MapView extends FrameLayout {
	private static final String STATE_LAT = "stub.map.lat";
	private static final String STATE_LNG = "stub.map.lng";
	private static final String STATE_ZOOM = "stub.map.zoom";

	private AMap map;
	private View infoWindow;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private GestureDetector detector;
	private boolean scrolling;

	public MapView(Context context) {
		super(context);
		init(null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(null);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(null);
	}

	MapView(Context context, AMap map) {
		super(context);
		init(map);
	}

	private void init(AMap existing) {
		setWillNotDraw(false);
		setClickable(true);
		map = existing != null ? existing : new AMap(getContext());
		map.attach(this);
		detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				if (map.gestureListener() != null) map.gestureListener().onDown(e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (map.gestureListener() != null) map.gestureListener().onSingleTap(e.getX(), e.getY());
				map.tapped(e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (map.gestureListener() != null) map.gestureListener().onDoubleTap(e.getX(), e.getY());
				if (map.getUiSettings().isZoomGesturesEnabled()) map.zoomByGesture(1f);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (map.gestureListener() != null) map.gestureListener().onScroll(dx, dy);
				if (map.getUiSettings().isScrollGesturesEnabled()) {
					scrolling = true;
					map.scrollBy(dx, dy);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// A fling only reaches the gesture listener and leaves the camera still, unlike
				// the real map, which keeps panning.
				if (map.gestureListener() != null) map.gestureListener().onFling(vx, vy);
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (map.gestureListener() != null) map.gestureListener().onLongPress(e.getX(), e.getY());
			}
		});
	}

	public AMap getMap() {
		return map;
	}

	// ---- lifecycle ----

	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey(STATE_LAT)) {
			LatLng target = new LatLng(savedInstanceState.getDouble(STATE_LAT), savedInstanceState.getDouble(STATE_LNG));
			map.restoreCamera(new CameraPosition(target, savedInstanceState.getFloat(STATE_ZOOM), 0, 0));
		}
	}

	public void onResume() {
		invalidate();
	}

	/**
	 * Empty here; the real view pauses its map rendering.
	 */
	public void onPause() {
	}

	public void onDestroy() {
		hideInfoWindow();
		map.detach(this);
	}

	public void onSaveInstanceState(Bundle outState) {
		if (outState == null) return;
		CameraPosition cp = map.getCameraPosition();
		outState.putDouble(STATE_LAT, cp.target.latitude);
		outState.putDouble(STATE_LNG, cp.target.longitude);
		outState.putFloat(STATE_ZOOM, cp.zoom);
	}

	// ---- size and drawing ----

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) map.mapLoaded();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(0xFFEEEBE4);
		Projection projection = map.getProjection();
		paint.setStyle(Paint.Style.STROKE);
		for (Polyline line : map.polylines()) {
			if (!line.isVisible()) continue;
			List<LatLng> pts = line.getPoints();
			List<Integer> colors = line.getColorValues();
			paint.setStrokeWidth(line.getWidth());
			Point last = null;
			for (int i = 0; i < pts.size(); i++) {
				Point p = projection.toScreenLocation(pts.get(i));
				if (last != null) {
					paint.setColor(colors != null && i - 1 < colors.size() ? colors.get(i - 1) : line.getColor());
					canvas.drawLine(last.x, last.y, p.x, p.y, paint);
				}
				last = p;
			}
		}
		paint.setStyle(Paint.Style.FILL);
		for (Marker m : map.markers()) {
			if (!m.isVisible() || m.getPosition() == null) continue;
			Point p = projection.toScreenLocation(m.getPosition());
			BitmapDescriptor icon = m.getIcon();
			Bitmap bmp = icon == null ? null : icon.getBitmap();
			if (bmp != null && !bmp.isRecycled()) {
				float left = p.x - bmp.getWidth() * m.getAnchorU();
				float top = p.y - bmp.getHeight() * m.getAnchorV();
				if (m.getRotateAngle() != 0) {
					Matrix matrix = new Matrix();
					matrix.postTranslate(left, top);
					matrix.postRotate(-m.getRotateAngle(), p.x, p.y);
					canvas.drawBitmap(bmp, matrix, paint);
				} else {
					canvas.drawBitmap(bmp, left, top, paint);
				}
			} else {
				paint.setColor(0xFFE53935);
				canvas.drawCircle(p.x, p.y, 12, paint);
			}
		}
	}

	/** The topmost visible marker whose image (or dot) covers the point, or null. */
	Marker markerAt(float x, float y) {
		Projection projection = map.getProjection();
		List<Marker> list = map.markers();
		for (int i = list.size() - 1; i >= 0; i--) {
			Marker m = list.get(i);
			if (!m.isVisible() || m.getPosition() == null) continue;
			Point p = projection.toScreenLocation(m.getPosition());
			BitmapDescriptor icon = m.getIcon();
			int w = icon == null ? 0 : icon.getWidth();
			int h = icon == null ? 0 : icon.getHeight();
			if (w <= 0 || h <= 0) {
				w = 40;
				h = 40;
			}
			float left = p.x - w * m.getAnchorU();
			float top = p.y - h * m.getAnchorV();
			if (x >= left && x <= left + w && y >= top && y <= top + h) return m;
		}
		return null;
	}

	Bitmap snapshot() {
		int w = getWidth() > 0 ? getWidth() : map.getWidth();
		int h = getHeight() > 0 ? getHeight() : map.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));
		return bitmap;
	}

	// ---- info window ----

	void showInfoWindow(final Marker marker, View window) {
		hideInfoWindow();
		if (window == null) return;
		if (window.getParent() instanceof ViewGroup) {
			((ViewGroup) window.getParent()).removeView(window);
		}
		infoWindow = window;
		window.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.infoWindowClicked(marker);
			}
		});
		addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	void hideInfoWindow() {
		if (infoWindow != null) {
			removeView(infoWindow);
			infoWindow = null;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Marker marker = map.infoWindowMarker();
		if (infoWindow != null && marker != null && marker.getPosition() != null) {
			Point p = map.getProjection().toScreenLocation(marker.getPosition());
			BitmapDescriptor icon = marker.getIcon();
			int iconH = icon == null ? 0 : icon.getHeight();
			int w = infoWindow.getMeasuredWidth();
			int h = infoWindow.getMeasuredHeight();
			int x = p.x - w / 2;
			int y = (int) (p.y - iconH * marker.getAnchorV()) - h;
			infoWindow.layout(x, y, x + w, y + h);
		}
	}

	// ---- touches ----

	/** A click without a touch (accessibility, a test's performClick) is a tap at the centre of the map. */
	@Override
	public boolean performClick() {
		super.performClick();
		map.tapped(getWidth() / 2f, getHeight() / 2f);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		map.touched(event);
		detector.onTouchEvent(event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (map.gestureListener() != null) {
				map.gestureListener().onUp(event.getX(), event.getY());
				map.gestureListener().onMapStable();
			}
			if (scrolling) {
				scrolling = false;
				map.cameraGestureFinished();
			}
		}
		return true;
	}
}
