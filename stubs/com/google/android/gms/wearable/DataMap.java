// Stand-in for the Google wearable API (not served to this build): DataMap, the keyed values of a data item.
package com.google.android.gms.wearable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DataMap {

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public void putString(String key, String value) {
		values.put(key, value);
	}

	public void putLong(String key, long value) {
		values.put(key, value);
	}

	public String getString(String key) {
		Object v = values.get(key);
		return v instanceof String ? (String) v : null;
	}

	public long getLong(String key) {
		Object v = values.get(key);
		return v instanceof Long ? (Long) v : 0L;
	}

	public boolean containsKey(String key) {
		return values.containsKey(key);
	}

	public Set<String> keySet() {
		return values.keySet();
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
