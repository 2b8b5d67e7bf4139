/*
 * Runs as a sticky Android service that owns a native SIP user agent: it creates the agent when a
 * network comes up, closes it when the network drops, and drives account registration through a
 * small state machine. Requests and results arrive as package-local broadcasts handled by one
 * receiver, which calls sipuaRegister or sipuaUnregister and feeds result codes into
 * onRegisterResult, where mRegisterState moves between not registered, registering, registered and
 * unregistering. Connectivity broadcasts decide when onNetworkConnected and onNetworkDisconnected
 * run, and in client role so does a runnable that polls for the Wi-Fi access point. Retries for
 * opening and re-registering are posted on one shared static Handler, and outcomes reach static
 * listeners. The live instance is published through getInstance between onCreate and onDestroy.
 */
package com.quaravia.sipua;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.quaravia.sipua.util.Preferences;
import com.ixlerex.vdrsdk.SDKInitializer;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class SipUaService extends Service {
	
	private final String TAG = SipUaService.class.getSimpleName();
	
	/**
	 * Registration state values held in mRegisterState; onRegisterResult reads each incoming
	 * result code according to which of these four states is current.
	 */
	public static final int SIPUA_STATE_NOT_REGISTERED = 0;
	public static final int SIPUA_STATE_REGISTERING = 1;
	public static final int SIPUA_STATE_REGISTERED = 2;
	public static final int SIPUA_STATE_UNREGISTERING = 3;
	

    /**
     * Result codes carried by register-result broadcasts and passed on to OnLoginStateListener;
     * onRegisterResult maps 1 to 4 to status texts and treats any value other than 0 as a failure.
     */
    public static final int SIPUA_REGISTER_SUCCESS = 0;
    public static final int SIPUA_REGISTER_SERVER_DISCONNECT = 1;
    public static final int SIPUA_REGISTER_AUTH_FAIL = 2;
    public static final int SIPUA_REGISTER_TIMEOUT = 3;
    public static final int SIPUA_REGISTER_FAIL = 4;

    /**
     * Unregister outcome codes; in the unregistering state only 10 counts as success, and any
     * other value is reported as 11.
     */
    public static final int SIPUA_UNREGISTER_SUCCESS = 10;
    public static final int SIPUA_UNREGISTER_FAIL = 11;
    
    //for wifi AP state
    public static final int WIFI_AP_STATE_DISABLING = 10;
    /**
     * Values compared against the reflected Wi-Fi AP state; 12 and 13 count as a usable network,
     * and 11 is also what getWifiAPState returns when the lookup fails.
     */
    public static final int WIFI_AP_STATE_DISABLED = 11;
    public static final int WIFI_AP_STATE_ENABLING = 12;
    public static final int WIFI_AP_STATE_ENABLED = 13;
    public static final int WIFI_AP_STATE_FAILED =14;
    
    /**
     * Seconds between AP-state polls in mWifiStateRunnable, multiplied by 1000 where the poll is
     * posted.
     */
    private static final int WIFI_STATE_CHECK_INTERVAL_IN_SECONDS = 10;
    /**
     * Seconds before retrying an open in mSipUaOpenRunnable, or a re-register after a failed
     * heartbeat.
     */
    private static final int DELAY_TIME_IN_SECONDS = 5;
    
    /**
     * Receives register and unregister outcomes through null-checked helpers, so results are
     * dropped when no listener is set.
     */
    public interface OnLoginStateListener {
    	void onLoginResult(int result, String info);
    	void onLogoutResult(int result, String info);
    }

    /**
     * Warned before the UA's modules are torn down, from sipuaDestroy and sipuaClose, and only
     * when the UA had been initialized.
     */
    public interface SipUaServiceListener {
    	void onSipUaWillDestroy();		//called when free resource. note that not must avoid operating SIP UA.
    	void onSipUaWillClose();		//called when no network. note that must avoid operating SIP UA.
    }

    //
    // Class members.
    //
    private static boolean mIsNetworkConnected = false;
    /**
     * Listeners are static, so a newly created service instance reports to whatever listener was
     * set earlier.
     */
    private static OnLoginStateListener mOnLoginStateListener = null;
    private static SipUaServiceListener mSipUaServiceListener = null;
    private static SipUaService mInstance = null;
    /**
     * One Handler shared by every retry runnable; removeCallbacks on it is how pending retries are
     * cancelled before a new one is posted or the service stops.
     */
    private static Handler mHandler = new Handler();
    
    /**
     * Transport handed to SipUa Init on the next create; it has no effect once the UA is
     * initialized, because sipuaCreate skips Init then.
     */
    public void setTransport(int trans){
    	mTransport = trans;
    }

    public static void setOnLoginStateListener(OnLoginStateListener listener) {
    	mOnLoginStateListener = listener;
    }

    public static void setSipUaServiceListener(SipUaServiceListener listener) {
    	mSipUaServiceListener = listener;
    }

    /**
     * Returns null before onCreate and after onDestroy, so callers must check the result.
     */
    public static SipUaService getInstance() {
    	return mInstance;
    }

    /**
     * Request register.
     * @param context
     * @param name
     * @param pwd
     */
    public void requestRegister(Context context, String name, String pwd) {
    	// store user info. because would reconnect when network change, set and get info from this 
    	mUserName = name;
    	// Saved here because mReregisterRunnable re-registers with mUserName and mPassword after a
    	// failed heartbeat.
    	mPassword = pwd;
    	// Cancels a pending heartbeat retry so it cannot race this explicit request.
    	mHandler.removeCallbacks(mReregisterRunnable);
    	// Handled by sipStateReceiver, which registers only if the network is up and the UA is
    	// initialized, and otherwise reports failure through onRegisterResult(-1).
    	Intent intent = new Intent("action.request.sipua.register.begin");
    	// Limits delivery to this app's own receivers, which matters because the extras carry the
    	// password.
    	intent.setPackage(context.getPackageName());
    	intent.putExtra("name", name);
    	intent.putExtra("password", pwd);
    	context.sendBroadcast(intent);
    }
    
    /**
     * Request unregister.
     * @param context
     */
    public void requestUnregister(Context context) {
    	// Handled by sipStateReceiver, which calls sipuaUnregister; the outcome comes back through
    	// OnLoginStateListener.onLogoutResult.
    	Intent intent = new Intent("action.notify.sipua.unregister.begin");
    	intent.setPackage(context.getPackageName());
    	context.sendBroadcast(intent);
    }

    /**
     * Return true if network is connected. when app receive Android System Broadcast CONNECTIVITY_CHANGE Action
     * @return true if network is connected, else false.
     */
    public static boolean isNetworkConnected() {
    	// Set true in onNetworkConnected and false in onNetworkDisconnected; the register request
    	// handler refuses to register while it is false.
    	return mIsNetworkConnected;
    }

    /**
     * Return true if SIP UA initialized. otherwise don't call SIP UA API except SipUaService.isNetworkConnected().
     * @return true if SIP UA initialized, else false.
     */
    private boolean isInited() {
    	return mSipUACreated;
    }

    /**
     * Return true if registed.
     * @return true if registed, else false.
     */
    private boolean isRegisterd() {
    	return mRegisterState == SIPUA_STATE_REGISTERED;
    }

	/**
	 * True once SipUa Init succeeds on one of the tried ports, and cleared only by sipuaDestroy; a
	 * network loss therefore keeps the native UA, and later connects reopen it instead of creating
	 * it again.
	 */
	private boolean mSipUACreated = false;
    /**
     * Set after InitRemoteModule succeeds in sipuaRegister; tells close and destroy whether
     * DestroyRemoteModule is needed.
     */
    private boolean mRemoteModuleInitialized = false;
    /**
     * Set whenever InitLocalModule is called with a non-empty wlan0 address; create, open, close
     * and destroy check it so the module is destroyed before it is built again.
     */
    private boolean mLocalModuleInitialized = false;
    /**
     * Moved by sipuaRegister, sipuaUnregister and onRegisterResult; sipuaClose and sipuaDestroy
     * force it back to not registered.
     */
    private int mRegisterState = SIPUA_STATE_NOT_REGISTERED;
    // also use for register as heart beat
    private boolean mSipUAShouldRegister = false;
	/**
	 * Formats an IPv4 address packed with its first octet in the lowest byte, as WifiManager
	 * reports it: 0x0101A8C0 gives 192.168.1.1. The last mask strips the sign bits that >> copies
	 * in when the top byte is above 127.
	 */
	private String intToIp(int i) {

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "."
				+ ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}
	
	private final String[] WIFI_STATE_TEXTSTATE = { "DISABLING","DISABLED","ENABLING","ENABLED","FAILED"};
		
	/**
	 * Reads the AP state by reflection on WifiManager's getWifiApState; if the method is missing
	 * or the call throws, the default WIFI_AP_STATE_DISABLED is returned, so callers see the AP as
	 * off.
	 */
	public int getWifiAPState(){
		int state = WIFI_AP_STATE_DISABLED;
		WifiManager myWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		try {  
			Method method = myWifiManager.getClass().getMethod("getWifiApState");  
			state = (Integer) method.invoke(myWifiManager);  
		}  
		catch (Exception e) {  
			e.printStackTrace();
		}
		Log.d("WifiAP", "getWifiAPState.state: "+state);
		return state;
	}
	
	/**
	 * Returns the Wi-Fi client address as dotted text, or an empty string when Wi-Fi is disabled.
	 */
	private String getLocalWifiIpAddress() {
		String strIPaddress = "";
		WifiManager wifiManager = 
	            (WifiManager) getSystemService(Context.WIFI_SERVICE);            
        boolean isOpenWifi = wifiManager.isWifiEnabled();  
    
        if(isOpenWifi){  
        	WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        	int iAddress = wifiinfo.getIpAddress();

        	strIPaddress = intToIp(iAddress);
        }
		return strIPaddress;	
	}
	
	/**
	 * Same pattern as getLocalWifiIpAddress, but reads the DHCP server address.
	 */
	private String getLocalServerIpAddress() {
		String strIPaddress = "";
		WifiManager wifiManager = 
	            (WifiManager) getSystemService(Context.WIFI_SERVICE);            
		boolean isOpenWifi = wifiManager.isWifiEnabled();  
		if(isOpenWifi){  
			DhcpInfo dhcpinfo = wifiManager.getDhcpInfo();
			int iAddress = dhcpinfo.serverAddress;
			
			strIPaddress = intToIp(iAddress);
 		}
		return strIPaddress;	
	}
	
	/**
	 * Same pattern again, reading the DHCP gateway address; empty when Wi-Fi is off.
	 */
	private String getGatewayIpAddress() {
		String strIPaddress = "";
		WifiManager wifiManager = 
	            (WifiManager) getSystemService(Context.WIFI_SERVICE);            
		boolean isOpenWifi = wifiManager.isWifiEnabled();  
		if(isOpenWifi){  
			DhcpInfo dhcpinfo = wifiManager.getDhcpInfo();
			int iAddress = dhcpinfo.gateway;
			
			strIPaddress = intToIp(iAddress);
		}
		return strIPaddress;	
	}
	
	/**
	 * Name and connected flag of the last network seen by the connectivity handler, compared with
	 * each new broadcast to detect transitions; the handler may set the name to null.
	 */
	private String mNetworkName = "";
	private boolean mNetworkConnState = false;
	private PowerManager.WakeLock mWakeLock = null;
	/**
	 * Path handed to SipUa.createInstance when the native UA is first created.
	 */
	private String mDefaultPath = "";
	
	private String mUserName = "";
	private String mPassword = "";
	
	private int mTransport = 0;
	
	/**
	 * IPv4 address of wlan0 used for the local module; getNetworkAddressFromInterface updates it
	 * but never clears it, so it keeps the last wlan0 address seen.
	 */
	private String mWanAddress = "";
	/**
	 * Address of the last non-loopback, non-wlan0 IPv4 interface found, reset on every scan.
	 */
	private String mMnetAddress = "";

	
	public boolean getNetworkAddressFromInterface(){
		boolean hasChanged = false;
		String ip = "";
		mMnetAddress = "";
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
 						ip = inetAddress.getHostAddress().toString();
						if(ip.contains(":")){
							continue;
						}else{
							Log.d(TAG, "Network interface:[" +
									intf.getName().toLowerCase() +
									"], address: " + ip);
							if(intf.getName().toLowerCase()
									.equals("wlan0")){
								if(mWanAddress.compareToIgnoreCase(ip)!=0){
									hasChanged = true;
									mWanAddress = ip;
								}
							}else{
								mMnetAddress = ip;
							}
						}
					}
				}
			}
		} catch (SocketException ex) {			
			// If listing interfaces fails, the method returns whatever it found so far, possibly
			// false with mMnetAddress empty.
			ex.printStackTrace();			
		}
		Log.e(TAG, "WanAddr: " + mWanAddress + ", MobAddr: " + mMnetAddress);
		return hasChanged;
	}
	
	private String getIpAddressSection(String ipAddr){
		String ipAddressSec = "";
		if(ipAddr.length()>0){
			int idx = ipAddr.lastIndexOf(".");
			ipAddressSec = ipAddr.substring(0, idx);
		}
		return ipAddressSec;
	}
	
	/**
	 * False when there is no active network, as well as when the active network is not Wi-Fi.
	 */
	private boolean isCurrentNetworkTypeWifi() {
		boolean NetworkTypeIsWifi = false;
		
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	    if (activeNetwork != null) 
	    	if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
	    		NetworkTypeIsWifi = true;
	    	}
	    return NetworkTypeIsWifi;
	}
	
	/**
	 * Creates the native UA singleton if absent, initializes it once, then rebuilds the local
	 * module on the wlan0 address. It returns InitLocalModule's result, -1 when the native library
	 * is missing or no wlan0 address is known, or the last Init result when every port fails.
	 */
	private int sipuaCreate(int trans){
		if(SipUa.getInstance() == null){
			try {
				SipUa.createInstance(this, mDefaultPath);	
			} catch (UnsatisfiedLinkError e) {
				Log.e(TAG, "native SIP UA library not available: " + e);
				return -1;
			}
		}
		int ret = -1;
		// Refreshes mWanAddress, which the local module below needs.
		getNetworkAddressFromInterface();

		if (!isInited()) {
			// Tries ports 5060, 5061 and 5062 in turn and stops at the first one Init accepts; if
			// all three fail, mSipUACreated stays false.
			int localPort = 5060;
			for (int i = 0; i < 3; i++) {
				ret = SipUa.getInstance().Init(trans, localPort + i, this,
						SDKInitializer.getCameraInfo(), SDKInitializer.getCameraParameters());
				if (ret == 0) {
					SipUa.getInstance().SetVideoParam(300, 15, 640, 360);
					mSipUACreated = true;
					break;
				} else {
					Log.e(TAG, "Initialize SipUa on local port "
							+ (localPort + i) + " failed!");
				}
			}
		}

		if (isInited()) {
			// Destroys an existing local module first so it is never initialized twice.
			if(mLocalModuleInitialized){
				SipUa.getInstance().DestroyLocalModule();			
				mLocalModuleInitialized = false;	
			}

			if(mWanAddress.length()>0){
				ret = SipUa.getInstance().InitLocalModule(mWanAddress);
				// The flag is set whatever InitLocalModule returns, so a later close or destroy
				// still tears the module down.
				mLocalModuleInitialized = true;				
			}else{
				ret = -1;
			}
		}
		return ret;
	}
	
	/**
	 * Reopens an already initialized UA after a reconnect by making sure a local module exists on
	 * the current wlan0 address; returns -1 when the UA is not initialized or no address is known.
	 */
	private int sipuaOpen(){

		// The scan must run first, because it also updates mWanAddress, which both branches below
		// use.
		boolean changed = getNetworkAddressFromInterface();
		int ret = -1;
		if (isInited() && SipUa.getInstance() != null) {
			
			// Outside the AP role, the module is kept when the address is unchanged and is rebuilt
			// only when the scan saw a new wlan0 address or no module exists; success here always
			// yields 0.
			if(SDKInitializer.getRole() != SDKInitializer.ROLE_AP){
				// Client use
				if(mLocalModuleInitialized && changed){
					SipUa.getInstance().DestroyLocalModule();
					mLocalModuleInitialized = false;
				}
				if(mLocalModuleInitialized == false
						&& mWanAddress.length() > 0){
					SipUa.getInstance().InitLocalModule(mWanAddress);
					mLocalModuleInitialized = true;
				}
				if(mLocalModuleInitialized){
					ret = 0;
				}else{
					ret = -1;
				}			
			}else{
				// always re-create the local module on the current address
				if(mLocalModuleInitialized){
					SipUa.getInstance().DestroyLocalModule();
					mLocalModuleInitialized = false;
				}

				// In AP role the InitLocalModule result is returned directly, unlike the client
				// branch.
				if(mWanAddress.length()>0){
					ret = SipUa.getInstance().InitLocalModule(mWanAddress);
					mLocalModuleInitialized = true;				
				}else{
					ret = -1;
				}
			}		
		}
		
		return ret;
	}
	
	/**
	 * Warns the service listener, then tears down the remote module, the local module and finally
	 * the UA. The state flags are reset even when the UA was never initialized, so this can be
	 * called at any time.
	 */
	private void sipuaDestroy(){
		Log.d(TAG, "sipua service destroy begin...");
		if (isInited() && SipUa.getInstance() != null) {
			onSipUaWillDestroy();
			if(mRemoteModuleInitialized){
				SipUa.getInstance().DestroyRemoteModule();
				mRemoteModuleInitialized = false;
			}	
			if(mLocalModuleInitialized){
				SipUa.getInstance().DestroyLocalModule();
				mLocalModuleInitialized = false;
			}
				
			SipUa.getInstance().Destroy();
		}
		mSipUACreated = false;
		mRegisterState = SIPUA_STATE_NOT_REGISTERED;
		Log.d(TAG, "sipua service destroyed!");
	}
	
	/**
	 * Handles network loss without destroying the UA: the remote module always goes, but the local
	 * module goes only in AP role, so in client role sipuaOpen can reuse it when the address has
	 * not changed. mSipUAShouldRegister is left unchanged, which lets onNetworkConnected register
	 * again.
	 */
	private void sipuaClose(){
		Log.d(TAG, "sipua service close begin...");
		if (isInited() && SipUa.getInstance() != null) {
			onSipUaWillClose();
			if(mRemoteModuleInitialized){
				SipUa.getInstance().DestroyRemoteModule();
				mRemoteModuleInitialized = false;
			}
			if(SDKInitializer.getRole()==SDKInitializer.ROLE_AP){ // For AP on Android, not destroy Local Module
				if(mLocalModuleInitialized){
					SipUa.getInstance().DestroyLocalModule();
					mLocalModuleInitialized = false;			
				}
			}
		}
		mRegisterState = SIPUA_STATE_NOT_REGISTERED;
		
		Log.d(TAG, "sipua service closed!");
	}
	
	/**
	 * Acts only from the not-registered state: it sets up the account from Preferences, starts
	 * registration and moves to registering, and the final result arrives later as a
	 * register-result broadcast. Calls made while registering or unregistering do nothing and
	 * report nothing.
	 */
	private void sipuaRegister(String userName, String password) {
		if (isRegisterd()) {
			onLoginResult(SIPUA_REGISTER_SUCCESS, "Login success!");
			Log.i(TAG, "sipuaRegister(): already registered.");
         } else if (mRegisterState == SIPUA_STATE_NOT_REGISTERED) {
        	 String host = Preferences.getString(this, "host_address",
        			 						Preferences.getDefaultHost(this));
        	 int port = Preferences.getInt(this, "host_port", 
        			 				5060);
        	 String domainFullAddr = host+":"+port;
 			int ret = SipUa.getInstance().InitRemoteModule(userName, password, domainFullAddr, null, 0);
			if (ret != 0) {
				Log.e(TAG, "set account error:" + ret);
				onLoginResult(SIPUA_REGISTER_FAIL, "Set account error! ret=" + ret);
			} else {
				Log.i(TAG, "register set account over.");
				// Marked before MakeRegister, so the remote module is still destroyed later if
				// MakeRegister fails.
				mRemoteModuleInitialized = true;
				ret = SipUa.getInstance().MakeRegister();
				if (ret != 0) {
					Log.e(TAG, "make register error:" + ret);
					onLoginResult(SIPUA_REGISTER_FAIL, "Make register error! ret=" + ret);
				} else {
					mRegisterState = SIPUA_STATE_REGISTERING;
					Log.i(TAG, "register make register over.");
				}
			}
		}
    }

    /**
     * Clearing the flag first stops any pending mReregisterRunnable from registering again, and
     * stops onNetworkConnected from re-registering. Only the registered state sends a cancel; its
     * outcome then arrives through onRegisterResult in the unregistering state.
     */
    private void sipuaUnregister() {
    	mSipUAShouldRegister = false;
        if (mRegisterState == SIPUA_STATE_NOT_REGISTERED) {
            Log.i(TAG, "already un-registered.");
            onLogoutResult(SIPUA_UNREGISTER_SUCCESS, "Logout success!");
        } else if (mRegisterState == SIPUA_STATE_REGISTERED) {
            int ret = SipUa.getInstance().CancelRegister();
            if (ret == 0) {
                Log.i(TAG, "requesting un-registering...");
                mRegisterState = SIPUA_STATE_UNREGISTERING;
            } else {
                // cancel failed: change state to SIPUA_STATE_NOT_REGISTERED,
                // so it is not blocked at SIPUA_STATE_UNREGISTERING.
                Log.i(TAG, "sipua unRegister returns " + ret + ", change state to SIPUA_STATE_NOT_REGISTERED!");
                mRegisterState = SIPUA_STATE_NOT_REGISTERED;
                onLogoutResult(SIPUA_UNREGISTER_FAIL, "Logout failed!");
            }
        } else if (mRegisterState == SIPUA_STATE_REGISTERING) {
            Log.i(TAG, "registering... plz unregister later!");
        } else {
            Log.i(TAG, "un-registering... plz do not request so fast!");
        }
    }
	/**
	 * Retries opening or creating the UA every DELAY_TIME_IN_SECONDS until an attempt returns
	 * something other than -1 and the UA is initialized.
	 */
	private Runnable mSipUaOpenRunnable = new Runnable() {

		@Override
		public void run() {
			Log.i(TAG, "trying to re-open sipua...");
			// Removing itself first keeps at most one copy queued, even if onNetworkConnected also
			// posted one.
			mHandler.removeCallbacks(mSipUaOpenRunnable);
			int ret = isInited() ? sipuaOpen() : sipuaCreate(mTransport);
			if(ret == -1 || !isInited()){
				mHandler.postDelayed(mSipUaOpenRunnable,
						DELAY_TIME_IN_SECONDS*1000);
			}	
		}		
	};
	
	/**
	 * Client-role poll that waits for the Wi-Fi AP to report enabling or enabled and then runs
	 * onNetworkConnected; otherwise it reposts itself every WIFI_STATE_CHECK_INTERVAL_IN_SECONDS.
	 */
	private Runnable mWifiStateRunnable = new Runnable() {

		@Override
		public void run() {
			Log.i(TAG, "Checking wifi AP state...");
			mHandler.removeCallbacks(mWifiStateRunnable);
			WifiManager wifiManager = 
		            (WifiManager) getSystemService(Context.WIFI_SERVICE);	
			if(wifiManager!=null){
				int state = getWifiAPState();
				Log.i(TAG, "Wifi AP state: "+state);
				if(state == WIFI_AP_STATE_ENABLING
						|| state == WIFI_AP_STATE_ENABLED){
					Log.i(TAG, "Wifi AP state is ready!");
					onNetworkConnected();
				}else { 
					Log.e(TAG, "Wifi AP state not ready!");

					// try again later
					mHandler.postDelayed(mWifiStateRunnable, 
							WIFI_STATE_CHECK_INTERVAL_IN_SECONDS*1000);					
				}				
			}else{
				Log.e(TAG, "get Wifi service failed!");
				
				// try again later
				mHandler.postDelayed(mWifiStateRunnable, 
						WIFI_STATE_CHECK_INTERVAL_IN_SECONDS*1000);
			}
		}
	};
	
	/**
	 * Heartbeat retry posted by onRegisterResult; it uses the credentials saved by
	 * requestRegister, and does nothing if an unregister cleared mSipUAShouldRegister in the
	 * meantime.
	 */
	private Runnable mReregisterRunnable = new Runnable() {

		@Override
		public void run() {
			Log.i(TAG, "issuing re-register..." +
					(mSipUAShouldRegister ? "YES"  : "NO"));
			if(mSipUAShouldRegister){
				// sipuaRegister acts only from not registered, which is the state a failed
				// heartbeat leaves behind.
				sipuaRegister(mUserName, mPassword);
			}			
		}		
	};

	/**
	 * Runs on the main thread and dispatches the four package-local SIP actions and connectivity
	 * changes. The unregister result also goes to onRegisterResult, which tells it apart by
	 * mRegisterState.
	 */
	private BroadcastReceiver sipStateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("action.request.sipua.register.begin".equals(action)) {
				if(mIsNetworkConnected && isInited()){
					sipuaRegister(intent.getStringExtra("name"), intent
							.getStringExtra("password"));
				} else {
			   		// In the not-registered state, -1 takes the failure branch of
			   		// onRegisterResult, so the listener gets result -1 with a null text.
			   		onRegisterResult(-1);
				}
			} else if ("action.notify.sipua.register.result".equals(action)) {
				int result = -1;
				if (intent != null) {
					// A missing Result extra reads as -1 and is treated as a failure.
					result = intent.getIntExtra("Result", -1);
				}
				onRegisterResult(result);
			} else if ("action.notify.sipua.unregister.begin"
					.equals(action)) {
				sipuaUnregister();
			} else if ("action.notify.sipua.unregister.result"
					.equals(action)) {
				int result = SIPUA_UNREGISTER_SUCCESS;
				if (intent != null) {
					result = intent.getIntExtra("Result", -1);
				}
				onRegisterResult(result);
			} else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				// The first connected network becomes the current one. If none is connected,
				// cur_name ends as the last listed network's name (or empty when there are none)
				// and cur_conn stays false. An enabling or enabled AP then forces cur_conn true,
				// so hotspot mode counts as connected.
				ConnectivityManager connectivityManager = 
						(ConnectivityManager) context.getSystemService(
								CONNECTIVITY_SERVICE);
				if (connectivityManager != null) {
					NetworkInfo[] IfInfo = connectivityManager.getAllNetworkInfo();
					String last_name = "";
					String cur_name = "";
					boolean lastConn = false;
					boolean cur_conn = false;
					NetworkInfo.State state;
					
					Log.d(TAG, "=============== network info ===============");

					for(int i=0;i<IfInfo.length;i++){
						state = IfInfo[i].getState();
						cur_name = IfInfo[i].getTypeName()+"_"+IfInfo[i].getSubtypeName();
						Log.d(TAG, "network "+ cur_name +": " +
								((NetworkInfo.State.CONNECTED==state)?"CONNECTED":"NOT CONNECTED"));
						if(NetworkInfo.State.CONNECTED == state){
							cur_conn = true;
							break;
						}												
					}
					Log.d(TAG, "=============== network info ===============");
					last_name = mNetworkName;
					lastConn = mNetworkConnState;
					Log.d(TAG, "last state: [" + last_name + "|" +
							(lastConn ? "ON" : "OFF") + "], current state: [" +
							cur_name + "|"+	(cur_conn ? "ON" : "OFF") + "]");
					Log.d(TAG, "=============== AP info ===============");
					int ap_state = getWifiAPState();
					if(ap_state == WIFI_AP_STATE_ENABLING
							|| ap_state == WIFI_AP_STATE_ENABLED){
						cur_conn = true;
					}
					Log.d(TAG, "=============== AP info ===============");
					// With the same name as before, only a change of the connected flag triggers a
					// callback. With a different name, any old connection is closed before the new
					// one is opened: going from one connected network name to another calls
					// onNetworkDisconnected and then onNetworkConnected.
					if (mNetworkName != null
							&& mNetworkName.length()>0
							&& mNetworkName.compareTo(cur_name) == 0) {
						if (lastConn && !cur_conn) {
							onNetworkDisconnected();
							mNetworkName = cur_name;
							mNetworkConnState = cur_conn;
						} else if(!lastConn && cur_conn) {
							mNetworkName = cur_name;
							mNetworkConnState = cur_conn;
							onNetworkConnected();
						}
					}else{
						if(lastConn){
							onNetworkDisconnected();
						} 
						// Null marks no known network; the null check above handles it on the next
						// broadcast.
						mNetworkName = null;
						mNetworkConnState = false;
						if(cur_conn){
							mNetworkName = cur_name;
							mNetworkConnState = cur_conn;
							onNetworkConnected();
						}						
					}
				}
			}
		}
		
	};
	
    /**
     * Brings the UA up on the first connect or reopens it later, and on failure schedules
     * mSipUaOpenRunnable. If a registration succeeded before, it registers again with the account
     * stored in Preferences under USER_NAME and USER_PWD, not with the credentials from
     * requestRegister.
     */
    private void onNetworkConnected() {

        mIsNetworkConnected = true;
        // Cancels a queued retry so this attempt and the retry do not both run.
        mHandler.removeCallbacks(mSipUaOpenRunnable);
        int ret;
        // create SIP UA on first connection, otherwise re-open it
        if (!isInited()) {
        	ret = sipuaCreate(mTransport);
        	if(isInited()==false || ret == -1){
        		Log.e(TAG, "onNetworkConnected(): sipuaCrate() failed!");
        	}
        }else{
	        ret = sipuaOpen();
	        if(ret == -1){
				Log.e(TAG, "onNetworkConnected(): sipuaOpen() failed!");
			}
        }
        if(ret == -1){
    		mHandler.postDelayed(mSipUaOpenRunnable, 
    				DELAY_TIME_IN_SECONDS*1000);
		} else if (isInited() && mSipUAShouldRegister){
			// register again with the saved account
			String saveName = Preferences.getString(this,
					"USER_NAME","");
			String savePwd = Preferences.getString(this, 
					"USER_PWD","");
			if(saveName==null || savePwd == null
					|| saveName.isEmpty() || savePwd.isEmpty()){
				Log.i(TAG, "reconnect user info is null");
			}else{
				sipuaRegister(saveName,savePwd);
				Log.i(TAG, "reconnect success");
			}			
		}
    }

	private void onNetworkDisconnected() {
		
        mIsNetworkConnected = false;
        
		sipuaClose();
		// In client role the AP poll restarts after one second, so either that poll or a later
		// connectivity broadcast can call onNetworkConnected again.
		if(SDKInitializer.getRole()==SDKInitializer.ROLE_CLIENT){
			mHandler.postDelayed(mWifiStateRunnable, 1000);
		}
	}
    
    /**
     * Reads a result code by the current state: registering or not registered finishes a login,
     * unregistering finishes a logout, and registered means a heartbeat. A heartbeat failure
     * reports the error, drops to not registered and schedules mReregisterRunnable; for example,
     * result 3 gives "Login timeout!" and a retry 5 seconds later.
     */
    private void onRegisterResult(int result) {
        if (mRegisterState == SIPUA_STATE_REGISTERING
        		|| mRegisterState == SIPUA_STATE_NOT_REGISTERED) {    // normal register.
        	if(result == SIPUA_REGISTER_SUCCESS){    		
             	if (SipUa.getInstance() != null) {
             		mRegisterState = SIPUA_STATE_REGISTERED;
             		// Enables both automatic re-register on reconnect and the heartbeat retry.
             		mSipUAShouldRegister = true;
            		SipUa.getInstance().setIsRegistered(true);
            		onLoginResult(SIPUA_REGISTER_SUCCESS, "Login success!");
            	} else {
            		mRegisterState = SIPUA_STATE_NOT_REGISTERED;
            		mSipUAShouldRegister = false;
            		onLoginResult(SIPUA_REGISTER_FAIL, "Login failed because sipua is NULL!");
            	}
            } else { // register failed.
            	mRegisterState = SIPUA_STATE_NOT_REGISTERED;
            	if (SipUa.getInstance() != null) {
            		SipUa.getInstance().setIsRegistered(false);
            	}
            	// notify internal application about register failure.
            	String statusString = null;
            	if (result == SIPUA_REGISTER_AUTH_FAIL) {
            		statusString = "Authentificaton failed!";
            	} else if (result == SIPUA_REGISTER_SERVER_DISCONNECT) {
            		statusString = "Server disconnected!";
            	} else if (result == SIPUA_REGISTER_TIMEOUT) {
            		statusString = "Login timeout!";
            	} else if (result == SIPUA_REGISTER_FAIL) {
            		statusString = "Unknown error!";
            	}
            	// Codes outside 1 to 4 reach the listener with a null text.
            	onLoginResult(result, statusString);
            }
        } else if (mRegisterState == SIPUA_STATE_UNREGISTERING) {   // normal unregister.
        	mRegisterState = SIPUA_STATE_NOT_REGISTERED;
        	mSipUAShouldRegister = false;
            if (SipUa.getInstance() != null) {
            	SipUa.getInstance().setIsRegistered(false);
            }
            if (result == SIPUA_UNREGISTER_SUCCESS) {
               onLogoutResult(SIPUA_UNREGISTER_SUCCESS, "Logout success!");
            } else {  // SIPUA_UNREGISTER_FAIL
               onLogoutResult(SIPUA_UNREGISTER_FAIL, "Logout failed!");
            }
        } else if (mRegisterState == SIPUA_STATE_REGISTERED) {   // heart beat
        	if(result != SIPUA_REGISTER_SUCCESS){
				Log.e(TAG, "re-register as HEART BEAT failed!");
				
				mRegisterState = SIPUA_STATE_NOT_REGISTERED;
				if (SipUa.getInstance() != null) {
					SipUa.getInstance().setIsRegistered(false);
				}
				String statusString = null;
				if (result == SIPUA_REGISTER_AUTH_FAIL) {
					statusString = "Authentificaton failed!";
				} else if (result == SIPUA_REGISTER_SERVER_DISCONNECT) {
					statusString = "Server disconnected!";
				} else if (result == SIPUA_REGISTER_TIMEOUT) {
					statusString = "Login timeout!";
				} else if (result == SIPUA_REGISTER_FAIL) {
					statusString = "Unknown error!";
				}
				onLoginResult(result, statusString);  
				
				// when re-register failed as heart beat, try again later.
				mSipUAShouldRegister = true;
				mHandler.postDelayed(mReregisterRunnable, 
						DELAY_TIME_IN_SECONDS*1000);
				Log.e(TAG, "will delay "+DELAY_TIME_IN_SECONDS+" seconds to rec-register...");
        	} else {
        		Log.i(TAG, "re-register as HEART BEAT success!");
        	}        		
        } else {   // impossible to here.
            Log.e(TAG, "ERROR!!! sipua service onRegisterResult(), result=" + result + ", when SIPUA_STATE_NOT_REGISTERED");
        }
    }
    
    /**
     * A partial wake lock keeps the CPU running while the screen is off; it is created and
     * acquired only once, since mWakeLock stays non-null until release.
     */
    private void acquireWakeLock() {
        if (mWakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(
                    	PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                    	"SipUaService");
            if (mWakeLock != null) {
                mWakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }
    
	/**
	 * Publishes the instance, holds the wake lock and listens for the SIP actions and connectivity
	 * changes; the UA itself is created only later, when a network is reported connected.
	 */
	@Override
	public void onCreate() {
		mInstance = this;
		
		// held until the service is destroyed
		acquireWakeLock();
		
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.request.sipua.register.begin");
        filter.addAction("action.notify.sipua.register.result");
        filter.addAction("action.notify.sipua.unregister.begin");
        filter.addAction("action.notify.sipua.unregister.result");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // From API 33 the export flag can be given; not exported limits delivery to this app's own
        // broadcasts, matching the setPackage calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        	this.registerReceiver(sipStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
        	this.registerReceiver(sipStateReceiver, filter);
        }

		if(SDKInitializer.getRole() == SDKInitializer.ROLE_CLIENT){
			// when SIPUA as *Client*, check wifi AP state before do other things
			mHandler.postDelayed(mWifiStateRunnable, 1000);
		}
		
		Log.d(TAG, "sipua service onCreate()");
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		Log.e(TAG, "onTrimMemory");
	}	

	/**
	 * Cancels every retry and unregisters the receiver before destroying the UA, so no queued
	 * runnable or late broadcast reaches a destroyed native instance.
	 */
	@Override
	public void onDestroy() {
		if(SDKInitializer.getRole() == SDKInitializer.ROLE_CLIENT){
			mHandler.removeCallbacks(mWifiStateRunnable);
		}

		mHandler.removeCallbacks(mReregisterRunnable);
		mHandler.removeCallbacks(mSipUaOpenRunnable);
		this.unregisterReceiver(sipStateReceiver);
		sipuaDestroy();
		
		// Kills this package's background processes on API 8 and above, and restarts the package
		// on older releases.
		ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
			am.killBackgroundProcesses(getPackageName());
		else
			am.restartPackage(getPackageName());
		
		// The wake lock is released only after the native teardown has finished.
		releaseWakeLock();
		
		mInstance = null;
		
		Log.e(TAG, "sipua service destroy.");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service after it is killed, with a null
		// intent.
		return START_STICKY; 
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; clients reach the service through the static getInstance.
		return null;
	}

    private synchronized void onLoginResult(int result, String info) {
    	if (mOnLoginStateListener != null) {
    		mOnLoginStateListener.onLoginResult(result, info);
    	}
    }

    private synchronized void onLogoutResult(int result, String info) {
    	if (mOnLoginStateListener != null) {
    		mOnLoginStateListener.onLogoutResult(result, info);
    	}
    }


    private synchronized void onSipUaWillClose() {
    	if (mSipUaServiceListener != null) {
    		mSipUaServiceListener.onSipUaWillClose();
    	}
    }

    private synchronized void onSipUaWillDestroy() {
    	if (mSipUaServiceListener != null) {
    		mSipUaServiceListener.onSipUaWillDestroy();
    	}
    }

}
