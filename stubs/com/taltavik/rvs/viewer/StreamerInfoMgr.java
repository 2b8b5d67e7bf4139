// Stand-in for the RVS viewer SDK (not served by any registry): StreamerInfoMgr, holds the
// streamer-info callback (no streamer is ever known here).
package com.taltavik.rvs.viewer;

import com.taltavik.rvs.viewer.callback.StreamerInfoUpdateCallback;

public class StreamerInfoMgr {

	private StreamerInfoUpdateCallback callback;

	StreamerInfoMgr() {
	}

	public void setStreamerInfoUpdateCallback(StreamerInfoUpdateCallback callback) {
		this.callback = callback;
	}
}
