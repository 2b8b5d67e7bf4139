// Stand-in for the RVS viewer SDK (not served by any registry): callback.StreamerStateListener,
// state changes of remote streamers.
package com.taltavik.rvs.viewer.callback;

import com.taltavik.rvs.viewer.constant.RemoteStreamerState;
import com.taltavik.rvs.viewer.constant.RvsError;
import com.taltavik.rvs.viewer.constant.StreamerConfigState;
import com.taltavik.rvs.viewer.constant.StreamerPresenceState;

public interface StreamerStateListener {

	void onRemoteStreamerStateChange(long streamerCID, RemoteStreamerState state, RvsError error);

	void onStreamerPresenceState(long streamerCID, StreamerPresenceState state);

	void onStreamerConfigState(long dstCid, StreamerConfigState state);
}
