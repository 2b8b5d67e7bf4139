/*
 * setPoints copies the non-null points and places or moves the marker on the first one.
 * startSmoothMove then walks a snapshot of them on a background thread, advancing a fixed distance
 * every STEP_MS and posting each position and heading to the main thread. mStop and mPosition are
 * volatile because the mover thread and the caller share them, and stopMove sets mStop and
 * interrupts the sleep. setTotalDuration must come before the thread starts, since run reads
 * mTotalDurationMs once.
 */
package com.tordalia.app.utils;

import java.util.ArrayList;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * A map marker that drives along a track at constant speed within a total duration (trip
 * replay). The listener is told the distance left, in metres, after each step, and 0 at the end;
 * it is called on the mover's own thread.
 */
public class SmoothMoveMarker {

	public interface MoveListener {
		void move(double distance);
	}

	/** Time between two steps, in milliseconds. */
	private static final long STEP_MS = 50;

	private final AMap mAMap;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final List<LatLng> mPoints = new ArrayList<LatLng>();
	private BitmapDescriptor mDescriptor;
	private Marker mMarker;
	private long mTotalDurationMs = 10000;
	private MoveListener mMoveListener;
	private Thread mMoveThread;
	private volatile boolean mStop = false;
	private volatile LatLng mPosition;

	public SmoothMoveMarker(AMap aMap) {
		mAMap = aMap;
	}

	public void setDescriptor(BitmapDescriptor descriptor) {
		mDescriptor = descriptor;
		if (mMarker != null) {
			mMarker.setIcon(descriptor);
		}
	}

	/**
	 * The track to drive; the marker is put on its first point.
	 */
	public void setPoints(List<LatLng> points) {
		mPoints.clear();
		if (points != null) {
			for (LatLng p : points) {
				if (p != null) {
					mPoints.add(p);
				}
			}
		}
		if (mPoints.isEmpty()) {
			return;
		}
		mPosition = mPoints.get(0);
		if (mMarker == null && mAMap != null) {
			MarkerOptions options = new MarkerOptions().position(mPosition).anchor(0.5f, 0.5f);
			if (mDescriptor != null) {
				options.icon(mDescriptor);
			}
			mMarker = mAMap.addMarker(options);
		} else if (mMarker != null) {
			mMarker.setPosition(mPosition);
		}
		if (mPoints.size() > 1) {
			setAngle(mPoints.get(0), mPoints.get(1));
		}
	}

	/**
	 * Total time of the drive, in seconds.
	 */
	public void setTotalDuration(int seconds) {
		// Values below 1 become one second. The multiply is done in long, so a large second count
		// cannot overflow int.
		mTotalDurationMs = Math.max(1, seconds) * 1000L;
	}

	public void setMoveListener(MoveListener listener) {
		mMoveListener = listener;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public Marker getMarker() {
		return mMarker;
	}

	public synchronized void startSmoothMove() {
		if (mPoints.size() < 2) {
			return;
		}
		// Stops any earlier mover and interrupts its sleep before the flag is cleared for the new
		// one.
		stopMove();
		mStop = false;
		// Copied so that a setPoints call during the drive does not change the track this thread
		// walks.
		final List<LatLng> points = new ArrayList<LatLng>(mPoints);
		final double[] segment = new double[points.size() - 1];
		double total = 0;
		for (int i = 0; i < segment.length; i++) {
			segment[i] = distance(points.get(i), points.get(i + 1));
			total += segment[i];
		}
		final double totalDistance = total;
		mMoveThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// With the default 10000 ms this gives 200 steps, so a 2000 m track moves 10 m per
				// step.
				long steps = Math.max(1, mTotalDurationMs / STEP_MS);
				double stepLength = totalDistance / steps;
				int index = 0;
				double along = 0;
				double travelled = 0;
				while (!mStop && index < segment.length) {
					along += stepLength;
					travelled += stepLength;
					// Carries the step past whole segments. With segments of 15 m and 30 m and
					// along at 20, 15 is dropped, leaving 5 m into the second segment (f = 5/30).
					while (index < segment.length && along >= segment[index]) {
						along -= segment[index];
						index++;
					}
					final LatLng pos;
					final int seg = index;
					if (index >= segment.length) {
						pos = points.get(points.size() - 1);
					} else {
						double f = segment[index] <= 0 ? 0 : along / segment[index];
						LatLng a = points.get(index);
						LatLng b = points.get(index + 1);
						pos = new LatLng(a.latitude + (b.latitude - a.latitude) * f, a.longitude + (b.longitude - a.longitude) * f);
					}
					mPosition = pos;
					// Marker calls run on the main thread. pos and seg are final copies, so the
					// posted code sees this step's values.
					mMainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mMarker != null) {
								mMarker.setPosition(pos);
								if (seg < points.size() - 1) {
									setAngle(points.get(seg), points.get(seg + 1));
								}
							}
						}
					});
					// Past the last segment the distance left is forced to 0, which ends the loop.
					// The max keeps rounding in travelled from giving a negative value.
					double left = index >= segment.length ? 0 : Math.max(0, totalDistance - travelled);
					if (mMoveListener != null) {
						mMoveListener.move(left);
					}
					if (left == 0) {
						break;
					}
					try {
						Thread.sleep(STEP_MS);
					} catch (InterruptedException e) {
						// An interrupt from stopMove ends the drive without waiting for the next
						// check of mStop.
						break;
					}
				}
			}
		}, "SmoothMoveMarker");
		mMoveThread.start();
	}

	public synchronized void stopMove() {
		mStop = true;
		// The mover is not interrupted when it calls stopMove itself, for example from the
		// listener.
		if (mMoveThread != null && mMoveThread != Thread.currentThread()) {
			mMoveThread.interrupt();
		}
		mMoveThread = null;
	}

	/**
	 * Stops and takes the marker off the map.
	 */
	public void destroy() {
		stopMove();
		if (mMarker != null) {
			// The field is cleared first, so later setIcon and setAngle calls skip the marker.
			// Removal is posted to the main thread like the position updates.
			final Marker marker = mMarker;
			mMarker = null;
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					marker.remove();
				}
			});
		}
	}

	private void setAngle(LatLng from, LatLng to) {
		if (mMarker == null || from == null || to == null) {
			return;
		}
		double dy = to.latitude - from.latitude;
		// The longitude difference is scaled by cos(latitude) so that east-west degrees count as
		// ground distance: at 60° one degree east weighs half a degree north.
		double dx = (to.longitude - from.longitude) * Math.cos(Math.toRadians(from.latitude));
		if (dx == 0 && dy == 0) {
			return;
		}
		// Map rotation is counter-clockwise from north.
		float bearing = (float) Math.toDegrees(Math.atan2(dx, dy));
		// atan2(dx, dy) gives a clockwise bearing from north, for example 90 for due east, which
		// becomes 270 here.
		mMarker.setRotateAngle(360 - bearing);
	}

	private static double distance(LatLng a, LatLng b) {
		return AndroidUtils.getDistance(a.longitude, a.latitude, b.longitude, b.latitude);
	}
}
