// Stand-in for the Google wearable API (not served to this build): DataItem, a piece of data at a
// "wear://<node>/<path>" address.
package com.google.android.gms.wearable;

import android.net.Uri;

public interface DataItem {

	Uri getUri();

	byte[] getData();
}
