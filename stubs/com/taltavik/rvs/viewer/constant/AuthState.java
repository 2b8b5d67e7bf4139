// Stand-in for the RVS viewer SDK (not served by any registry): constant.AuthState, the outcome of the licence check.
package com.taltavik.rvs.viewer.constant;

public enum AuthState {
	SUCCESS, FAILED
}
