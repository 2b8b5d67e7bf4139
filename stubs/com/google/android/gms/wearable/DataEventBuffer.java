// Stand-in for the Google wearable API (not served to this build): DataEventBuffer, the events
// handed to WearableListenerService.onDataChanged.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataEventBuffer implements Iterable<DataEvent> {

	private final List<DataEvent> events;

	public DataEventBuffer(List<? extends DataEvent> events) {
		this.events = new ArrayList<DataEvent>(events);
	}

	public int getCount() {
		return events.size();
	}

	public DataEvent get(int index) {
		return events.get(index);
	}

	@Override
	public Iterator<DataEvent> iterator() {
		return events.iterator();
	}

	public void release() {
	}
}
