package com.ixlerex.vdrsdk;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;

import com.quaravia.sipua.SipUaService;

/**
 * Entry point of the VDR SDK. It keeps the application context that the services, receivers and
 * preferences of the SDK use, the role of this end of the SIP link and the camera the SIP stack
 * captures from, and starts the SIP user agent service.
 */
public final class SDKInitializer
{
	/** This end is a client of the device (phone app): it waits for Wi-Fi before opening SIP. */
	public static final int ROLE_CLIENT = 0;
	/** This end is the device side (Android AP): the local module follows the current address. */
	public static final int ROLE_AP = 1;

	private static Context mContext = null;
	private static int mRole = ROLE_CLIENT;
	private static Camera.CameraInfo mCameraInfo = null;
	private static Camera.Parameters mCameraParameters = null;

	private SDKInitializer()
	{
	}

	/**
	 * Initializes the SDK as a client without a capture camera.
	 */
	public static void initialize(Context context)
	{
		initialize(context, ROLE_CLIENT, null, null);
	}

	/**
	 * Keeps the application context, role and camera, and starts SipUaService if it is not
	 * running yet. Call it before any VdrClientManager call.
	 */
	public static void initialize(Context context, int role, Camera.CameraInfo cameraInfo,
			Camera.Parameters cameraParameters)
	{
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mRole = role;
		mCameraInfo = cameraInfo;
		mCameraParameters = cameraParameters;
		if (SipUaService.getInstance() == null)
		{
			mContext.startService(new Intent(mContext, SipUaService.class));
		}
	}

	/**
	 * @return the application context given to initialize, or null before it
	 */
	public static Context getContext()
	{
		return mContext;
	}

	public static int getRole()
	{
		return mRole;
	}

	public static Camera.CameraInfo getCameraInfo()
	{
		return mCameraInfo;
	}

	public static Camera.Parameters getCameraParameters()
	{
		return mCameraParameters;
	}
}
