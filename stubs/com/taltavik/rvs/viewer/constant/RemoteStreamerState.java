// Stand-in for the RVS viewer SDK (not served by any registry): constant.RemoteStreamerState, a remote streamer's connection state.
package com.taltavik.rvs.viewer.constant;

public enum RemoteStreamerState {
	IDLE, CONNECTING, CONNECTED, DISCONNECTED
}
