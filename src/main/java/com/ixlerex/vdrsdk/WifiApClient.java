/*
 * Fits WifiApClientService to the VdrClient interface for Wi-Fi AP mode. create starts the service
 * and makes this singleton its call-state listener, and live video start and stop go through the
 * running service instance. Call events from the service are turned into live-video listener
 * callbacks; the capture, list, download and device operations do nothing in this mode.
 */
package com.ixlerex.vdrsdk;

import android.util.Log;
import android.view.SurfaceView;

public final class WifiApClient extends VdrClient implements WifiApClientService.OnCallStateListener 
{
	public static final String TAG = "WifiApClient";
	
	public static WifiApClient mInstance = null;

	public static WifiApClient getInstance() 
	{
		if (mInstance==null) 
		{
			mInstance = new WifiApClient();
		}
		return mInstance;
	}
	
	private WifiApClient()
	{
		
	}
	
	public static void setWifiApServer(String host, int port)
	{
		WifiApClientService.setWifiApServer(host, port);
	}

	@Override
	public void connectDevice(String vdrName, int accesscode) 
	{
		// do nothing
	}
	
	@Override
	public void getDeviceInfo() {
		// do nothing
	}

	@Override
	public void create() 
	{
		/* 
         * 创建VDR服务. 
         */
		WifiApClientService service = WifiApClientService.getInstance();
        // The service instance exists only once Android has run its onCreate, which happens after
        // startService returns, so a call straight after create can still find no instance.
        if (service==null) 
        {
        	WifiApClientService.create();
		}
        WifiApClientService.setOnCallStateListener(this);
	}

	@Override
	public void destroy()
	{
		/* 
         * 销毁VDR服务. 
         */
		WifiApClientService service = WifiApClientService.getInstance();
        // If the service never reached onCreate, nothing is stopped and the listener stays set.
        if (service!=null) 
        {
        	WifiApClientService.destroyService();
        	WifiApClientService.setOnCallStateListener(null);
		}
	}

	@Override
	public int startLiveVideo(String vdrName) 
	{
		WifiApClientService service = WifiApClientService.getInstance();
		Log.i(TAG, "startLiveVideo, client instance " + (service!=null?"not NULL":"NULL"));
		// -1 means the service is not running; otherwise the service's call id is returned, which
		// is itself -1 if dialing failed.
		int ret = -1;
		if (service!=null) 
		{
			ret = service.startLiveVideo(vdrName);
		}
		return ret;
	}

	@Override
	public void stopLiveVideo() 
	{
		WifiApClientService service = WifiApClientService.getInstance();
		Log.i(TAG, "stopLiveVideo, client instance " + (service!=null?"not NULL":"NULL"));
		if (service!=null) 
		{
			service.stopLiveVideo();
		}
	}

	@Override
	public void captureImage() 
	{
		// do nothing
	}

	@Override
	public void captureVideo(int duration)
	{
		// do nothing
	}

	@Override
	public void getCapturedImageList() 
	{
		// do nothing
	}

	@Override
	public void getCapturedVideoList() 
	{
		// do nothing
	}

	@Override
	public void getSavedVideoList() 
	{
		// do nothing
	}

	@Override
	public void downloadFile(FileInfo file) 
	{
		// do nothing
	}

	@Override
	public void onCallStart(int callId, SurfaceView localVideoView) 
	{
		// The local renderer view created before dialing is handed over as the local video.
		if (mOnLiveVideoListener!=null) 
		{
			mOnLiveVideoListener.onLocalVideoStarted(localVideoView);
		}
	}

	@Override
	public void onCallRinging(int callId) 
	{
		// do nothing
	}

	/**
	 * An answered call is reported as a start result of 0, and a canceled one as -1.
	 */
	@Override
	public void onCallAnswered(int callId) 
	{
		if (mOnLiveVideoListener!=null) 
		{
			mOnLiveVideoListener.onStartLiveVideoResult(0);
		}
	}

	@Override
	public void onCallCanceled(int callId) 
	{
		if (mOnLiveVideoListener!=null) 
		{
			mOnLiveVideoListener.onStartLiveVideoResult(-1);
		}
	}

	@Override
	public void onCallHanguped(int callId) 
	{
		if (mOnLiveVideoListener!=null) 
		{
			mOnLiveVideoListener.onLiveVideoStopped();
		}
	}

	/**
	 * The remote renderer that the service creates on each media update is what the listener
	 * receives as the started live video.
	 */
	@Override
	public void onCallUpdateMedia(int callId, SurfaceView remoteVideoView) 
	{
		if (mOnLiveVideoListener!=null) 
		{
			mOnLiveVideoListener.onLiveVideoStarted(remoteVideoView);
		}
	}

}
