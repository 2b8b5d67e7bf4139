package com.tordalia.client.aidl;

import java.util.List;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What the chat service offers to the screens that bind to it: its connection, the roster and
 * the subscription answers. The service runs in the app's own process, so the binder handed to
 * onServiceConnected is the local object.
 */
public interface IXMPPRosterService extends IInterface {

	void registerRosterCallback(IXMPPRosterCallback callback) throws RemoteException;

	void unregisterRosterCallback(IXMPPRosterCallback callback) throws RemoteException;

	int getConnectionState() throws RemoteException;

	String getConnectionStateString() throws RemoteException;

	boolean isAuthenticated() throws RemoteException;

	void connect() throws RemoteException;

	void disconnect() throws RemoteException;

	/** Bare addresses of the roster's entries, ordered by name. */
	List<String> getRosterEntries() throws RemoteException;

	String getRosterAlias(String user) throws RemoteException;

	void addRosterItem(String user, String alias, String group) throws RemoteException;

	void removeRosterItem(String user) throws RemoteException;

	void renameRosterItem(String user, String newName) throws RemoteException;

	/** Accepts a subscription request of user. */
	void requestSubcribedRosterItem(String user) throws RemoteException;

	/** Refuses a subscription request of user. */
	void requestUnSubcribedRosterItem(String user) throws RemoteException;

	abstract class Stub extends Binder implements IXMPPRosterService {
		private static final String DESCRIPTOR = "com.tordalia.client.aidl.IXMPPRosterService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IXMPPRosterService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IXMPPRosterService) {
				return (IXMPPRosterService) iin;
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
