/*
 * Android service that holds at most one SIP video call to a VDR through SipUa, tracked in
 * mCallId, where -1 means no call. Static create and destroyService start and stop it. onCreate
 * publishes the instance, registers a receiver for call broadcasts, listens for SipUaService
 * shutdown notices and broadcasts the Wi-Fi AP mode start; onDestroy undoes these and broadcasts
 * the mode stop. startLiveVideo or startCall places a call. Ringing, answer, media-update and
 * hang-up broadcasts are forwarded to the static OnCallStateListener, and a hang-up also ends the
 * call.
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

public class WifiApClientService extends Service implements SipUaService.SipUaServiceListener
{
	private static final String TAG = "WifiApClientService";

	private int mCallId = -1;
	private SurfaceView mLocalSurfaceView = null;
	private SurfaceView mRemoteSurfaceView = null;
	/**
	 * Static so WifiApClient can set it before the service instance exists.
	 */
	private static OnCallStateListener mOnCallStateListener = null;
	/**
	 * Set in onCreate and cleared in onDestroy; null means the service is not running.
	 */
	private static WifiApClientService mInstance = null;
	private boolean mReceiverRegistered = false;

	public interface OnCallStateListener
	{
		void onCallStart(int callId, SurfaceView localVideoView);
		void onCallRinging(int callId);
		void onCallAnswered(int callId);
		void onCallCanceled(int callId);
		void onCallHanguped(int callId);
		void onCallUpdateMedia(int callId, SurfaceView remoteVideoView);
	}

	public static WifiApClientService getInstance()
	{
		return mInstance;
	}

	public SurfaceView getLocalVideoView()
	{
		return mLocalSurfaceView;
	}

	/**
	 * Only writes the two preference keys; nothing in this class reads them back.
	 */
	public static void setWifiApServer(String host, int port)
	{
		Preferences.putString(SDKInitializer.getContext(), "wifi_ap_host_address", host);
		Preferences.putInt(SDKInitializer.getContext(), "wifi_ap_host_port", port);
	}

	public static void create()
	{
		Log.e(TAG, "creating WifiApClientService...");
		//create 本Service,启动service
		SDKInitializer.getContext().startService(new Intent(SDKInitializer.getContext(), WifiApClientService.class));
	}

	public static void destroyService()
	{
		Log.e(TAG, "destroying WifiApClientService...");
		SDKInitializer.getContext().stopService(new Intent(SDKInitializer.getContext(), WifiApClientService.class));
	}

	public static void setOnCallStateListener(OnCallStateListener listener)
	{
		Log.e(TAG, "wifi ap client set mOnCallStateListener to: " + listener);
		mOnCallStateListener = listener;
	}

	public int startLiveVideo(String vdrName)
	{
		Log.e(TAG, "startLiveVideo() for "+vdrName+", call id="+mCallId);
		// While a call is active this returns its id without dialing again.
		if (mCallId==-1) 
		{
			/* init necessary object */
			mLocalSurfaceView = ViERenderer.CreateLocalRenderer(SDKInitializer.getContext());

			if (SipUa.getInstance() != null) 
			{
				// The callee is the VDR name prefixed with SIP@. If SipUa has no instance, mCallId
				// stays -1 and no listener is told.
				mCallId = SipUa.getInstance().MakeCall(true, "SIP@"+vdrName, 1, 1);
				Log.e(TAG, "startLiveVideo() for "+vdrName+", call id="+mCallId);
			}

			if (mCallId != -1) 
			{
				if (mOnCallStateListener!=null) 
				{
					Log.e(TAG, "startLiveVideo() notify call start");
					mOnCallStateListener.onCallStart(mCallId, mLocalSurfaceView);
				}
				else
				{
					Log.e(TAG, "startLiveVideo() mOnCallStateListener is null error!!!");
				}
			}
		}
		return mCallId;
	}

	public void stopLiveVideo()
	{
		// mCallId is cleared here even when doStopCall skipped the hang-up because SipUa had no
		// instance.
		if (mCallId != -1) 
		{
			doStopCall(mCallId);
			mCallId = -1;
		}
	}

	public int startCall(String callee)
	{
		if (mCallId==-1) 
		{
			/* init necessary object */
			mLocalSurfaceView = ViERenderer.CreateLocalRenderer(SDKInitializer.getContext());

			if (SipUa.getInstance() != null) 
			{
				// Same flow as startLiveVideo, but the callee is used as given and the last
				// MakeCall argument is 0, not 1.
				mCallId = SipUa.getInstance().MakeCall(true, callee, 1, 0);
				if (mCallId != -1 && mOnCallStateListener!=null)
				{
					mOnCallStateListener.onCallStart(mCallId, mLocalSurfaceView);
				}
			}
		}
		return mCallId;
	}

	public void stopCall()
	{
		if (mCallId != -1) 
		{
			doStopCall(mCallId);
			mCallId = -1;
		}
	}

	private void doStopCall(int callId)
	{
		// Hangs up and reports onCallHanguped only while SipUa has an instance. mCallId is reset
		// only when the id matches the tracked call, so a hang-up for another id leaves the
		// current call in place.
		if (callId != -1) 
		{
			if (SipUa.getInstance() != null) 
			{
				SipUa.getInstance().HangupCall(callId);
				if (mOnCallStateListener!=null) 
				{
					mOnCallStateListener.onCallHanguped(callId);
				}
				if (callId==mCallId)
				{
					mCallId = -1;
				}
			}
		}
	}

	private void onCallRinging(Intent intent) 
	{
		// A missing callID extra falls back to the tracked id, for example -1 when no call was
		// started here.
		int callId = intent.getIntExtra("callID", mCallId);
		if (mOnCallStateListener!=null) 
		{
			mOnCallStateListener.onCallRinging(callId);
		}
	}

	private void onCallAnswer(Intent intent) 
	{
		int callId = intent.getIntExtra("callID", mCallId);
		if (mOnCallStateListener!=null) 
		{
			mOnCallStateListener.onCallAnswered(callId);
		}
	}

	private void onCallUpdateMedia(Intent intent)
	{
		int callId = intent.getIntExtra("callID", mCallId);

		/* init necessary object */
		mRemoteSurfaceView = ViERenderer.CreateRenderer(SDKInitializer.getContext(), true);
		if (mOnCallStateListener!=null) 
		{
			mOnCallStateListener.onCallUpdateMedia(callId, mRemoteSurfaceView);
		}

		if (SipUa.getInstance() != null) 
		{
			SipUa.getInstance().UpdateMedia(callId, mRemoteSurfaceView);
		}

		// The id is kept in preferences under last_call_id.
		Preferences.putInt(this, "last_call_id", callId);
	}

	private void onCallHangup(Intent intent) 
	{
		int callId = intent.getIntExtra("callID", mCallId);
		doStopCall(callId);
	}

	private void registerReceiver()
	{
		if (!mReceiverRegistered) 
		{
			//注册广播接受者java代码
			IntentFilter mFilter= new IntentFilter();
			mFilter.addAction("action.notify.call.ringing");
			mFilter.addAction("action.notify.call.answer");
			mFilter.addAction("action.notify.call.mediaUpdate");
			mFilter.addAction("action.notify.call.hangUp");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			{
				registerReceiver(mReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
			}
			else
			{
				registerReceiver(mReceiver, mFilter);
			}
			mReceiverRegistered = true;
		}
	}
	
	private void unregisterReceiver() 
	{
		if (mReceiverRegistered) 
		{
			unregisterReceiver(mReceiver);
			mReceiverRegistered = false;
		}
	}

	@Override
	public void onSipUaWillClose() 
	{
		Log.i(TAG, "onSipUaWillClose()");
		// Both SipUa shutdown notices end any active call through stopCall.
		stopCall();
	}

	@Override
	public void onSipUaWillDestroy() 
	{
		Log.i(TAG, "onSipUaWillDestroy()");
		stopCall();
	}

	//自定义广播接受者
	private BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String intentAction = intent.getAction();
			// Action names are matched without regard to case.
			if(intentAction.equalsIgnoreCase("action.notify.call.ringing"))
			{
				onCallRinging(intent);
			}
			else if(intentAction.equalsIgnoreCase("action.notify.call.answer"))
			{
				onCallAnswer(intent);
			}
			else if(intentAction.equalsIgnoreCase("action.notify.call.mediaUpdate"))
			{
				onCallUpdateMedia(intent);
			}
			else if(intentAction.equalsIgnoreCase("action.notify.call.hangUp"))
			{
				onCallHangup(intent);
			}
		}
	};

	@Override
	public void onCreate()
	{
		Log.e(TAG, "onCreate()");
		registerReceiver();
		// mInstance is assigned only here, so WifiApClient treats the service as running from this
		// point.
		mInstance = this;
		SipUaService.setSipUaServiceListener(this);
		// Received by VdrClientManager's receiver, which reports onWifiApModeStart.
		Intent intent = new Intent("action.notify.wifiap.mode.start");
		sendBroadcast(intent);
	}

	@Override
	public void onTrimMemory(int level)
	{
		Log.e(TAG, "onTrimMemory()");
		super.onTrimMemory(level);
		//do nothing
	}

	@Override
	public void onDestroy()
	{
		Log.e(TAG, "onDestroy()");
		// Any active call is hung up before the receiver and the instance are released.
		stopCall();
		unregisterReceiver();
		mInstance = null;

		Log.e(TAG, "setSipUaServiceListener(null)");
		SipUaService.setSipUaServiceListener(null);
		Intent intent = new Intent("action.notify.wifiap.mode.stop");
		sendBroadcast(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.e(TAG, "onStartCommand()");
		//do nothing
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks Android to recreate the service if its process is killed; this runs
		// onCreate again and broadcasts the mode start again.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) 
	{
		Log.e(TAG, "onBind()");
		// Binding is not supported; the service is only started and stopped.
		return null;
	}
}
