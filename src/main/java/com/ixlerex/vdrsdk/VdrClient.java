package com.ixlerex.vdrsdk;

import android.view.SurfaceView;

/**
 * Base of the two ways to reach a VDR (dash-cam): MonetClient (through the centre server) and
 * WifiApClient (directly on the device's AP). VdrClientManager holds one of them at a time and
 * drives it through these calls; live-video events come back through OnLiveVideoListener.
 */
public abstract class VdrClient
{
	/**
	 * Live-video events of a client. The local view is handed out when the call is placed, the
	 * remote view when the media of the call is up.
	 */
	public interface OnLiveVideoListener
	{
		/** result 0: the device answered; -1: the call was canceled. */
		void onStartLiveVideoResult(int result);
		void onLocalVideoStarted(SurfaceView localVideoView);
		void onLiveVideoStarted(SurfaceView remoteVideoView);
		void onLiveVideoStopped();
	}

	protected OnLiveVideoListener mOnLiveVideoListener = null;

	public void setOnLiveVideoListener(OnLiveVideoListener listener)
	{
		mOnLiveVideoListener = listener;
	}

	public OnLiveVideoListener getOnLiveVideoListener()
	{
		return mOnLiveVideoListener;
	}

	/** Starts the service of this client; a mode start broadcast follows once it runs. */
	public abstract void create();

	/** Stops the service of this client; a mode stop broadcast follows. */
	public abstract void destroy();

	public abstract void connectDevice(String address, int port);

	public abstract void getDeviceInfo();

	/**
	 * @return the call id of the live video, or -1 when it could not be started
	 */
	public abstract int startLiveVideo(String vdrName);

	public abstract void stopLiveVideo();

	public abstract void captureImage();

	public abstract void captureVideo(int duration);

	public abstract void getCapturedImageList();

	public abstract void getCapturedVideoList();

	public abstract void getSavedVideoList();

	public abstract void downloadFile(FileInfo info);
}
