// Stand-in for the RVS viewer SDK (not served by any registry): callback.StreamerInfoUpdateCallback.
package com.taltavik.rvs.viewer.callback;

import com.taltavik.rvs.viewer.constant.StreamerInfoType;

public interface StreamerInfoUpdateCallback {

	void onStreamerInfoUpdate(long dstCid, StreamerInfoType type);
}
