/*
 * Turns accelerometer readings into shake events for a single listener. register attaches this
 * object to the default accelerometer at game rate, and unregisger detaches it. In between,
 * onSensorChanged tests each reading and calls onShake.
 */
package com.tordalia.app.ui.activity.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Hears the phone being shaken (accelerometer) between register() and unregisger(). A shake
 * is reported at most once a second.
 */
public class ShakePhoneListener implements SensorEventListener {

	public interface ShakeEventListener {
		void onShake();
	}

	private static final float	SHAKE_THRESHOLD	= 15f;
	private static final long	MIN_INTERVAL	= 1000;

	private final SensorManager	mSensorManager;
	private ShakeEventListener	mListener;
	private long				mLastShake;

	public ShakePhoneListener(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setOnShakeListener(ShakeEventListener listener) {
		mListener = listener;
	}

	public void register() {
		// A device without a sensor service or an accelerometer never reports a shake.
		if (mSensorManager == null) {
			return;
		}
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void unregisger() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// This is the reading's magnitude minus standard gravity. (0, 0, 25) gives about 25 - 9.81
		// = 15.19, which is above the threshold of 15; a phone at rest gives about 0.
		double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
		long now = System.currentTimeMillis();
		// mLastShake starts at 0, so the first strong reading always counts; after that, strong
		// readings within 1000 ms of the last shake are ignored.
		if (Math.abs(force) > SHAKE_THRESHOLD && now - mLastShake > MIN_INTERVAL) {
			mLastShake = now;
			if (mListener != null) {
				mListener.onShake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
