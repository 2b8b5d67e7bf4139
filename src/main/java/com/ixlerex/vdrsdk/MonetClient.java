/*
 * Presents the client-facing singleton on top of MonetClientService, passing login, logout and
 * live-video requests down to it and mapping its callbacks back up. Login and logout outcomes go
 * to a static OnLoginStateListener, and call events go to the inherited mOnLiveVideoListener.
 * create() must run before any video call can work, because the service instance exists only after
 * the service has started.
 */
package com.ixlerex.vdrsdk;

import android.util.Log;
import android.view.SurfaceView;

public final class MonetClient extends VdrClient implements
		MonetClientService.OnLoginStateListener, MonetClientService.OnCallStateListener {
	public static final String TAG = "MonetClient";

	public static interface OnLoginStateListener {
		public void onLoginResult(int result, String reason);

		public void onLogoutResult(int result, String reason);
	}

	/**
	 * Filled lazily by getInstance(), with no locking, so it stays null until something calls
	 * getInstance().
	 */
	public static MonetClient mInstance = null;
	/**
	 * Static, so a listener set before the singleton exists is kept and is used once callbacks
	 * arrive.
	 */
	private static OnLoginStateListener mOnLoginStateListener = null;

	private MonetClient() {

	}

	public static MonetClient getInstance() {

		if (mInstance == null) {
			mInstance = new MonetClient();
		}

		return mInstance;

	}

	public static void setCenterServer(String serverAddr, int serverPort) {
		MonetClientService.setCenterServer(serverAddr, serverPort);
	}

	/**
	 * Goes through MonetClientService.getInstance(), which is non-null only after the service's
	 * onCreate has run following create().
	 */
	public void loginCenterServer(String userName, String password) {
		MonetClientService.getInstance().login(userName,password);
	}

	public void logoutCenterServer() {
		MonetClientService.getInstance().logout();
	}

	@Override
	public void connectDevice(String address, int port) {

	}

	@Override
	public void create() {
		// The service is started only when no instance exists, so calling create() twice does not
		// start a second service.
		MonetClientService cli = MonetClientService.getInstance();
		if (cli == null) {
			MonetClientService.create();
		}

		// Registers this client for call events whether or not the service is running yet; the
		// listener is static on the service side.
		MonetClientService.setOnCallStateListener(MonetClient.this);
	}

	@Override
	public void destroy() {
		// When the service instance is already null, nothing is stopped and the call listener
		// stays registered.
		MonetClientService cli = MonetClientService.getInstance();
		if (cli != null) {
			MonetClientService.destroyService();
			MonetClientService.setOnCallStateListener(null);
		}
	}

	@Override
	public int startLiveVideo(String vdrName) {
		MonetClientService clientService = MonetClientService.getInstance();

		Log.i(TAG, "startLiveVideo, client instance "
				+ ((clientService != null) ? "not NULL" : "NULL"));

		// Stays -1 when the service is not running, matching the service's own "no call" value.
		int ret = -1;

		if (clientService != null)
			ret = clientService.startLiveVideo(vdrName);

		return ret;
	}

	@Override
	public void stopLiveVideo() {
		MonetClientService clientService = MonetClientService.getInstance();

		Log.i(TAG, "stopLiveVideo, client instance "
				+ ((clientService != null) ? "not NULL" : "NULL"));

		if (clientService != null)
			clientService.stopLiveVideo();
	}

	@Override
	public void getDeviceInfo() {

	}

	/**
	 * The service is told to report to this client only if the singleton already exists; otherwise
	 * only the static listener is stored.
	 */
	public static void setOnLoginStateListener(OnLoginStateListener listener) {
		mOnLoginStateListener = listener;

		if (mInstance != null) {
			MonetClientService.setOnLoginStateListener(mInstance);
		}
	}

	public static OnLoginStateListener getOnLoginStateListener() {
		return mOnLoginStateListener;
	}

	@Override
	public void captureImage() {

	}

	@Override
	public void captureVideo(int duration) {

	}

	@Override
	public void getCapturedImageList() {

	}

	@Override
	public void getCapturedVideoList() {

	}

	@Override
	public void getSavedVideoList() {

	}

	@Override
	public void downloadFile(FileInfo info) {

	}

	@Override
	public void onLoginResult(int result, String reason) {
		if (mOnLoginStateListener != null) {
			mOnLoginStateListener.onLoginResult(result, reason);
		}

	}

	@Override
	public void onLogoutResult(int result, String reason) {
		if (mOnLoginStateListener != null) {
			mOnLoginStateListener.onLogoutResult(result, reason);
		}

	}

	@Override
	public void onCallStart(int callId, SurfaceView localVideoView) {
		// The local camera view arrives as soon as the call is placed, before the far end has
		// answered.
		if (mOnLiveVideoListener != null) {
			mOnLiveVideoListener.onLocalVideoStarted(localVideoView);
		}

	}

	@Override
	public void onCallRinging(int callId) {

	}

	@Override
	public void onCallAnswered(int callId) {
		// Reports 0 for an answered call; onCallCanceled below reports -1 for the same listener
		// method.
		if (mOnLiveVideoListener != null) {
			mOnLiveVideoListener.onStartLiveVideoResult(0);
		}

	}

	@Override
	public void onCallCanceled(int callId) {
		if (mOnLiveVideoListener != null) {
			mOnLiveVideoListener.onStartLiveVideoResult(-1);
		}

	}

	@Override
	public void onCallHanguped(int callId) {
		if (mOnLiveVideoListener != null) {
			mOnLiveVideoListener.onLiveVideoStopped();
		}
	}

	@Override
	public void onCallUpdateMedia(int callId, SurfaceView remoteVideoView) {
		if (mOnLiveVideoListener != null) {
			// The remote video view is created by the service when the media update arrives, so it
			// is reported as the live-video start.
			mOnLiveVideoListener.onLiveVideoStarted(remoteVideoView);
		}

	}

}
