// Stand-in for the Google wearable API (not served to this build): WearableListenerService, a
// service told of data events through onDataChanged.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {

	private final IBinder binder = new Binder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void onDataChanged(DataEventBuffer dataEvents) {
	}
}
