/*
 * Runs one VDR client at a time, either the MonetClient or the WifiApClient singleton, held in
 * mVdrClient with a matching type code. startMonetMode and startWifiApMode destroy a client of the
 * other kind, create the wanted one if none is held, and register a receiver for four mode
 * broadcasts. That receiver passes start and stop events to the mode listener, with the held
 * client cast to its type. Login and logout go through the held MonetClient, whose results come
 * back to this object as its login-state listener and are passed on to the login listener.
 */
package com.ixlerex.vdrsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public final class VdrClientManager implements MonetClient.OnLoginStateListener
{
	private static final String TAG = "VdrClientManager";

	public static final int VDR_CLIENT_INVALID = 0;
	public static final int VDR_CLIENT_MONET = 1;
	public static final int VDR_CLIENT_WIFI_AP = 2;

	private static VdrClientManager mInstance = null;
	private VdrClient mVdrClient = null;
	private OnMonetModeLoginListener mOnMonetModeLoginListener = null;
	/**
	 * Set at the end of each start method; stop leaves it unchanged.
	 */
	private int mVdrClientType = VDR_CLIENT_INVALID;
	private OnVdrClientModeListener mOnVdrClientModeListener = null;
	/**
	 * Static, while broadcastReceiver belongs to the instance; registerReceiver and
	 * unregisterReceiver check it so the receiver is registered at most once.
	 */
	private static boolean mReceiverRegistered = false;

	public interface OnMonetModeLoginListener {
		void onMonetModeLoginResult(int result, String reason);

    	void onMonetModeLogoutResult(int result, String reason);
	}
	
	public interface OnVdrClientModeListener {
		void onMonetModeStart(MonetClient client);
		void onWifiApModeStart(WifiApClient client);
		void onMonetModeStop();
		void onWifiApModeStop();
	}
	
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String action = intent.getAction();
			if("action.notify.monet.mode.start".equals(action))
			{
				if (mOnVdrClientModeListener!=null) 
				{
					// A start broadcast is passed on only when the held client is of the matching
					// kind, so a start event that arrives after a switch to the other mode is
					// dropped.
					if (mVdrClient!=null && mVdrClient instanceof MonetClient) 
					{
						mOnVdrClientModeListener.onMonetModeStart((MonetClient)mVdrClient);
					}
				}
			}
			else if("action.notify.monet.mode.stop".equals(action))
			{
				if (mOnVdrClientModeListener!=null) 
				{
					mOnVdrClientModeListener.onMonetModeStop();
				}
			}
			else if("action.notify.wifiap.mode.start".equals(action))
			{
				if (mOnVdrClientModeListener!=null) 
				{
					if (mVdrClient!=null && mVdrClient instanceof WifiApClient)
					{
						mOnVdrClientModeListener.onWifiApModeStart((WifiApClient)mVdrClient);
					}
				}
			}
			else if("action.notify.wifiap.mode.stop".equals(action))
			{
				if (mOnVdrClientModeListener!=null) 
				{
					mOnVdrClientModeListener.onWifiApModeStop();
				}
			}
		}
	};

	public void setOnMonetModeLoginListener(OnMonetModeLoginListener listener)
	{
		mOnMonetModeLoginListener = listener;
	}

	public OnMonetModeLoginListener getOnMonetModeLoginListener()
	{
		return mOnMonetModeLoginListener;
	}

	public static VdrClientManager getInstance()
	{
		if (mInstance==null) 
		{
			mInstance = new VdrClientManager();
		}
		return mInstance;
	}

	private VdrClientManager()
	{

	}

	public int getVdrClientType()
	{
		return mVdrClientType;
	}

	@Override
	protected void finalize() 
	{
		unregisterReceiver();
	}
	
	/**
	 * Static, so the address can be set before any mode is started; it goes straight to
	 * MonetClient.
	 */
	public static void setMonetRemoteServerInfo(String host, int port)
	{
		MonetClient.setCenterServer(host, port);
	}

	public static void setWifiApServerInfo(String host, int port)
	{
		WifiApClient.setWifiApServer(host, port);
	}
	
	public void startMonetMode() 
	{
		registerReceiver();
		// When coming from Wi-Fi AP mode, the old client is destroyed first so only one kind of
		// client is live.
		if (mVdrClient!=null && !(mVdrClient instanceof MonetClient)) 
		{
			mVdrClient.destroy();
			mVdrClient = null;
		}
		
		// A newly created client is reported to the listener later, by the mode-start broadcast. A
		// MonetClient that is already held is reported directly in the else branch, because create
		// is not called again.
		if (mVdrClient==null) 
		{
			mVdrClient = MonetClient.getInstance();
        	// Set before create so this manager receives login-state results from the start.
        	MonetClient.getInstance().setOnLoginStateListener(this);
			mVdrClient.create();
		}
		else 
		{
			if (mOnVdrClientModeListener!=null) 
			{
				mOnVdrClientModeListener.onMonetModeStart((MonetClient)mVdrClient);
			}
		}
		mVdrClientType = VDR_CLIENT_MONET;
	}

	public void startWifiApMode() 
	{
		registerReceiver();
		if (mVdrClient!=null && !(mVdrClient instanceof WifiApClient)) 
		{
			mVdrClient.destroy();
        	// Leaving Monet mode also detaches this manager from MonetClient login results.
        	MonetClient.getInstance().setOnLoginStateListener(null);
			mVdrClient = null;
		}
		
		if (mVdrClient==null) 
		{
			mVdrClient = WifiApClient.getInstance();
			// create starts WifiApClientService, whose onCreate sends the wifiap start broadcast
			// that the receiver turns into onWifiApModeStart.
			mVdrClient.create();
		}
		else 
		{
			if (mOnVdrClientModeListener!=null) 
			{
				mOnVdrClientModeListener.onWifiApModeStart((WifiApClient)mVdrClient);
			}
		}
		mVdrClientType = VDR_CLIENT_WIFI_AP;
	}
	
	public void stop() 
	{
		// Together the two checks destroy whichever client is held. A WifiApClient is caught by
		// the first check, and a MonetClient by the second, which also clears the login-state
		// listener.
		if (mVdrClient!=null && !(mVdrClient instanceof MonetClient)) 
		{
			mVdrClient.destroy();
			mVdrClient = null;
		}
		
		if (mVdrClient!=null && !(mVdrClient instanceof WifiApClient)) 
		{
			mVdrClient.destroy();
        	MonetClient.getInstance().setOnLoginStateListener(null);
			mVdrClient = null;
		}
	}
	
	public VdrClient getClientInstance()
	{
		return mVdrClient;
	}
	
	/**
	 * Returns true only when a MonetClient is held and the request was passed to it; the outcome
	 * arrives later through onLoginResult.
	 */
	public boolean monetModeLogin(String userName, String password) 
	{
		boolean ret = false;
		if (mVdrClient!=null && mVdrClient instanceof MonetClient) 
		{
			MonetClient client = (MonetClient)mVdrClient;
			client.loginCenterServer(userName, password);
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Returns false in Wi-Fi AP mode or with no client; the outcome arrives later through
	 * onLogoutResult.
	 */
	public boolean monetModeLogout() 
	{
		boolean ret = false;
		if (mVdrClient!=null && mVdrClient instanceof MonetClient) 
		{
			MonetClient client = (MonetClient)mVdrClient;
			client.logoutCenterServer();
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Called by MonetClient because startMonetMode made this manager its listener; results are
	 * dropped when no login listener is set.
	 */
	public void onLoginResult(int result, String reason) 
	{
		if (mOnMonetModeLoginListener!=null) 
		{
			mOnMonetModeLoginListener.onMonetModeLoginResult(result, reason);
		}
	}
	
	public void onLogoutResult(int result, String reason) 
	{
		if (mOnMonetModeLoginListener!=null) 
		{
			mOnMonetModeLoginListener.onMonetModeLogoutResult(result, reason);
		}
	}

	public void setOnVdrClientModeListener(OnVdrClientModeListener listener)
	{
		mOnVdrClientModeListener = listener;
	}

	public void registerReceiver() 
	{
		if (!mReceiverRegistered) 
		{
			// 注册自定义消息广播接收器
			IntentFilter filter = new IntentFilter();
			filter.addAction("action.notify.monet.mode.start");
			filter.addAction("action.notify.monet.mode.stop");
			filter.addAction("action.notify.wifiap.mode.start");
			filter.addAction("action.notify.wifiap.mode.stop");
			// On Android 13 (TIRAMISU) and later the receiver is registered as not exported, so
			// broadcasts from other apps do not reach it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			{
				SDKInitializer.getContext().registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			}
			else
			{
				SDKInitializer.getContext().registerReceiver(broadcastReceiver, filter);
			}
			mReceiverRegistered = true;
		}
    }
	
	public void unregisterReceiver() 
	{
		// Does nothing when not registered, so repeated calls, including the one from finalize, do
		// not make Android throw for an unknown receiver.
		if (mReceiverRegistered) 
		{
			SDKInitializer.getContext().unregisterReceiver(broadcastReceiver);
			mReceiverRegistered = false;
		}
    }
}
