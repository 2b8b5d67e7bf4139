// Stand-in for the RVS viewer SDK (not served by any registry): constant.RvsSessionState, a session's state.
package com.taltavik.rvs.viewer.constant;

public enum RvsSessionState {
	IDLE, CONNECTING, CONNECTED, CLOSED
}
