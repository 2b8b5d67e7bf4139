/*
 * Watches the ambient light sensor and switches a camera torch through CameraUtils. start()
 * registers for light events, and onSensorChanged stores the latest lux reading. dealLightEvent
 * uses that reading to turn the torch on only below 10 lux, or turns it off when asked. stop()
 * unregisters and clears the camera, so setCamera must supply one before the torch is used again.
 */
package com.tordalia.myyAggregation.util;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.Log;

public class LightSensorManger implements SensorEventListener {
	private static final String TAG = "LightSensorManger";
	private Sensor lightSensor;
	private static final float BRIGHT_ENOUGH_LUX = 450.0f;
	private static final float TOO_DARK_LUX = 10.0f;
	/**
	 * 感应光强;环境光强; 变化之后就去通知，所以这个值 也一直会保持变化
	 */
	float ambientLightLux = -1;
	Context context;
	private Camera camera;
	Handler handler;

	/**
	 * @param context
	 */
	public LightSensorManger(Context context, Camera camera) {
		this.context = context;
		this.camera = camera;
		handler = new Handler();
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	/**
	 * 光照的强度
	 * 
	 * @return
	 */
	public float getAmbientLightLux() {
		return ambientLightLux;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The type check keeps values from any other sensor type out of the lux field.
		if (Sensor.TYPE_LIGHT == event.sensor.getType()) {
			ambientLightLux = event.values[0];
			Log.d(TAG, "light onSensorChanged: " + ambientLightLux + "--" + event.sensor.getType());
		}
	}

	public void dealLightEvent(boolean isLight) {
		if (isLight) {
			// Example: a reading of 5 lux turns the torch on. 50 lux, or no reading yet (-1),
			// leaves the torch as it is. isLight false always turns it off.
			if (ambientLightLux != -1 && ambientLightLux < TOO_DARK_LUX) {
				setTorch(true);
			}
		} else {
			setTorch(false);
		}
	}

	public void setTorch(boolean isOpen) {
		if (isOpen) {
			CameraUtils.setTorch(true, camera);
		} else {
			CameraUtils.setTorch(false, camera);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		Log.d(TAG, "light onAccuracyChanged: " + accuracy);
	}

	public void start() {

		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		// Without a light sensor nothing is registered, so the lux stays -1 and
		// dealLightEvent(true) never turns the torch on.
		if (lightSensor != null) {
			// 注册sensor
			sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
		}

	}

	public void stop() {
		camera = null;
		if (lightSensor != null) {
			SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			// Unregisters this listener from all sensors. The null check skips the call when start
			// found no sensor or stop has already run.
			sensorManager.unregisterListener(this);
			lightSensor = null;
		}
	}
}
