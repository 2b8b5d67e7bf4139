/*
 * Forwards every roster and connection call to the bound IXMPPRosterService, so screens never
 * handle RemoteException themselves. A null service makes each call a no-op or return a fallback:
 * OFFLINE, null, false or an empty list. The same fallbacks are returned after a RemoteException,
 * which is only logged.
 */
package com.tordalia.client.adapter;

import java.util.ArrayList;
import java.util.List;

import android.os.RemoteException;
import android.util.Log;

import com.tordalia.client.aidl.IXMPPRosterCallback;
import com.tordalia.client.aidl.IXMPPRosterService;
import com.tordalia.client.service.XMPPService;

/**
 * Wraps the bound chat service for the screens: every call catches the binder's
 * RemoteException, so a dead service reads as "not connected".
 */
public class XMPPRosterServiceAdapter {

	private static final String TAG = "XMPPRosterServiceAdapter";
	/**
	 * Fixed at construction; a new service binder needs a new adapter.
	 */
	private final IXMPPRosterService xmppRosterService;

	public XMPPRosterServiceAdapter(IXMPPRosterService xmppRosterService) {
		Log.i(TAG, "New XMPPRosterServiceAdapter construced");
		this.xmppRosterService = xmppRosterService;
	}

	/**
	 * A null callback or service makes this a no-op, as in unregisterUICallback.
	 */
	public void registerUICallback(IXMPPRosterCallback uiCallback) {
		if (xmppRosterService == null || uiCallback == null) {
			return;
		}
		try {
			xmppRosterService.registerRosterCallback(uiCallback);
		} catch (RemoteException e) {
			Log.e(TAG, "caught RemoteException: " + e.getMessage());
		}
	}

	public void unregisterUICallback(IXMPPRosterCallback uiCallback) {
		if (xmppRosterService == null || uiCallback == null) {
			return;
		}
		try {
			xmppRosterService.unregisterRosterCallback(uiCallback);
		} catch (RemoteException e) {
			Log.e(TAG, "caught RemoteException: " + e.getMessage());
		}
	}

	/**
	 * Falls back to XMPPService.OFFLINE both when there is no service and when the call fails, so
	 * callers cannot tell those cases apart.
	 */
	public int getConnectionState() {
		try {
			return xmppRosterService == null ? XMPPService.OFFLINE : xmppRosterService.getConnectionState();
		} catch (RemoteException e) {
			Log.e(TAG, "caught RemoteException: " + e.getMessage());
		}
		return XMPPService.OFFLINE;
	}

	/**
	 * Null means no service or a failed call, not a state.
	 */
	public String getConnectionStateString() {
		try {
			return xmppRosterService == null ? null : xmppRosterService.getConnectionStateString();
		} catch (RemoteException e) {
			Log.e(TAG, "caught RemoteException: " + e.getMessage());
		}
		return null;
	}

	/**
	 * The && short-circuits, so a null service yields false without a call.
	 */
	public boolean isAuthenticated() {
		try {
			return xmppRosterService != null && xmppRosterService.isAuthenticated();
		} catch (RemoteException e) {
			Log.e(TAG, "caught RemoteException: " + e.getMessage());
		}
		return false;
	}

	public void connect() {
		try {
			if (xmppRosterService != null)
				xmppRosterService.connect();
		} catch (RemoteException e) {
			Log.e(TAG, "caught RemoteException: " + e.getMessage());
		}
	}

	public void disconnect() {
		try {
			if (xmppRosterService != null)
				xmppRosterService.disconnect();
		} catch (RemoteException e) {
			Log.e(TAG, "caught RemoteException: " + e.getMessage());
		}
	}

	/**
	 * A new empty list on no service or failure lets callers iterate without a null check; the
	 * service's own result is returned as it is.
	 */
	public List<String> getRosterEntries() {
		try {
			if (xmppRosterService != null)
				return xmppRosterService.getRosterEntries();
		} catch (RemoteException e) {
			Log.e(TAG, "caught RemoteException: " + e.getMessage());
		}
		return new ArrayList<String>();
	}

	/**
	 * Null when there is no service or the call fails.
	 */
	public String getRosterAlias(String user) {
		try {
			if (xmppRosterService != null)
				return xmppRosterService.getRosterAlias(user);
		} catch (RemoteException e) {
			Log.e(TAG, "caught RemoteException: " + e.getMessage());
		}
		return null;
	}

	/**
	 * Without a service the entry is silently not added; nothing reports the failure to the
	 * caller.
	 */
	public void addRosterItem(String user, String alias, String group) {
		try {
			if (xmppRosterService != null)
				xmppRosterService.addRosterItem(user, alias, group);
		} catch (RemoteException e) {
			Log.e(TAG, "caught RemoteException: " + e.getMessage());
		}
	}

	public void removeRosterItem(String user) {
		try {
			if (xmppRosterService != null)
				xmppRosterService.removeRosterItem(user);
		} catch (RemoteException e) {
			Log.e(TAG, "caught RemoteException: " + e.getMessage());
		}
	}

	public void renameRosterItem(String user, String newName) {
		try {
			if (xmppRosterService != null)
				xmppRosterService.renameRosterItem(user, newName);
		} catch (RemoteException e) {
			Log.e(TAG, "caught RemoteException: " + e.getMessage());
		}
	}

	public void requestSubcribedRosterItem(String user) {
		try {
			if (xmppRosterService != null)
				xmppRosterService.requestSubcribedRosterItem(user);
		} catch (RemoteException e) {
			Log.e(TAG, "caught RemoteException: " + e.getMessage());
		}
	}

	public void requestUnSubcribedRosterItem(String user) {
		try {
			if (xmppRosterService != null)
				xmppRosterService.requestUnSubcribedRosterItem(user);
		} catch (RemoteException e) {
			Log.e(TAG, "caught RemoteException: " + e.getMessage());
		}
	}
}
