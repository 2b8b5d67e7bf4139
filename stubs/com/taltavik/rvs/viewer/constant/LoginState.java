// Stand-in for the RVS viewer SDK (not served by any registry): constant.LoginState, login progress.
package com.taltavik.rvs.viewer.constant;

public enum LoginState {
	IDLE, CONNECTING, CONNECTED, DISCONNECT
}
