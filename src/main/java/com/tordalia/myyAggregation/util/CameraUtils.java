package com.tordalia.myyAggregation.util;

import android.hardware.Camera;

import java.util.List;

/**
 * Camera helpers of the phone-camera capture.
 */
public class CameraUtils {

	/**
	 * Switches the camera's flash to torch or off, when the camera supports that mode. A null or
	 * released camera is left alone.
	 */
	public static void setTorch(boolean open, Camera camera) {
		if (camera == null) {
			return;
		}
		try {
			Camera.Parameters parameters = camera.getParameters();
			String mode = open ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
			List<String> modes = parameters.getSupportedFlashModes();
			if (modes == null || !modes.contains(mode) || mode.equals(parameters.getFlashMode())) {
				return;
			}
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
}
