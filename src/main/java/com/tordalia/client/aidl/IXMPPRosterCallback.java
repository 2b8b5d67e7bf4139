package com.tordalia.client.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback from the chat service to the screens: connection state and roster changes. The
 * service runs in the app's own process, so the binder is always the local object.
 */
public interface IXMPPRosterCallback extends IInterface {

	/** One entry of the roster changed (added, removed, renamed or its subscription). */
	void rosterChanged() throws RemoteException;

	/**
	 * The connection state changed; see XMPPService for the states. reason is the error text
	 * when the connection failed, else empty.
	 */
	void connectionStatusChanged(int connectedState, String reason) throws RemoteException;

	abstract class Stub extends Binder implements IXMPPRosterCallback {
		private static final String DESCRIPTOR = "com.tordalia.client.aidl.IXMPPRosterCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IXMPPRosterCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IXMPPRosterCallback) {
				return (IXMPPRosterCallback) iin;
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
