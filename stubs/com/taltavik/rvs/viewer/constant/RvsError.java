// Stand-in for the RVS viewer SDK (not served by any registry): constant.RvsError, an SDK error.
package com.taltavik.rvs.viewer.constant;

public enum RvsError {
	NONE, LICENSE_INVALID, NOT_LOGGED_IN
}
