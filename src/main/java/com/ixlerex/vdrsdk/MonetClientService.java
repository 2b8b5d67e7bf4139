/*
 * Runs as an Android started service that wraps the SIP user agent for one account login and at
 * most one call at a time. login() and logout() drive a login-state field that is settled by the
 * SipUaService result callbacks. A broadcast receiver turns call-progress broadcasts into
 * OnCallStateListener callbacks and sets up remote rendering. The instance, both listeners and the
 * current call id tie these paths together: mInstance exists only between onCreate and onDestroy,
 * and mCallId is -1 whenever no call is active.
 */
package com.ixlerex.vdrsdk;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.SurfaceView;

import com.quaravia.sipua.SipUa;
import com.quaravia.sipua.SipUaService;
import com.quaravia.sipua.util.Preferences;

import org.webrtc.videoengine.ViERenderer;

public class MonetClientService extends Service
		implements
			SipUaService.OnLoginStateListener, SipUaService.SipUaServiceListener {
	private static final String TAG = "MonetClientService";

	public static interface OnLoginStateListener {

		/**
		 * process the login result
		 */
		public void onLoginResult(int internalCode, String reason);

		/**
		 * process the logout result
		 */
		public void onLogoutResult(int internalCode, String reason);

	}

	public static interface OnCallStateListener {
		public void onCallStart(int callId, SurfaceView localVideoView);

		public void onCallRinging(int callId);

		public void onCallCanceled(int callId);

		public void onCallAnswered(int callId);

		public void onCallHanguped(int callId);

		public void onCallUpdateMedia(int callId, SurfaceView remoteVideoView);
	}

	/**
	 * Both listeners are static, so they can be set before the service exists and survive its
	 * restart.
	 */
	private static OnLoginStateListener mOnLoginStateListener = null;
	private static OnCallStateListener mOnCallStateListener = null;

	/**
	 * Assigned in onCreate and cleared in onDestroy; the static helpers must handle null between
	 * those points.
	 */
	private static MonetClientService mInstance = null;

	private String mUserName = "";
	private String mPassword = "";

	/**
	 * -1 means no call. startCall and startLiveVideo only dial while it is -1, and every stop path
	 * resets it to -1.
	 */
	private int mCallId = -1;

	private SurfaceView mLocalSurfaceView = null;
	private SurfaceView mRemoteSurfaceView = null;

	// 当前登录服务器状态
	private int mLoginState = LOGIN_STATE_NOT_LOGINED;

	/**
	 * login() moves NOT_LOGINED to LOGINING, and onLoginResult then sets LOGINED or NOT_LOGINED.
	 * onLogoutResult always returns the state to NOT_LOGINED.
	 */
	public final static int LOGIN_STATE_NOT_LOGINED = 0; // 未登录
	public final static int LOGIN_STATE_LOGINING = 1; // 正在登陆过程中
	public final static int LOGIN_STATE_LOGINED = 2; // 已经登录
	public final static int LOGIN_STATE_LOGOUTING = 3; // 正在登出中

	public static MonetClientService getInstance() {
		return mInstance;
	}

	public SurfaceView getLocalVideoView() {
		return mLocalSurfaceView;
	}

	public int getLoginState() {
		return mLoginState;
	}

	/**
	 * Static, so the server can be stored in preferences before the service is started.
	 */
	public static void setCenterServer(String serverAddr, int serverPort) {
		Preferences.putString(SDKInitializer.getContext(), "host_address",
				serverAddr);
		Preferences.putInt(SDKInitializer.getContext(), "host_port", serverPort);
	}

	/**
	 * startService returns before onCreate runs, so getInstance() can still be null right after
	 * this call.
	 */
	public static void create() {
		Log.e(TAG, "creating MonetClientService...");
		Intent intent = new Intent(SDKInitializer.getContext(),
				MonetClientService.class);
		SDKInitializer.getContext().startService(intent);
	}

	public static void destroyService() {
		Log.e(TAG, "destroying MonetClientService...");
		Intent intent = new Intent(SDKInitializer.getContext(),
				MonetClientService.class);
		SDKInitializer.getContext().stopService(intent);
	}

	/**
	 * Requests registration only when not logged in.
	 * 
	 * @param userName
	 * @param password
	 * @return the current login state
	 */
	public int login(String userName, String password) {
		// The user name is recorded even when the current state means no request is sent.
		mUserName = userName;

		// Calls made in any other state send no request. The returned value is the state after
		// this call; the outcome arrives later through onLoginResult.
		if (mLoginState == LOGIN_STATE_NOT_LOGINED) {
			mLoginState = LOGIN_STATE_LOGINING;
			SipUaService.getInstance().requestRegister(this,userName,password);
		}

		return mLoginState;
	}

	/**
	 * Hangs up the current call and requests unregistration when logged in.
	 */
	public void logout() {
		// 需要先挂断已接通的通话
		stopCall();

		// Unregistration is requested only from LOGINED. The state itself is reset later, in
		// onLogoutResult.
		if (mLoginState == LOGIN_STATE_LOGINED) {
			SipUaService.getInstance().requestUnregister(this);
		}
	}

	public static void setOnLoginStateListener(OnLoginStateListener listener) {
		mOnLoginStateListener = listener;

		if (mInstance != null) {
			// onCreate registers the instance with SipUaService anyway; this only covers a
			// listener set while the service is running.
			SipUaService.setOnLoginStateListener(mInstance);
		}
	}

	public static void setOnCallStateListener(OnCallStateListener listener) {
		mOnCallStateListener = listener;
	}

	public int startLiveVideo(String vdrName) {
		// If a call is active, its existing id is returned unchanged; if SipUa is absent, -1 is
		// returned.
		if (mCallId == -1 && SipUa.getInstance() != null) {

			mLocalSurfaceView = ViERenderer.CreateLocalRenderer(SDKInitializer.getContext());

			// The callee is the device name with the prefix "live", so vdrName "A1" dials
			// "liveA1".
			mCallId = SipUa.getInstance().MakeCall(false, "live" + vdrName,
					1, 0);

			// MakeCall returning -1 leaves mCallId at -1, so a failed dial can simply be retried.
			if (mCallId != -1 && mOnCallStateListener != null) {
				mOnCallStateListener.onCallStart(mCallId, mLocalSurfaceView);
			}
		}
		return mCallId;
	}

	public void stopLiveVideo() {
		if (mCallId != -1) {
			doStopCall(mCallId);
			mCallId = -1;
		}
	}

	public int startCall(String callee) {
		if (mCallId == -1 && SipUa.getInstance() != null) {

			mLocalSurfaceView = ViERenderer.CreateLocalRenderer(SDKInitializer.getContext());

			mCallId = SipUa.getInstance().MakeCall(false, callee,
					1, 0);

			if (mCallId != -1 && mOnCallStateListener != null) {
				mOnCallStateListener.onCallStart(mCallId, mLocalSurfaceView);
			}
		}
		return mCallId;
	}

	public void stopCall() {
		if (mCallId != -1) {
			doStopCall(mCallId);
			mCallId = -1;
		}
	}

	private void doStopCall(int callId) {
		// Both the hang-up and the listener notification are skipped when SipUa is gone, but
		// callers still reset mCallId.
		if (callId != -1 && SipUa.getInstance() != null) {
			SipUa.getInstance().HangupCall(callId);

			if (mOnCallStateListener != null) {
				mOnCallStateListener.onCallHanguped(callId);
			}
		}
	}

	private void onCallRinging(Intent intent) {
		// Uses the current call id when the broadcast carries no "callID" extra.
		int callId = intent.getIntExtra("callID", mCallId);

		if (mOnCallStateListener != null) {
			mOnCallStateListener.onCallRinging(callId);
		}
	}

	private void onCallAnswer(Intent intent) {
		int callId = intent.getIntExtra("callID", mCallId);

		if (mOnCallStateListener != null) {
			mOnCallStateListener.onCallAnswered(callId);
		}
	}

	private void onCallUpdateMedia(Intent intent) {
		int callId = intent.getIntExtra("callID", mCallId);

		if (callId != -1 && SipUa.getInstance() != null) {
			mRemoteSurfaceView = ViERenderer.CreateRenderer(SDKInitializer.getContext(), true);
			// The listener gets the new remote view before UpdateMedia attaches the call to it.
			if (mOnCallStateListener != null) {
				mOnCallStateListener.onCallUpdateMedia(callId,
						mRemoteSurfaceView);
			}

			SipUa.getInstance().UpdateMedia(callId, mRemoteSurfaceView);

			// Stores this call id under "last_call_id" in preferences.
			Preferences.putInt(this, "last_call_id", callId);
		}
	}

	private void onCallInviteAck(Intent intent) {
		int callId = intent.getIntExtra("callID", mCallId);

		if (callId != -1 && SipUa.getInstance() != null) {
			SipUa.getInstance().HandleInviteAck(callId);
		}
	}

	private void onCallHangup(Intent intent) {
		int callId = intent.getIntExtra("callID", mCallId);

		doStopCall(callId);

		// A hang-up for some other call id still goes through doStopCall but leaves the tracked
		// call in place.
		if (callId == mCallId) {
			mCallId = -1;
		}
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			// Actions are compared without regard to case, and unmatched actions are ignored.
			if (action.equalsIgnoreCase("action.notify.call.ringing")) {
				onCallRinging(intent);
			} else if (action.equalsIgnoreCase("action.notify.call.answer")) {
				onCallAnswer(intent);
			} else if (action
					.equalsIgnoreCase("action.notify.call.mediaUpdate")) {
				onCallUpdateMedia(intent);
			} else if (action
					.equalsIgnoreCase("action.notify.call.invite.ack")) {
				onCallInviteAck(intent);
			} else if (action.equalsIgnoreCase("action.notify.call.hangUp")) {
				onCallHangup(intent);
			}
		}
	};

	// ===========================================================
	// Internal methods
	// ===========================================================
	private boolean mReceiverRegistered = false;

	/**
	 * Guarded by mReceiverRegistered, because onCreate and every successful login both call it.
	 */
	private void registerReceiver() {
		if (!mReceiverRegistered) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("action.notify.call.ringing");
			intentFilter.addAction("action.notify.call.answer");
			intentFilter.addAction("action.notify.call.mediaUpdate");
			intentFilter.addAction("action.notify.call.invite.ack");
			intentFilter.addAction("action.notify.call.hangUp");

			// From API 33 the receiver is registered as not exported, so broadcasts from other
			// apps do not reach it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(mReceiver, intentFilter,
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(mReceiver, intentFilter);
			}

			mReceiverRegistered = true;
		}
	}

	private void unregisterReceiver() {
		if (mReceiverRegistered) {
			unregisterReceiver(mReceiver);
			mReceiverRegistered = false;
		}
	}

	@Override
	public void onCreate() {
		Log.e(TAG, "onCreate()");
		registerReceiver();

		// Set after the receiver is registered, so getInstance() is non-null only once call
		// notifications can be handled.
		mInstance = this;

		SipUaService.setOnLoginStateListener(this);
		SipUaService.setSipUaServiceListener(this);

		// 利用广播处理
		Intent intent = new Intent("action.notify.monet.mode.start");
		sendBroadcast(intent);
	}

	@Override
	public void onTrimMemory(int level) {
		Log.e(TAG, "onTrimMemory()");
		super.onTrimMemory(level);
	}

	@Override
	public void onDestroy() {
		Log.e(TAG, "onDestroy()");
		// The active call is hung up while SipUa and the call listener are still reachable; the
		// hooks are then cleared.
		stopCall();
		unregisterReceiver();

		// Cleared before the SipUaService listeners are removed, so static callers see no instance
		// from here on.
		mInstance = null;

		Log.e(TAG, "setOnLoginStateListener(null)");
		SipUaService.setOnLoginStateListener(null);
		Log.e(TAG, "setSipUaServiceListener(null)");
		SipUaService.setSipUaServiceListener(null);

		Intent intent = new Intent("action.notify.monet.mode.stop");
		sendBroadcast(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "onStartCommand()");

		super.onStartCommand(intent, flags, startId);

		// We want this service to continue running until it is explicitly
		// stopped, so return sticky.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.e(TAG, "onBind()");
		// No binding is supported; the service is only started and stopped through create() and
		// destroyService().
		return null;
	}

	@Override
	public void onLoginResult(int internalCode, String reason) {
		// Any code other than SIPUA_REGISTER_SUCCESS counts as failure and returns the state to
		// NOT_LOGINED, so login() can send a new request.
		if (internalCode == SipUaService.SIPUA_REGISTER_SUCCESS) {
			registerReceiver();

			mLoginState = LOGIN_STATE_LOGINED;
		} else {

			mLoginState = LOGIN_STATE_NOT_LOGINED;
		}

		if (mOnLoginStateListener != null) {
			mOnLoginStateListener.onLoginResult(internalCode, reason);
		}
	}

	@Override
	public void onLogoutResult(int internalCode, String reason) {
		// After logout, call broadcasts are ignored until the next successful login registers the
		// receiver again.
		unregisterReceiver();

		mLoginState = LOGIN_STATE_NOT_LOGINED;

		if (mOnLoginStateListener != null) {
			mOnLoginStateListener.onLogoutResult(internalCode, reason);
		}
	}

	@Override
	public void onSipUaWillClose() {
		Log.i(TAG, "onSipUaWillClose()");

		// Both SipUa shutdown notices hang up the current call first, so mCallId is back to -1
		// before the agent goes away.
		stopCall();

	}

	@Override
	public void onSipUaWillDestroy() {
		Log.i(TAG, "onSipUaWillDestroy()");

		stopCall();
	}

}
