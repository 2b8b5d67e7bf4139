package com.tordalia.client.service;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.tordalia.app.MyApplication;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.client.aidl.IXMPPRosterCallback;
import com.tordalia.client.aidl.IXMPPRosterService;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.client.data.ChatProvider;
import com.tordalia.client.data.ChatProvider.ChatConstants;
import com.tordalia.client.data.RosterStore;

/**
 * The chat service of the signed-in account. It keeps the roster and the messages on the phone
 * (RosterStore, ChatProvider) and answers the screens bound to it. It signs in to the chat server
 * at MyApplication.CHAT_URL with the app's account (JSON cmds as the app's backend takes them), takes
 * the roster from it, sends each message kept on the phone as new and marks it sent once the server
 * took it, and while it runs fetches the messages sent to its account every few seconds.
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
	private static final long POLL_MS = 3000;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService mNet = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, TAG);
		t.setDaemon(true);
		return t;
	});
	/** Messages handed to the server and not answered yet. */
	private final Set<Long> mSending = new HashSet<Long>();
	private final ContentObserver mOutbox = new ContentObserver(mHandler) {
		@Override
		public void onChange(boolean selfChange) {
			sendPending();
		}
	};
	private final Runnable mPoll = new Runnable() {
		@Override
		public void run() {
			if (mConnectionState != ONLINE) {
				return;
			}
			call("chat_fetch", new JSONObject(), d -> {
				JSONArray a = d.optJSONArray("messages");
				for (int i = 0; a != null && i < a.length(); i++) {
					JSONObject m = a.optJSONObject(i);
					saveMessage(XMPPService.this, mAccount, m.optString("from"), m.optString("fromName"), ChatConstants.INCOMING, m.optString("body"),
							m.optLong("date"), ChatConstants.DS_SENT);
				}
				setRoster(d.optJSONArray("roster"));
			});
			mHandler.postDelayed(this, POLL_MS);
		}
	};

	/** An answer of the chat server, run on the main thread. */
	private interface Answer {
		void ok(JSONObject detail);
	}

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
			rosterOp("add", user, TextUtils.isEmpty(alias) ? user : alias);
		}

		@Override
		public void removeRosterItem(String user) throws RemoteException {
			rosterOp("remove", user, "");
		}

		@Override
		public void renameRosterItem(String user, String newName) throws RemoteException {
			if (mRoster.contains(user)) {
				rosterOp("add", user, newName);
			}
		}

		@Override
		public void requestSubcribedRosterItem(String user) throws RemoteException {
			// Accepting a request adds the requester to the roster.
			if (!TextUtils.isEmpty(user) && !mRoster.contains(user)) {
				rosterOp("add", user, user);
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
		getContentResolver().registerContentObserver(ChatProvider.CONTENT_URI, true, mOutbox);
	}

	@Override
	public IBinder onBind(Intent intent) {
		onStartCommand(intent, 0, 0);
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
		getContentResolver().unregisterContentObserver(mOutbox);
		mNet.shutdown();
		mRosterCallbacks.kill();
		super.onDestroy();
	}

	private void doConnect() {
		if (mConnectionState == ONLINE || mConnectionState == CONNECTING) {
			return;
		}
		setState(CONNECTING, "");
		call("chat_signin", new JSONObject(), d -> {
			setRoster(d.optJSONArray("roster"));
			setState(ONLINE, "");
			sendPending();
			mHandler.postDelayed(mPoll, POLL_MS);
		});
	}

	private void doDisconnect() {
		mHandler.removeCallbacks(mPoll);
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

	/** Replaces the roster kept on the phone with the server's. */
	private void setRoster(JSONArray a) {
		if (a == null) {
			return;
		}
		List<String> old = mRoster.getEntries();
		for (int i = 0; i < a.length(); i++) {
			JSONObject e = a.optJSONObject(i);
			old.remove(e.optString("jid"));
			mRoster.put(e.optString("jid"), e.optString("alias"));
		}
		for (String jid : old) {
			mRoster.remove(jid);
		}
		notifyRosterChanged();
	}

	private void rosterOp(String op, String user, String alias) {
		JSONObject p = new JSONObject();
		try {
			p.put("op", op).put("jid", user).put("alias", alias);
		} catch (org.json.JSONException e) {
			return;
		}
		call("chat_roster", p, d -> setRoster(d.optJSONArray("roster")));
	}

	/** Hands each message of this account that is still new to the server; marks it sent once taken. */
	private void sendPending() {
		if (mConnectionState != ONLINE) {
			return;
		}
		Cursor c = getContentResolver().query(ChatProvider.CONTENT_URI, new String[] { ChatConstants.PID, ChatConstants.JID, ChatConstants.MESSAGE },
				ChatConstants.USER + " = ? AND " + ChatConstants.FROM_ME + " = ? AND " + ChatConstants.DELIVERY_STATUS + " = ?",
				new String[] { mAccount, String.valueOf(ChatConstants.OUTGOING), String.valueOf(ChatConstants.DS_NEW) }, ChatConstants.DEFAULT_SORT_ORDER);
		while (c != null && c.moveToNext()) {
			final long pid = c.getLong(0);
			if (!mSending.add(pid)) {
				continue;
			}
			JSONObject p = new JSONObject();
			try {
				p.put("to", c.getString(1)).put("body", c.getString(2));
			} catch (org.json.JSONException e) {
				continue;
			}
			call("chat_send", p, d -> {
				ContentValues v = new ContentValues();
				v.put(ChatConstants.DELIVERY_STATUS, ChatConstants.DS_SENT);
				getContentResolver().update(Uri.withAppendedPath(ChatProvider.CONTENT_URI, String.valueOf(pid)), v, null, null);
			}, () -> mSending.remove(pid));
			if (mConnectionState != ONLINE) {
				// another account signed in: this message waits for its own account
				mSending.remove(pid);
				break;
			}
		}
		if (c != null) {
			c.close();
		}
	}

	/**
	 * Posts cmd to the chat server off the main thread; the answer's detail goes to a on the main
	 * thread. A failed sign-in leaves the service offline with the reason; a message that failed is
	 * sent again later.
	 */
	private void call(String cmd, JSONObject params, Answer a) {
		call(cmd, params, a, null);
	}

	/** As above; done runs on the main thread after the answer, whatever it is. */
	private void call(final String cmd, final JSONObject params, final Answer a, final Runnable done) {
		if (!mAccount.equals(MyApplication.getPref().username)) {
			// another account signed in: the service signs in again with it
			doDisconnect();
			mAccount = MyApplication.getPref().username;
			mRoster = new RosterStore(this, mAccount);
			doConnect();
			return;
		}
		final String req = request(cmd, params), account = mAccount;
		mNet.execute(() -> {
			JSONObject r;
			try {
				r = post(req);
			} catch (Exception e) {
				Log.i(TAG, cmd + ": " + e);
				r = null;
			}
			final JSONObject answer = r;
			mHandler.post(() -> {
				if (done != null) {
					done.run();
				}
				if (mConnectionState == OFFLINE || !account.equals(mAccount)) {
					return;
				}
				if (answer != null && answer.optInt("result", -1) == 0) {
					a.ok(answer.optJSONObject("detail") == null ? new JSONObject() : answer.optJSONObject("detail"));
				} else if (mConnectionState == CONNECTING || answer == null || answer.optInt("result") == 401) {
					// not reached, or the account is signed out
					setState(OFFLINE, answer != null ? answer.optString("resultNote") : getString(com.apai.napeiCarcouplet.R.string.chat_server_not_available));
				}
			});
		});
	}

	/** A request to the chat server: {"cmd", "params", "auth"} with the signed-in app account. */
	public static String request(String cmd, JSONObject params) {
		JSONObject json = new JSONObject(), auth = new JSONObject();
		UserPrefenrence pref = MyApplication.getPref();
		try {
			auth.put("userName", pref.username).put("password", pref.password).put("loginToken", pref.login_token);
			json.put("cmd", cmd).put("params", params).put("auth", auth);
		} catch (org.json.JSONException e) {
			Log.e(TAG, e.toString());
		}
		return json.toString();
	}

	/** Posts a request to the chat server and answers its JSON. */
	public static JSONObject post(String body) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(MyApplication.CHAT_URL).openConnection();
		con.setConnectTimeout(10000);
		con.setReadTimeout(10000);
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		try (OutputStream out = con.getOutputStream()) {
			out.write(body.getBytes("UTF-8"));
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (InputStream in = con.getInputStream()) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				b.write(buf, 0, n);
			}
		} finally {
			con.disconnect();
		}
		return new JSONObject(b.toString("UTF-8"));
	}

	/** Keeps a message written on this phone as new; the running service sends it. */
	public static Uri saveOutgoingMessage(Context context, String account, String jid, String name, String message) {
		return saveMessage(context, account, jid, name, ChatConstants.OUTGOING, message, System.currentTimeMillis(), ChatConstants.DS_NEW);
	}

	private static Uri saveMessage(Context context, String account, String jid, String name, int fromMe, String message, long date, int status) {
		ContentValues values = new ContentValues();
		values.put(ChatConstants.USER, account);
		values.put(ChatConstants.JID, jid);
		values.put(ChatConstants.NAME, name);
		values.put(ChatConstants.FROM_ME, fromMe);
		values.put(ChatConstants.READ, fromMe == ChatConstants.OUTGOING ? 1 : 0);
		values.put(ChatConstants.MESSAGE, message);
		values.put(ChatConstants.DATE, date);
		values.put(ChatConstants.DELIVERY_STATUS, status);
		return context.getContentResolver().insert(ChatProvider.CONTENT_URI, values);
	}
}
