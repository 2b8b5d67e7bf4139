/*
 * Stores the port given to start and a server-state listener; nothing here opens a socket, calls
 * the listener or does work in stop.
 */
package com.ixlerex.vdrsdk;

public final class WifiApServer 
{
	private static final String TAG = "WifiApServer";
	
	private int mListenPort;
	
	private OnServerStateListener mOnServerStateListener = null;

	public interface OnServerStateListener
	{
		void onServerStartResult(int result);
		void onServerStopped();
	}

	public void start(int listenPort) 
	{
		mListenPort = listenPort;
	}
	
	public void stop() 
	{
		
	}

	public void setOnServerStateListener(OnServerStateListener listener)
	{
		mOnServerStateListener = listener;
	}
}
