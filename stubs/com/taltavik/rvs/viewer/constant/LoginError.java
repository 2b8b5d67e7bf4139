// Stand-in for the RVS viewer SDK (not served by any registry): constant.LoginError, why a login failed.
package com.taltavik.rvs.viewer.constant;

public enum LoginError {
	NONE, LICENSE_INVALID, NETWORK
}
