// Stand-in for the Google wearable API (not served to this build): PutDataRequest, a data item to
// put at a path (the local node's "wear://local<path>").
package com.google.android.gms.wearable;

import android.net.Uri;

import java.nio.charset.Charset;

public class PutDataRequest implements DataItem {

	private final Uri uri;
	private final DataMap dataMap;
	private byte[] data;

	PutDataRequest(String path, DataMap dataMap) {
		this.uri = new Uri.Builder().scheme("wear").authority("local").path(path).build();
		this.dataMap = dataMap;
	}

	public static PutDataRequest create(String path) {
		return new PutDataRequest(path, null);
	}

	@Override
	public Uri getUri() {
		return uri;
	}

	/** The raw bytes set on it, else its data map as text. */
	@Override
	public byte[] getData() {
		if (data == null && dataMap != null) {
			return dataMap.toString().getBytes(Charset.forName("UTF-8"));
		}
		return data;
	}

	public PutDataRequest setData(byte[] data) {
		this.data = data;
		return this;
	}

	/** The data map it was made from, or null for a request made with create(path). */
	public DataMap getDataMap() {
		return dataMap;
	}
}
