package com.tordalia.client.service;

import java.util.List;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.tordalia.app.MyApplication;
import com.tordalia.client.aidl.IXMPPRosterCallback;
import com.tordalia.client.aidl.IXMPPRosterService;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.client.data.ChatProvider;
import com.tordalia.client.data.ChatProvider.ChatConstants;
import com.tordalia.client.data.RosterStore;

/**
 * The chat service of the signed-in account. It keeps the roster and the messages on the phone
 * (RosterStore, ChatProvider) and answers the screens bound to it. Its connection goes to the chat
 * server at MyApplication.CHAT_URL; that server is not available to this app, so a connect attempt
 * ends offline with the reason given to the callbacks, and messages stay on the phone as not
 * delivered.
 */
public class XMPPService extends Service {

	private static final String TAG = "XMPPService";

	public static final int OFFLINE = 0;
	public static final int CONNECTING = 1;
	public static final int ONLINE = 2;
	public static final int DISCONNECTING = 3;

	private static final String[] STATE_NAMES = { "offline", "connecting", "online", "disconnecting" };

	private int mConnectionState = OFFLINE;
	private String mReason = "";
	private RosterStore mRoster;
	private String mAccount;
	private final RemoteCallbackList<IXMPPRosterCallback> mRosterCallbacks = new RemoteCallbackList<IXMPPRosterCallback>();

	private final IXMPPRosterService.Stub mService2RosterConnection = new IXMPPRosterService.Stub() {

		@Override
		public void registerRosterCallback(IXMPPRosterCallback callback) throws RemoteException {
			if (callback != null)
				mRosterCallbacks.register(callback);
		}

		@Override
		public void unregisterRosterCallback(IXMPPRosterCallback callback) throws RemoteException {
			if (callback != null)
				mRosterCallbacks.unregister(callback);
		}

		@Override
		public int getConnectionState() throws RemoteException {
			return mConnectionState;
		}

		@Override
		public String getConnectionStateString() throws RemoteException {
			return STATE_NAMES[mConnectionState];
		}

		@Override
		public boolean isAuthenticated() throws RemoteException {
			return mConnectionState == ONLINE;
		}

		@Override
		public void connect() throws RemoteException {
			doConnect();
		}

		@Override
		public void disconnect() throws RemoteException {
			doDisconnect();
		}

		@Override
		public List<String> getRosterEntries() throws RemoteException {
			return mRoster.getEntries();
		}

		@Override
		public String getRosterAlias(String user) throws RemoteException {
			return mRoster.getAlias(user);
		}

		@Override
		public void addRosterItem(String user, String alias, String group) throws RemoteException {
			if (TextUtils.isEmpty(user)) {
				return;
			}
			mRoster.put(user, TextUtils.isEmpty(alias) ? user : alias);
			notifyRosterChanged();
		}

		@Override
		public void removeRosterItem(String user) throws RemoteException {
			mRoster.remove(user);
			notifyRosterChanged();
		}

		@Override
		public void renameRosterItem(String user, String newName) throws RemoteException {
			if (mRoster.contains(user)) {
				mRoster.put(user, newName);
				notifyRosterChanged();
			}
		}

		@Override
		public void requestSubcribedRosterItem(String user) throws RemoteException {
			// Accepting a request adds the requester to the roster.
			if (!TextUtils.isEmpty(user) && !mRoster.contains(user)) {
				mRoster.put(user, user);
				notifyRosterChanged();
			}
		}

		@Override
		public void requestUnSubcribedRosterItem(String user) throws RemoteException {
			// Refusing keeps the roster as it is.
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mAccount = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(this)).userName;
		mRoster = new RosterStore(this, mAccount);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mService2RosterConnection;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("connstartup", true)) {
			doConnect();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		doDisconnect();
		mRosterCallbacks.kill();
		super.onDestroy();
	}

	private void doConnect() {
		if (mConnectionState == ONLINE || mConnectionState == CONNECTING) {
			return;
		}
		setState(CONNECTING, "");
		// The chat server at CHAT_URL cannot be reached by this app: the attempt ends offline.
		Log.i(TAG, "chat server " + MyApplication.CHAT_URL + " not available");
		setState(OFFLINE, getString(com.apai.napeiCarcouplet.R.string.chat_server_not_available));
	}

	private void doDisconnect() {
		if (mConnectionState != OFFLINE) {
			setState(OFFLINE, "");
		}
	}

	private void setState(int state, String reason) {
		mConnectionState = state;
		mReason = reason == null ? "" : reason;
		int n = mRosterCallbacks.beginBroadcast();
		for (int i = 0; i < n; i++) {
			try {
				mRosterCallbacks.getBroadcastItem(i).connectionStatusChanged(mConnectionState, mReason);
			} catch (RemoteException e) {
				Log.e(TAG, "caught RemoteException: " + e.getMessage());
			}
		}
		mRosterCallbacks.finishBroadcast();
	}

	private void notifyRosterChanged() {
		int n = mRosterCallbacks.beginBroadcast();
		for (int i = 0; i < n; i++) {
			try {
				mRosterCallbacks.getBroadcastItem(i).rosterChanged();
			} catch (RemoteException e) {
				Log.e(TAG, "caught RemoteException: " + e.getMessage());
			}
		}
		mRosterCallbacks.finishBroadcast();
	}

	/**
	 * Keeps a message written on this phone. With the chat server not available it stays marked
	 * as not delivered.
	 */
	public static Uri saveOutgoingMessage(Context context, String account, String jid, String name, String message) {
		ContentValues values = new ContentValues();
		values.put(ChatConstants.USER, account);
		values.put(ChatConstants.JID, jid);
		values.put(ChatConstants.NAME, name);
		values.put(ChatConstants.FROM_ME, ChatConstants.OUTGOING);
		values.put(ChatConstants.READ, 1);
		values.put(ChatConstants.MESSAGE, message);
		values.put(ChatConstants.DATE, System.currentTimeMillis());
		values.put(ChatConstants.DELIVERY_STATUS, ChatConstants.DS_NEW);
		return context.getContentResolver().insert(ChatProvider.CONTENT_URI, values);
	}
}
