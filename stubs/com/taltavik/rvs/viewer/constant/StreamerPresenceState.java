// Stand-in for the RVS viewer SDK (not served by any registry): constant.StreamerPresenceState, a streamer's presence.
package com.taltavik.rvs.viewer.constant;

public enum StreamerPresenceState {
	ONLINE, OFFLINE
}
